/*
 * Drives the app under Robolectric the way a device would. The constructor first sets the display
 * qualifiers, the multitouch feature and the fake media info, then builds and starts GameActivity
 * and finds the ImageView it draws into. Each input helper turns frame-buffer coordinates into
 * view pixels, dispatches the event and then advances the main looper, so the game has reacted
 * before the caller checks anything. frames moves only the looper's fake clock, while run also
 * sleeps in real time so that stopwatches reading the real clock advance. Reflection helpers read
 * private fields and the screen's state, and Played counts the plays of a wrapped sound.
 */
package com.valnerio.ProjectStar;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnerio.ProjectStar.framework.Screen;
import com.valnerio.ProjectStar.framework.Sound;
import com.valnerio.ProjectStar.platform.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for tests and the launcher: gives the app a display and media, starts
 * GameActivity, runs its frames and sends touches and keys to its view.
 */
final class AppHost {

	/**
	 * Kept so tests can drive the lifecycle (pause, resume, stop, destroy) after setup.
	 */
	final ActivityController<GameActivity> controller;
	final GameActivity activity;
	final ImageView view;

	/**
	 * Defaults to a device that reports multitouch.
	 */
	AppHost(boolean large) {
		this(large, true);
	}

	AppHost(boolean large, boolean multitouch) {
		// Set before the activity is built so it starts on this display; at mdpi one dp is one
		// pixel, so the window is 1280x720 or 800x480 pixels.
		RuntimeEnvironment.setQualifiers(large ? "w1280dp-h720dp-land-mdpi" : "w800dp-h480dp-land-mdpi");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, multitouch);
		// Every media source reports a 1000 ms duration and no preparation delay, so music players
		// can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// The game's view is the first child of the content frame.
		view = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Two frames let the first screen load and draw before any test reads pixels.
		frames(2);
	}

	// Frames on the host's clock alone: delta-timed things move, the game's stopwatches do not.
	void frames(int count) {
		// Each frame idles the main looper for 16 ms of fake time and runs whatever posted work
		// falls due in that span.
		for (int i = 0; i < count; i++)
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	// Frames paced in real time, as the stopwatches read the real clock.
	void run(double seconds) {
		// The deadline is checked before each sleep, so the last frame can run past it; run(0.05)
		// gives about three frames.
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				// Interruption is rethrown unchecked so callers need no throws clause.
				throw new RuntimeException(e);
			}
			frames(1);
		}
	}

	Screen screen() {
		// Reads the activity's private field, searching up the class chain.
		return (Screen) field(activity, "screen");
	}

	int state() {
		try {
			// getState is looked up on the runtime class, so any screen with a public no-argument
			// getState works; a screen without one gives -1.
			return (Integer) screen().getClass().getMethod("getState").invoke(screen());
		} catch (ReflectiveOperationException e) {
			return -1;
		}
	}

	// x and y in frame-buffer pixels.
	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Scales from buffer to view; for example, x 400 on an 800-wide buffer shown in a
		// 1600-pixel view is sent as 800.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / (float) Config.screenWidth,
				y * view.getHeight() / (float) Config.screenHeight, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to Android's pool once it has been dispatched.
		event.recycle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up lets the game see the press before the release.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		// Four moves in equal steps, rounded down by integer division; going from 0 to 10 gives 2,
		// 5, 7 and then 10.
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	void key(int code) {
		// Sent to the activity rather than the view, so the activity's own key handling sees them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	void type(String text) {
		// The virtual keyboard map turns the text into the key events that typing it would send.
		for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
			activity.dispatchKeyEvent(event);
		frames(1);
	}

	Bitmap frameBuffer() {
		// The drawable's bitmap is the game's frame buffer, in buffer pixels rather than view
		// pixels.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	// Whether the frame buffer shows about this colour at x, y (RGB565 keeps 5 or 6 bits).
	boolean shows(int x, int y, int rgb) {
		int p = frameBuffer().getPixel(x, y);
		// Each channel may differ by up to 11, because a 5-bit channel in RGB565 moves in steps of
		// about 8.
		return Math.abs(Color.red(p) - Color.red(rgb)) < 12 && Math.abs(Color.green(p) - Color.green(rgb)) < 12
				&& Math.abs(Color.blue(p) - Color.blue(rgb)) < 12;
	}

	void save(File file) {
		// Draws the view at its own size, so the shot shows the scaled picture as it appears on
		// screen, unlike frameBuffer.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// The file must have a parent directory; missing folders are created.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	static Object field(Object object, String name) {
		// Walks up from the runtime class so fields declared in a superclass are found; the first
		// class that declares the name wins.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}

	// Counts the plays of a sound the app holds, and plays it on.
	static final class Played implements Sound {
		final Sound sound;
		/**
		 * Plays so far; tests read it and reset it directly.
		 */
		int count;

		Played(Sound sound) {
			this.sound = sound;
		}

		@Override
		public void play(float volume) {
			count++;
			sound.play(volume);
		}

		@Override
		public void dispose() {
			sound.dispose();
		}
	}
}
