package com.valnerio.ProjectStar.framework;

/**
 * Type 0 is down, 1 up, 2 dragged and 3 cancelled; x and y are frame-buffer pixels.
 */
public final class TouchEvent {
	public int type;
	public int x;
	public int y;
}
