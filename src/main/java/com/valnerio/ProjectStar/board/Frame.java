package com.valnerio.ProjectStar.board;

import android.graphics.Matrix;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;

public final class Frame {
	
	private Matrix transform;
	private int regionX;
	private int regionY;
	private int width;
	private int height;
	
	public Frame() {
		this.transform = new Matrix();
	}
	
	public Frame(int regionX, int regionY, int width, int height) {
		this.transform = new Matrix();
		this.regionX = regionX;
		this.regionY = regionY;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Draws centred on (x, y). With width 33 the left edge is x - 16, since integer division
	 * rounds down.
	 */
	public final void draw(Graphics graphics, Image texture, int x, int y, Matrix transform, boolean flipY) {
		// A null transform, or one equal to the frame's own identity matrix, draws the region
		// directly. Any other matrix goes to drawTransformed with position, region and matrix.
		if(transform == null || transform.equals(this.transform)) {
			graphics.drawPixmap(texture, x - width / 2, y - height / 2, this.regionX, this.regionY, width, height);
		} else {
			graphics.drawTransformed(texture, x - width / 2, y - height / 2, this.regionX, this.regionY, width, height, transform);
		}
	}
}
