/*
 * Plays a sprite animation whose frames cut regions out of one texture. advance moves a 1-based
 * frame index on by elapsed time, then either wraps or stops at the last frame. draw renders that
 * frame at position with the optional transform. Frames come as an array through the constructor
 * or one at a time through addFrame.
 */
package com.valnerio.ProjectStar.board;

import android.graphics.Matrix;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;

public class Animator {
	
	private Frame[] frames;
	private int frameCount;
	private int frameIndex;
	public float time;
	private float frameDuration;
	private boolean finished;
	private Image texture;
	private int loopMode;
	public Point position;
	public Matrix transform;
	
	public Animator() {
	}
	
	/**
	 * frameCount here only sizes the empty array; the counted frameCount stays zero until addFrame
	 * fills slots.
	 */
	public Animator(Image texture, int frameCount, float frameDuration, int loopMode) {
		this.frames = new Frame[frameCount];
		this.texture = texture;
		this.frameDuration = frameDuration;
		this.loopMode = loopMode;
		this.frameIndex = 1;
		this.transform = null;
	}
	
	public Animator(Image texture, Frame[] frames, float frameDuration, int loopMode) {
		this.setFrames(frames);
		this.texture = texture;
		this.frameDuration = frameDuration;
		this.loopMode = loopMode;
		this.frameIndex = 1;
		this.transform = null;
	}
	
	/**
	 * Counts entries up to the first null, so an array of 24 slots holding 5 leading frames gives
	 * frameCount 5.
	 */
	private void setFrames(Frame[] frames) {
		this.frames = frames;
		int count = 0;
		for(int i = 0; i < frames.length; i++) {
			if(frames[i] == null)
				break;
			
			++count;
		}
		this.frameCount = count;
	}
	
	public void advance(float delta) {
		this.time += delta;
		if(!this.finished) {
			// The test is strict, so time equal to the duration does not step; with duration 0.1
			// and time 0.25, two frames pass and about 0.05 carries over.
			while(this.time > this.frameDuration) {
				this.time -= this.frameDuration;
				this.frameIndex++;
				// With three frames, stepping from 3 gives 4: loop mode 1 wraps to 1, and any
				// other mode holds frame 3 and sets finished.
				if(this.frameIndex > this.frameCount) {
					if(this.loopMode == 1) {
						this.frameIndex = 1;
					} else {
						this.frameIndex = this.frameCount;
						this.finished = true;
					}
				}
			}
		}
	}
	
	public final void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}
	
	public final void draw(Graphics graphics) {
		// frameIndex is 1-based, and position must be set before drawing.
		this.frames[this.frameIndex - 1].draw(graphics, this.texture, position.x, position.y, this.transform, false);
	}
	
	// Puts the frame into the first free slot, doubling the array when it is full
	public final void addFrame(Frame frame) {
		boolean added = false;
		do {
			if(this.frames == null) {
				this.frames = new Frame[24];
				this.frames[0] = frame;
				++this.frameCount;
				added = true;
			} else {
				for(int i = 0; i < this.frames.length; i++) {
					if(this.frames[i] != null)
						continue;
					
					this.frames[i] = frame;
					++this.frameCount;
					added = true;
					break;
				}
			}
			
			if(added)
				return;
			
			// With no free slot, entries are copied into an array twice as long (24 becomes 48),
			// and the loop retries and finds slot 24 free.
			Frame[] newFrames = new Frame[this.frames.length << 1];
			int index = 0;
			for(Frame f : this.frames) {
				newFrames[index] = f;
				++index;
			}
			this.frames = newFrames;
		} while(true);
	}
	
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public final boolean isFinished() {
		return this.finished;
	}
	
	public final float getFrameDuration() {
		return this.frameDuration;
	}

}
