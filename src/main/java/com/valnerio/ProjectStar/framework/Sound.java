/*
 * A short effect that is played at a given volume until it is disposed.
 */
package com.valnerio.ProjectStar.framework;

public interface Sound {
	void play(float volume);
	void dispose();
}
