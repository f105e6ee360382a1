/*
 * Hit-tests touches for an animated sprite against its outer box and a list of rectangles kept as
 * offsets from its position. isPressed sets the public pressed flag for event types 0 and 2,
 * isClicked reports type 1 hits and clears the flag, and handleTouch drags the sprite in mode 1,
 * where pressed stays latched until isClicked runs.
 */
package com.valnerio.ProjectStar.board;

import com.valnerio.ProjectStar.framework.TouchEvent;

public class Button extends LoopingAnimation {

	/**
	 * Each row is {x, y, width, height} relative to getX()/getY(); only the first rectCount rows
	 * are live.
	 */
	private int[][] rects;
	private int rectCount;
	private int mode;
	public boolean pressed;
	public boolean hidden;

	protected int lastX;
	protected int lastY;

	public Button(int regionX, int regionY, int frameWidth, int frameHeight, int frameCount, float frameDuration,
			int loopMode, int mode) {
		super(regionX, regionY, frameWidth, frameHeight, frameCount, frameDuration, loopMode);

		rects = new int[10][4];
		rectCount = 0;

		this.mode = mode;
	}

	public final void setBounds(int x, int y, int width, int height) {
		// Grows while one row is still spare, so the initial 10 rows hold 9 entries before
		// doubling to 20; the recursive call then stores the entry.
		if (rectCount + 1 >= rects.length) {
			int[][] newRects = new int[rects.length << 1][4];
			for (int i = 0; i < rects.length; i++) {
				newRects[i][0] = rects[i][0];
				newRects[i][1] = rects[i][1];
				newRects[i][2] = rects[i][2];
				newRects[i][3] = rects[i][3];
			}
			rects = newRects;
			System.gc();
			setBounds(x, y, width, height);
		} else {
			rects[rectCount][0] = x;
			rects[rectCount][1] = y;
			rects[rectCount][2] = width;
			rects[rectCount][3] = height;
			rectCount++;
		}
	}

	public void handleTouch(TouchEvent event) {
		if (isPressed(event)) {
			// mode 1 drags the area along with the touch
			if (mode == 1) {
				// A stored 0 means no previous position, so the first event only records it; lastX
				// 100 then event.x 110 moves the sprite 10 right.
				if (lastX != 0 & lastX != event.x) {
					setX(getX() + (event.x - lastX));
				}
				if (lastY != 0 & lastY != event.y) {
					setY(getY() + (event.y - lastY));
				}
				lastX = event.x;
				lastY = event.y;
			} else {
				lastX = 0;
				lastY = 0;
			}
		}
	}

	public final void setFrameRects(int[][] rects) {
		this.rects = rects;
		rectCount = rects.length;
	}

	public final boolean isPressed(TouchEvent event) {
		if (mode == 1 && pressed)
			return true;
		if (event.type != 0 && event.type != 2) {
			pressed = false;
			return false;
		}
		// Comparisons are strict: with x 50 and width 100, only event.x from 51 to 148 passes.
		if (event.x <= getX() || event.x >= getX() + this.getWidth() - 1 || event.y <= getY()
				|| event.y >= getY() + this.getHeight() - 1) {
			pressed = false;
			return false;
		}

		for (int i = 0; i < rectCount; i++) {
			if (rects[i][2] == 0)
				continue;
			if (event.x > (getX() + rects[i][0]) && event.x < (getX() + rects[i][0]) + rects[i][2] - 1) {
				if (event.y > (getY() + rects[i][1])
						&& event.y < (getY() + rects[i][1]) + rects[i][3] - 1) {
					pressed = true;
					return true;
				}
			}
		}
		pressed = false;
		return false;
	}

	public final boolean isClicked(TouchEvent event) {
		if (event.type == 1) {
			if (mode == 1 && pressed) {
				lastX = 0;
				lastY = 0;
				pressed = false;
				return true;
			}
			// Outside the mode 1 latch, the release point must lie in a rectangle; the outer box
			// is not checked here.
			for (int i = 0; i < rectCount; i++) {
				if (rects[i][2] == 0)
					continue;
				if (event.x > (getX() + rects[i][0])
						&& event.x < (getX() + rects[i][0]) + rects[i][2] - 1) {
					if (event.y > (getY() + rects[i][1])
							&& event.y < (getY() + rects[i][1]) + rects[i][3] - 1) {
						lastX = 0;
						lastY = 0;
						pressed = false;
						return true;
					}
				}
			}
		}
		return false;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}
}
