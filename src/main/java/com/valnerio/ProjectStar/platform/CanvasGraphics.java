/*
 * Canvas-backed drawing for the engine. Every draw goes into frameBuffer, the bitmap that
 * GameActivity shows in its view, so getWidth and getHeight give the fixed buffer size rather than
 * the display's. The srcRect and dstRect fields are shared by all region draws instead of being
 * allocated on each call.
 */
package com.valnerio.ProjectStar.platform;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.PixelFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws on a canvas over the frame buffer. Images come from the app's assets.
 */
public final class CanvasGraphics implements Graphics {

	private AssetManager assets;
	private Bitmap frameBuffer;
	private Canvas canvas;
	/**
	 * Only drawRect uses this paint, and it sets the colour and style on every call. The bitmap
	 * draws pass a null paint instead.
	 */
	private Paint paint = new Paint();
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();

	public CanvasGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public final Image newImage(String file, PixelFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Every image is requested as RGB_565, whatever format argument is passed.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		try(InputStream in = this.assets.open(file)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch(IOException ex) {
		}
		// An IO failure leaves bitmap null, so it is reported by the same exception as a file that
		// does not decode.
		if(bitmap == null) {
			throw new RuntimeException("Couldn't load image '" + file + "'");
		}
		return new BitmapImage(bitmap, format);
	}

	@Override
	public final void clear(int r, int g, int b) {
		// Masking keeps each channel within 0 to 255. For example, 256 becomes 0 and -1 becomes
		// 255.
		this.canvas.drawRGB(r & 0xff, g & 0xff, b & 0xff);
	}

	@Override
	public final void drawPixmap(Image image, int x, int y) {
		this.canvas.drawBitmap(image.getBitmap(), x, y, null);
	}

	@Override
	public final void drawPixmap(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// The source and destination have the same size, so the region is copied unscaled. For
		// example, source (64, 0, 32, 32) drawn at (10, 20) fills the rectangle from (10, 20) to
		// (42, 52).
		this.srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		this.dstRect.set(x, y, x + srcWidth, y + srcHeight);
		this.canvas.drawBitmap(image.getBitmap(), this.srcRect, this.dstRect, null);
	}

	// The matrix works in the region's own coordinates; the result is placed at (x, y).
	@Override
	public final void drawTransformed(Image image, float x, float y, int srcX, int srcY, int width, int height, Matrix matrix) {
		// The save and restore pair keeps this translation and matrix from affecting later draws.
		this.canvas.save();
		this.canvas.translate(x, y);
		this.canvas.concat(matrix);
		this.srcRect.set(srcX, srcY, srcX + width, srcY + height);
		// The region is drawn at the local origin, so a matrix that rotates about the region's
		// centre point turns it in place.
		this.dstRect.set(0, 0, width, height);
		this.canvas.drawBitmap(image.getBitmap(), this.srcRect, this.dstRect, null);
		this.canvas.restore();
	}

	@Override
	public final void drawText(String text, int x, int y, Paint paint) {
		this.canvas.drawText(text, x, y, paint);
	}

	@Override
	public final void drawRect(int x, int y, int width, int height, int color) {
		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.FILL);
		// Width and height become the right and bottom edges, so a zero width or height draws
		// nothing.
		this.canvas.drawRect(x, y, x + width, y + height, this.paint);
	}

	@Override
	public final int getWidth() {
		return this.frameBuffer.getWidth();
	}

	@Override
	public final int getHeight() {
		return this.frameBuffer.getHeight();
	}
}
