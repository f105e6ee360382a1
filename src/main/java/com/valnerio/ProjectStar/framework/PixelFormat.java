/*
 * The format tag passed with each image request; it has a single value.
 */
package com.valnerio.ProjectStar.framework;

public enum PixelFormat {
	RGB565
}
