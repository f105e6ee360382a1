/*
 * The drawing calls that screens and sprites make, plus image loading. In the shown implementation
 * all drawing lands in the fixed-size frame buffer, and the sizes it reports are that buffer's
 * size rather than the display's.
 */
package com.valnerio.ProjectStar.framework;

import android.graphics.Matrix;
import android.graphics.Paint;

public interface Graphics {
	Image newImage(String file, PixelFormat format);
	void clear(int r, int g, int b);
	void drawPixmap(Image image, int x, int y);
	void drawPixmap(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
	void drawTransformed(Image image, float x, float y, int srcX, int srcY, int width, int height, Matrix matrix);
	void drawText(String text, int x, int y, Paint paint);
	void drawRect(int x, int y, int width, int height, int color);
	int getWidth();
	int getHeight();
}
