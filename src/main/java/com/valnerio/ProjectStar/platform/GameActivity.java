/*
 * Sets the layout in Config, builds the graphics, audio and input devices, loads the assets that
 * every screen shares, and starts on a LoadingScreen that fetches the menu. The run method is the
 * frame loop: it measures the time since the last frame, updates and then presents the current
 * screen, redraws the view and posts itself again. onResume starts that loop and onPause stops it,
 * so no frame runs while the activity is paused.
 */
package com.valnerio.ProjectStar.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnerio.ProjectStar.Assets;
import com.valnerio.ProjectStar.Config;
import com.valnerio.ProjectStar.GameScreen;
import com.valnerio.ProjectStar.LoadingScreen;
import com.valnerio.ProjectStar.TitleScreen;
import com.valnerio.ProjectStar.framework.Audio;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Input;
import com.valnerio.ProjectStar.framework.PixelFormat;
import com.valnerio.ProjectStar.framework.Screen;

import java.io.File;

/**
 * The app's start. The screens draw into a fixed-size frame buffer, 1280x720 on a display at least
 * 720 pixels high and 800x480 otherwise, which the view shows scaled to its size. One frame runs
 * every 16 ms on the main thread while the activity is resumed.
 */
public final class GameActivity extends Activity implements Engine, Runnable {

	private ImageView view;
	private Graphics graphics;
	private Audio audio;
	private Input input;
	private Screen screen;
	private Handler handler = new Handler(Looper.getMainLooper());
	private long lastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getRealSize(size);
		// Width and height are taken as the longer and shorter sides, so portrait and landscape
		// readings give the same layout. For example, a 1080x2340 reading becomes a 2340x1080
		// display.
		int displayWidth = Math.max(size.x, size.y);
		int displayHeight = Math.min(size.x, size.y);
		// For example, a display 1080 high gets the 1280x720 buffer and one 600 high gets 800x480.
		Config.largeScreen = displayHeight >= 720;
		Config.screenWidth = Config.largeScreen ? 1280 : 800;
		Config.screenHeight = Config.largeScreen ? 720 : 480;
		Config.assetRoot = Config.largeScreen ? "1280x720/" : "800x480/";
		Config.scaleMatrix = new Matrix();
		// The scale is uniform and based on height alone: 1 for 720, and 480/720 = 0.667 for the
		// small layout.
		Config.scaleMatrix.setScale(Config.screenHeight / 720f, Config.screenHeight / 720f);
		// Settings must load before any asset, because the menu loader picks its themed folders
		// from the saved sfx mode.
		Config.load(new File(getFilesDir(), "settings"));

		Bitmap frameBuffer = Bitmap.createBitmap(Config.screenWidth, Config.screenHeight, Bitmap.Config.RGB_565);
		graphics = new CanvasGraphics(getAssets(), frameBuffer);
		audio = new AssetAudio(this);
		view = new ImageView(this);
		// FIT_XY stretches the buffer over the whole view, so on a display with a different aspect
		// ratio the picture is not kept in proportion.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(frameBuffer);
		// The factors map display pixels to buffer pixels, for example 1280/2340 across and
		// 720/1080 down, so touch positions can be given in the same coordinates the screens draw
		// in.
		input = new DeviceInput(this, view, (float) Config.screenWidth / displayWidth,
				(float) Config.screenHeight / displayHeight);
		setContentView(view);

		// These assets are loaded only here, and MenuAssetLoader does not release them.
		Assets.clickSound = audio.newSound("sound/click.ogg");
		Assets.cornerIcon = graphics.newImage(Config.assetRoot + "menu/icon.png", PixelFormat.RGB565);
		Assets.sidePanel = graphics.newImage(Config.assetRoot + "game/sidePanel.png", PixelFormat.RGB565);
		Assets.resultPanel = graphics.newImage(Config.assetRoot + "game/resultPanel.png", PixelFormat.RGB565);
		// Nothing runs yet; the first frame is posted by onResume, and that frame makes the
		// loading screen run MenuAssetLoader.
		screen = new LoadingScreen(this);
	}

	@Override
	public final void run() {
		long now = SystemClock.uptimeMillis();
		// After a resume, the first frame measures from the time set in onResume, so the paused
		// time is not counted. For example, 16 ms later deltaTime is 0.016.
		float deltaTime = (now - lastTime) / 1000f;
		lastTime = now;
		// update may call setScreen, and present then reads the field again, so it draws the new
		// screen in that same frame.
		screen.update(deltaTime);
		screen.present(deltaTime);
		// invalidate makes the view redraw the frame-buffer bitmap it already holds, which now has
		// this frame's drawing.
		view.invalidate();
		// The next frame is posted after this frame's work, so the period is 16 ms plus the time
		// the frame itself takes.
		handler.postDelayed(this, 16);
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.resume();
		// lastTime is reset before the first post, so the first deltaTime after a pause stays
		// small.
		lastTime = SystemClock.uptimeMillis();
		handler.post(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		screen.onPause();
		// Removing the pending run stops the loop until onResume posts it again.
		handler.removeCallbacks(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only losing focus is passed on. Regaining focus does nothing here, because frames
		// restart through onResume.
		if(!hasFocus) {
			screen.onInterrupt();
		}
	}

	// Back closes an open menu panel or pauses play; only the menu's home lets the app close.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && !(screen instanceof TitleScreen && ((TitleScreen) screen).getState() == 0)) {
			if(screen instanceof TitleScreen) {
				((TitleScreen) screen).resetState(0);
			} else if(screen instanceof GameScreen && ((GameScreen) screen).getState() == 1) {
				((GameScreen) screen).pause();
			}
			// Back is consumed even when no branch above acted, for example on a loading screen or
			// in a game state other than 1.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final Graphics getGraphics() {
		return graphics;
	}

	@Override
	public final Audio getAudio() {
		return audio;
	}

	@Override
	public final Input getInput() {
		return input;
	}

	@Override
	public final void setScreen(Screen screen) {
		// The old screen is paused and the new one resumed before the swap, so during the new
		// screen's resume this.screen still refers to the old one.
		this.screen.pause();
		screen.resume();
		this.screen = screen;
	}

	@Override
	public final void saveState() {
		// This writes the settings file chosen in onCreate; Config only prints the stack trace
		// when the write fails.
		Config.save();
	}
}
