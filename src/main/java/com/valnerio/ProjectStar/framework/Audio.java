/*
 * Factory for the Sound and Music objects that asset loaders create from asset paths.
 */
package com.valnerio.ProjectStar.framework;

public interface Audio {
	Sound newSound(String file);
	Music newMusic(String file);
}
