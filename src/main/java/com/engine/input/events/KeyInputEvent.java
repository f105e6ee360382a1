package com.engine.input.events;

/**
 * Type 0 is a press and 1 a release.
 */
public final class KeyInputEvent {
	public int type;
	public int keyCode;
	public char keyChar;
}
