/*
 * The host every Screen is given: its devices, screen switching and saving of the settings.
 */
package com.valnerio.ProjectStar.framework;

public interface Engine {
	Graphics getGraphics();
	Audio getAudio();
	Input getInput();
	void setScreen(Screen screen);
	void saveState();
}
