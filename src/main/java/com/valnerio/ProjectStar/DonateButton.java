package com.valnerio.ProjectStar;

import com.valnerio.ProjectStar.board.SwayingSprite;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.Screen;

/**
 * The menu's donate button. It sways like any SwayingSprite but draws the whole donate image, which
 * has a single row. The screen argument is not stored.
 */
public final class DonateButton extends SwayingSprite {

	public DonateButton(Screen screen, int x, int y, int frameWidth, int frameHeight, int frameCount, float frameDuration, int loopMode, int mode) {
		super(x, y, frameWidth, frameHeight, frameCount, frameDuration, loopMode, mode);
	}

	@Override
	public void draw(float delta, Graphics g, Image image) {
		g.drawPixmap(image, getX(), getY());
	}
}
