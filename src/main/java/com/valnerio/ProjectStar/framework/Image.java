/*
 * A loaded picture whose Bitmap the loaders read to build rescaled copies.
 */
package com.valnerio.ProjectStar.framework;

import android.graphics.Bitmap;

public interface Image {
	int getWidth();
	int getHeight();
	void dispose();
	Bitmap getBitmap();
}
