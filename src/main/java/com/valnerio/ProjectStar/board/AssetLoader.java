/*
 * Swaps the shared static assets for the gameplay set and then opens the game screen. run disposes
 * what the Assets fields held, asks for garbage collection, loads images through the engine's
 * Graphics and sounds and music through its Audio, and cuts the two effect sheets into frames with
 * rowFrames. On screens whose width is not 720 it then replaces part of the common images with
 * copies transformed by Config.scaleMatrix. The GameScreen is created only after every field is
 * assigned, so it starts with the new assets in place.
 */
package com.valnerio.ProjectStar.board;

import android.graphics.Bitmap;

import com.valnerio.ProjectStar.Assets;
import com.valnerio.ProjectStar.Config;
import com.valnerio.ProjectStar.GameScreen;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.PixelFormat;
import com.valnerio.ProjectStar.platform.BitmapImage;

/**
 * All work happens in run, which needs the Engine given at construction for graphics, audio and
 * the screen switch.
 */
public final class AssetLoader implements Runnable {

	private Engine context;

	public AssetLoader(Engine context) {
		this.context = context;
	}

	// Releases the previous assets, loads the game's, rescales some for screens other than 720.
	@Override
	public final void run() {
		// One Graphics instance is fetched and reused for every image load below.
		Graphics g = context.getGraphics();
		// All disposals share one try block, so an exception from any of them skips the ones after
		// it; the exception is swallowed and loading still goes on.
		try {
			Assets.logo.dispose();
			Assets.background.dispose();
			Assets.playFrames.dispose();
			Assets.optionsFrames.dispose();
			Assets.scoreFrames.dispose();
			Assets.helpFrames.dispose();
			Assets.donateFrames.dispose();
			Assets.settingsBg.dispose();
			Assets.settingsOn.dispose();
			Assets.settingsAccept.dispose();
			Assets.settingsCancel.dispose();
			Assets.highScoresBg.dispose();
			Assets.highScoresAccept.dispose();
			Assets.helpBg.dispose();
			Assets.closeFrames.dispose();
			Assets.nextFrames.dispose();
			Assets.titleBanner.dispose();
			Assets.cardBack.dispose();
			Assets.cardFlip.dispose();
			Assets.cardFront.dispose();
			Assets.sfxWhoosh.dispose();
			Assets.chimeSound.dispose();
			Assets.credits.dispose();
			Assets.infoFrames.dispose();
		} catch (Exception exception) {
		}
		// Asks the VM to reclaim the objects released above before the new bitmaps are allocated.
		System.gc();
		// Config.assetRoot is prefixed with no separator, so it must end in one. Images
		// from that folder are used at their loaded size, and only the common/ images are scaled
		// below.
		Assets.background = g.newImage(Config.assetRoot + "game/base.png",
				PixelFormat.RGB565);
		// Taken from common/ rather than the asset root, and one of the images rescaled below;
		// BoardView cuts its cell tiles from this sheet by cell size.
		Assets.pieces = g.newImage("common/game/pieces.png", PixelFormat.RGB565);
		Assets.hitEffectSheet = g.newImage(Config.assetRoot + "game/electricity.png",
				PixelFormat.RGB565);
		Assets.missEffectSheet = g.newImage(Config.assetRoot + "game/spark.png",
				PixelFormat.RGB565);
		// Frames are cut from the sheets at their loaded size, since these two sheets are never
		// rescaled; the frame size follows each file's height.
		Assets.hitEffectFrames = rowFrames(Assets.hitEffectSheet);
		Assets.missEffectFrames = rowFrames(Assets.missEffectSheet);
		Assets.missIndicator = g.newImage(Config.assetRoot + "game/redLight.png",
				PixelFormat.RGB565);
		Assets.hitIndicator = g.newImage(Config.assetRoot + "game/greenLight.png",
				PixelFormat.RGB565);
		Assets.comboMeter = g.newImage(Config.assetRoot + "game/ssLights.png",
				PixelFormat.RGB565);
		// Like resultCover, resultBackdrop and the hud countdown and pause images, this common/
		// image is replaced by a scaled copy when the width is not 720.
		Assets.ball = g.newImage("common/game/ss1.png", PixelFormat.RGB565);
		// These paths insert Config.theme.getFolderName(), so every theme folder must provide
		// ss2, newHighBg, resume, exit and btRetry.
		Assets.bonus = g.newImage("common/game/" + Config.theme.getFolderName() + "/ss2.png", PixelFormat.RGB565);
		Assets.resultCover = g.newImage("common/game/sstale.png", PixelFormat.RGB565);
		Assets.resultBackdrop = g.newImage("common/game/sslaunch.png", PixelFormat.RGB565);
		Assets.newHighBg = g.newImage("common/game/" + Config.theme.getFolderName() + "/newHighBg.png", PixelFormat.RGB565);
		Assets.newHighOk = g.newImage("common/game/newHighOk.png", PixelFormat.RGB565);
		// The four digit sheets come from the asset root and are not rescaled.
		Assets.digits = g.newImage(Config.assetRoot + "hud/numbers.png",
				PixelFormat.RGB565);
		Assets.bigDigits = g.newImage(Config.assetRoot + "hud/numbersBig.png",
				PixelFormat.RGB565);
		Assets.alertDigits = g.newImage(Config.assetRoot + "hud/numbersRed.png",
				PixelFormat.RGB565);
		Assets.bonusDigits = g.newImage(Config.assetRoot + "hud/numbersGreen.png",
				PixelFormat.RGB565);
		Assets.three = g.newImage("common/hud/three.png", PixelFormat.RGB565);
		Assets.two = g.newImage("common/hud/two.png", PixelFormat.RGB565);
		Assets.one = g.newImage("common/hud/one.png", PixelFormat.RGB565);
		Assets.pauseUp = g.newImage("common/hud/pause_up.png", PixelFormat.RGB565);
		Assets.pauseDown = g.newImage("common/hud/pause_down.png", PixelFormat.RGB565);
		Assets.pauseBoard = g.newImage("common/hud/pauseBoard.png", PixelFormat.RGB565);
		Assets.resumeButton = g.newImage("common/hud/" + Config.theme.getFolderName() + "/resume.png", PixelFormat.RGB565);
		Assets.quitButton = g.newImage("common/hud/" + Config.theme.getFolderName() + "/exit.png", PixelFormat.RGB565);
		Assets.btMenu = g.newImage("common/hud/btMenu.png", PixelFormat.RGB565);
		Assets.btRetry = g.newImage("common/hud/" + Config.theme.getFolderName() + "/btRetry.png", PixelFormat.RGB565);
		// Sounds and music use fixed paths that depend on neither Config.assetRoot nor the theme.
		Assets.grab = context.getAudio().newSound("sound/pick.ogg");
		Assets.comboNote1 = context.getAudio().newSound("sound/note1.ogg");
		Assets.comboNote2 = context.getAudio().newSound("sound/note2.ogg");
		Assets.comboNote3 = context.getAudio().newSound("sound/note3.ogg");
		Assets.comboNote4 = context.getAudio().newSound("sound/note4.ogg");
		Assets.comboNote5 = context.getAudio().newSound("sound/note5.ogg");
		Assets.miss = context.getAudio().newSound("sound/wrong.ogg");
		Assets.slideIn = context.getAudio().newSound("sound/sslaunch.ogg");
		Assets.slideBack = context.getAudio().newSound("sound/sslittle.ogg");
		Assets.newRecord = context.getAudio().newSound("sound/newrecord.ogg");
		Assets.bonusSound = context.getAudio().newSound("sound/ssbig.ogg");
		Assets.music = context.getAudio().newMusic("music/ingame.ogg");
		// Each Bitmap.createBitmap call here copies the whole source image through
		// Config.scaleMatrix with filtering on. The result is wrapped in a new RGB565 BitmapImage
		// that replaces the field. At width 720 the files are used as loaded.
		if (Config.screenWidth != 720) {
			Bitmap bitmap = Bitmap.createBitmap(Assets.pieces.getBitmap(), 0, 0, Assets.pieces.getWidth(),
					Assets.pieces.getHeight(), Config.scaleMatrix, true);
			// From here the field refers to the scaled copy, so later readers see only the new
			// size.
			Assets.pieces = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.resultBackdrop.getBitmap(), 0, 0, Assets.resultBackdrop.getWidth(), Assets.resultBackdrop.getHeight(),
					Config.scaleMatrix, true);
			Assets.resultBackdrop = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.ball.getBitmap(), 0, 0, Assets.ball.getWidth(), Assets.ball.getHeight(),
					Config.scaleMatrix, true);
			Assets.ball = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.bonus.getBitmap(), 0, 0, Assets.bonus.getWidth(), Assets.bonus.getHeight(),
					Config.scaleMatrix, true);
			Assets.bonus = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.resultCover.getBitmap(), 0, 0, Assets.resultCover.getWidth(), Assets.resultCover.getHeight(),
					Config.scaleMatrix, true);
			Assets.resultCover = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.newHighBg.getBitmap(), 0, 0, Assets.newHighBg.getWidth(), Assets.newHighBg.getHeight(),
					Config.scaleMatrix, true);
			Assets.newHighBg = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.newHighOk.getBitmap(), 0, 0, Assets.newHighOk.getWidth(), Assets.newHighOk.getHeight(),
					Config.scaleMatrix, true);
			Assets.newHighOk = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.three.getBitmap(), 0, 0, Assets.three.getWidth(), Assets.three.getHeight(),
					Config.scaleMatrix, true);
			Assets.three = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.two.getBitmap(), 0, 0, Assets.two.getWidth(), Assets.two.getHeight(),
					Config.scaleMatrix, true);
			Assets.two = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.one.getBitmap(), 0, 0, Assets.one.getWidth(), Assets.one.getHeight(),
					Config.scaleMatrix, true);
			Assets.one = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.pauseUp.getBitmap(), 0, 0, Assets.pauseUp.getWidth(), Assets.pauseUp.getHeight(),
					Config.scaleMatrix, true);
			Assets.pauseUp = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.pauseDown.getBitmap(), 0, 0, Assets.pauseDown.getWidth(), Assets.pauseDown.getHeight(),
					Config.scaleMatrix, true);
			Assets.pauseDown = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.pauseBoard.getBitmap(), 0, 0, Assets.pauseBoard.getWidth(), Assets.pauseBoard.getHeight(),
					Config.scaleMatrix, true);
			Assets.pauseBoard = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.resumeButton.getBitmap(), 0, 0, Assets.resumeButton.getWidth(), Assets.resumeButton.getHeight(),
					Config.scaleMatrix, true);
			Assets.resumeButton = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.quitButton.getBitmap(), 0, 0, Assets.quitButton.getWidth(), Assets.quitButton.getHeight(),
					Config.scaleMatrix, true);
			Assets.quitButton = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.btMenu.getBitmap(), 0, 0, Assets.btMenu.getWidth(), Assets.btMenu.getHeight(),
					Config.scaleMatrix, true);
			Assets.btMenu = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.btRetry.getBitmap(), 0, 0, Assets.btRetry.getWidth(), Assets.btRetry.getHeight(),
					Config.scaleMatrix, true);
			Assets.btRetry = new BitmapImage(bitmap, PixelFormat.RGB565);
		}
		// Done last, so the new screen is built against fully loaded and, where needed, scaled
		// assets.
		context.setScreen(new GameScreen(context));
	}

	// One square frame per cell of the sheet's single row.
	private static Frame[] rowFrames(Image sheet) {
		// Integer division: a 450x100 sheet gives 4 frames at x = 0, 100, 200 and 300, and its
		// last 50 columns go unused. A sheet narrower than it is tall gives no frames, and a zero
		// height throws ArithmeticException.
		Frame[] frames = new Frame[sheet.getWidth() / sheet.getHeight()];
		for (int i = 0; i < frames.length; i++)
			frames[i] = new Frame(i * sheet.getHeight(), 0, sheet.getHeight(), sheet.getHeight());
		return frames;
	}
}
