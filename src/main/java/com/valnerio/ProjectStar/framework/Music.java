/*
 * Controls one music track; the loaders call release when they swap asset sets.
 */
package com.valnerio.ProjectStar.framework;

public interface Music {
	void play();
	void pause();
	void stop();
	void setLooping(boolean looping);
	void setVolume(float volume);
	void release();
}
