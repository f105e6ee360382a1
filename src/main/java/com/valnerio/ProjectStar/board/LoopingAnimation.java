/*
 * Times and draws a strip animation whose frames sit side by side in one image row. Each draw call
 * first adds delta to elapsed and steps the 1-based frame counter once per whole frameDuration. It
 * then draws the column for that frame. Loop mode 1 wraps past the last frame; other modes stop
 * there and set finished, which setFinished can clear.
 */
package com.valnerio.ProjectStar.board;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;

public class LoopingAnimation {
	
	private int regionX;
	private int regionY;
	private int frameWidth;
	private int frameHeight;
	private int frameCount;
	private float frameDuration;
	private int loopMode;
	public float elapsed;
	private boolean finished;
	private int frame;
	
	public LoopingAnimation() {
		this.elapsed = 0.0f;
		this.frame = 1;
	}
	
	public LoopingAnimation(int regionX, int regionY, int frameWidth, int frameHeight, int frameCount, float frameDuration, int loopMode) {
		this.elapsed = 0.0f;
		this.regionX = regionX;
		this.regionY = regionY;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.frameCount = frameCount;
		this.frameDuration = frameDuration;
		this.loopMode = loopMode;
		this.frame = 1;
		this.finished = false;
	}
	
	public final int getX() {
		return this.regionX;
	}
	
	public void draw(float delta, Graphics g, Image image) {
		this.elapsed += delta;
		if(!this.finished) {
			// Each pass removes one duration, so a large delta can skip several frames; elapsed
			// keeps growing while finished, so clearing finished later steps through the built-up
			// time.
			while(this.elapsed > this.frameDuration) {
				this.elapsed -= this.frameDuration;
				this.frame++;
				if(this.frame > frameCount) {
					if(this.loopMode == 1) {
						frame = 1;
					} else {
						this.frame = this.frameCount;
						this.finished = true;
					}
				}
			}
		}
		// Source x moves by frameWidth per frame, so width 32 and frame 3 read from x 64; the size
		// passed is one pixel larger than the frame each way.
		g.drawPixmap(image, this.regionX, this.regionY, this.frameWidth * (this.frame - 1), 0, this.frameWidth + 1, this.frameHeight + 1);
	}
	
	// Cycles through three frames at a fixed rate, drawn from the given region
	public final void draw(float delta, Graphics g, Image texture, int regionX, int regionY, int width, int height, int frame, int row, float frameDuration) {
		// The step is fixed at 0.01 and stored, so it also replaces the duration used later by
		// draw.
		this.frameDuration = 0.01f;
		this.elapsed += delta;
		if(!this.finished) {
			while(this.elapsed > this.frameDuration) {
				this.elapsed -= this.frameDuration;
				this.frame++;
				// Only three frames are cycled here and loopMode is not consulted, but a set
				// finished flag still freezes the frame.
				if(this.frame > 3) {
					this.frame = 1;
				}
			}
		}
		g.drawPixmap(texture, regionX, regionY, width * (this.frame - 1), 0, width + 1, height + 1);
	}
	
	public final void setX(int regionX) {
		this.regionX = regionX;
	}
	
	public final int getY() {
		return this.regionY;
	}
	
	public final void setY(int regionY) {
		this.regionY = regionY;
	}
	
	public final int getWidth() {
		return this.frameWidth;
	}
	
	public final void setFrame(int frame) {
		this.frame = frame;
	}
	
	public final int getHeight() {
		return this.frameHeight;
	}
	
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

}
