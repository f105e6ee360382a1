package com.valnerio.ProjectStar.board;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.TouchEvent;

/**
 * A drag area that follows touches in mode 1 and otherwise sways up and down around baseY.
 */
public class SwayingSprite extends Button {
	
	private int swayRange;
	private int swaySpeed;
	private int swayDirection;
	private int baseX;
	private int baseY;
	private int row;
	
	public SwayingSprite(int x, int y, int frameWidth, int frameHeight, int frameCount, float frameDuration, int loopMode, int mode) {
		super(x, y, frameWidth, frameHeight, frameCount, frameDuration, loopMode, mode);
		this.swayRange = 10;
		this.swaySpeed = 1;
		this.baseX = x;
		this.baseY = y;
	}
	
	@Override
	public void draw(float delta, Graphics g, Image image) {
		this.elapsed += delta;
		// row is 1-based: 1 gives source y 0 and 2 gives frameHeight. It
		// must be set to 1 or more before drawing.
		g.drawPixmap(image, getX(), getY(), getWidth(), getHeight() * (this.row - 1), getWidth(), getHeight());
	}
	
	@Override
	public final void handleTouch(TouchEvent event) { // drag
		if(this.isPressed(event)) {
			if(this.getMode() == 1) {
				// A last position of 0 means no earlier point, so the first touch of a drag only
				// records where it is.
				if(this.lastX != event.x & this.lastX != 0) {
					setX(getX() + (event.x - this.lastX));
				}
				if(this.lastY != event.y & this.lastY != 0) {
					setY(getY() + (event.y - this.lastY));
				}
				this.lastX = event.x;
				this.lastY = event.y;
			} else {
				// Outside mode 1 the stored point is cleared, so the next drag starts fresh.
				this.lastX = 0;
				this.lastY = 0;
			}
		}
	}
	
	// Drags the sprite when touched, otherwise moves it up and down around its base position
	public final void dragOrSway(TouchEvent event) {
		if(this.isPressed(event)) {
			if(this.getMode() == 1) {
				if(this.lastX != event.x & this.lastX != 0) {
					setX(getX() + (event.x - this.lastX));
				}
				if(this.lastY != event.y & this.lastY != 0) {
					setY(getY() + (event.y - this.lastY));
				}
				this.lastX = event.x;
				this.lastY = event.y;
			} else {
				this.lastX = 0;
				this.lastY = 0;
			}
		} else {
			// Each call moves swaySpeed pixels and turns once it reaches or passes a turning point.
			// With base 100 and range 10 it turns at 90 and 110.
			if(this.swayDirection == 0) {
				setY(getY() - this.swaySpeed);
				if(getY() <= this.baseY - this.swayRange) {
					this.swayDirection = 1;
				}
			} else {
				setY(getY() + this.swaySpeed);
				if(getY() >= this.baseY + this.swayRange) {
					this.swayDirection = 0;
				}
			}
		}
	}
	
	public final void setRow(int row) {
		this.row = row;
	}
	
	public final int getRow() {
		return this.row;
	}
	
	public final int getBaseX() {
		return this.baseX;
	}
	
	public final int getBaseY() {
		return this.baseY;
	}
}
