/*
 * Wraps an Android Bitmap as the framework Image, passing size queries to it and recycling it on
 * dispose.
 */
package com.valnerio.ProjectStar.platform;

import android.graphics.Bitmap;

import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.PixelFormat;

public final class BitmapImage implements Image {

	private Bitmap bitmap;
	
	public BitmapImage(Bitmap bitmap, PixelFormat format) {
		this.bitmap = bitmap;
	}
	
	@Override
	public final int getWidth() {
		return this.bitmap.getWidth();
	}

	@Override
	public final int getHeight() {
		return this.bitmap.getHeight();
	}

	@Override
	public final void dispose() {
		// A recycled bitmap must not be drawn or queried afterwards.
		this.bitmap.recycle();
	}
	
	@Override
	public final Bitmap getBitmap() {
		return this.bitmap;
	}

}
