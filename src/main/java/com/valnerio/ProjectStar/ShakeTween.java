package com.valnerio.ProjectStar;

import com.valnerio.ProjectStar.board.Animator;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.Screen;

/**
 * Shakes one picture: each step turns transform a little about the picture's centre, the other
 * way from the step before, and the last step finishes it. The screen argument is not stored.
 */
public final class ShakeTween extends Animator {

	private int steps;
	private int step;
	private float pivotX;
	private float pivotY;

	public ShakeTween(Screen screen, Image texture, int steps, float stepDuration, int loopMode) {
		super(texture, 1, stepDuration, loopMode);
		this.steps = steps;
		this.pivotX = texture.getWidth() / 2f;
		this.pivotY = texture.getHeight() / 2f;
	}

	@Override
	public void advance(float delta) {
		this.time += delta;
		while(!isFinished() && this.time > getFrameDuration()) {
			this.time -= getFrameDuration();
			this.step++;
			this.transform.setRotate(this.step % 2 == 0 ? 2 : -2, this.pivotX, this.pivotY);
			if(this.step == this.steps) {
				this.step = 0;
				setFinished(true);
			}
		}
	}
}
