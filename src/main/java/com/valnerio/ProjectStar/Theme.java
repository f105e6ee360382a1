package com.valnerio.ProjectStar;

/**
 * Themed assets sit in one folder per sfx mode: theme0 and theme1.
 */
public final class Theme {

	public String getFolderName() {
		return "theme" + Config.settings.getSfxMode();
	}
}
