/*
 * Switches the app from gameplay assets to title-menu assets and then opens the title screen. run
 * disposes the gameplay images and sounds and releases the music in three separate try blocks,
 * requests garbage collection, loads the menu images and two sounds into the shared static Assets
 * fields, rescales part of them when the screen height is not 720, and finally hands a new
 * TitleScreen to the host.
 */
package com.valnerio.ProjectStar.board;

import android.graphics.Bitmap;

import com.valnerio.ProjectStar.Assets;
import com.valnerio.ProjectStar.Config;
import com.valnerio.ProjectStar.TitleScreen;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.PixelFormat;
import com.valnerio.ProjectStar.platform.BitmapImage;

public final class MenuAssetLoader implements Runnable {

	/**
	 * Engine that supplies the graphics and audio factories and receives the new screen at the
	 * end.
	 */
	private Engine host;

	/**
	 * Only stores the engine; no assets are touched until run.
	 */
	public MenuAssetLoader(Engine host) {
		this.host = host;
	}

	@Override
	public final void run() {

		// Fetched once; every image loaded below is created through this same object.
		Graphics graphics = host.getGraphics();

		// A throw from any dispose skips only the rest of its own block, e.g. a failing pieces
		// leaves hitEffectSheet through digits undisposed while the next block still runs.
		try {
			Assets.background.dispose();
			Assets.pieces.dispose();
			Assets.hitEffectSheet.dispose();
			Assets.missEffectSheet.dispose();
			Assets.missIndicator.dispose();
			Assets.hitIndicator.dispose();
			Assets.comboMeter.dispose();
			Assets.ball.dispose();
			Assets.bonus.dispose();
			Assets.resultCover.dispose();
			Assets.resultBackdrop.dispose();
			Assets.newHighBg.dispose();
			Assets.newHighOk.dispose();
			Assets.digits.dispose();
		} catch (Exception e) {
			// failures while releasing are ignored
		}

		// Separate block, so the digit, countdown and pause assets are still disposed when an
		// image in the first block throws.
		try {
			Assets.bigDigits.dispose();
			Assets.alertDigits.dispose();
			Assets.bonusDigits.dispose();
			Assets.three.dispose();
			Assets.two.dispose();
			Assets.one.dispose();
			Assets.pauseUp.dispose();
			Assets.pauseDown.dispose();
			Assets.pauseBoard.dispose();
			Assets.resumeButton.dispose();
			Assets.quitButton.dispose();
			Assets.btMenu.dispose();
			Assets.btRetry.dispose();
		} catch (Exception e) {
			// failures while releasing are ignored
		}

		// Sounds get their own block too, so failures among the images above never stop the sounds
		// and music from being freed.
		try {
			Assets.grab.dispose();
			Assets.comboNote1.dispose();
			Assets.comboNote2.dispose();
			Assets.comboNote3.dispose();
			Assets.comboNote4.dispose();
			Assets.comboNote5.dispose();
			Assets.miss.dispose();
			Assets.slideIn.dispose();
			Assets.slideBack.dispose();
			Assets.newRecord.dispose();
			Assets.bonusSound.dispose();
			// Music is released rather than disposed and comes last in its block, so a throw from
			// any sound before it skips the release.
			Assets.music.release();
		} catch (Exception e) {
			// failures while releasing are ignored
		}

		// Title Asset Loading
		System.gc();
		// Graphic assets
		Assets.logo = graphics.newImage("common/gamelogo.png",
				PixelFormat.RGB565);
		// Theme-dependent paths are built as Config.assetRoot + "menu/" + the theme folder name +
		// file name, so the theme's folder needs board.png and the button sheets loaded below.
		Assets.background = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/board.png", PixelFormat.RGB565);
		Assets.playFrames = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/btplay.png", PixelFormat.RGB565);
		Assets.optionsFrames = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/btsettings.png", PixelFormat.RGB565);
		Assets.scoreFrames = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/bthighscores.png", PixelFormat.RGB565);
		Assets.helpFrames = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/bthelp.png", PixelFormat.RGB565);
		// Unlike the sheets above, the donate sheet is read from the fixed common/menu tree
		// instead of under Config.assetRoot, though still per theme.
		Assets.donateFrames = graphics.newImage("common/menu/"
				+ Config.theme.getFolderName() + "/btDonate.png", PixelFormat.RGB565);
		// Settings
		Assets.settingsBg = graphics
				.newImage("common/menu/settings/" + Config.theme.getFolderName() + "/setBg.png",
						PixelFormat.RGB565);
		// settingsOn is shared by all themes, while the settings background, accept and cancel
		// images come from the theme folder.
		Assets.settingsOn = graphics.newImage("common/menu/settings/on.png",
				PixelFormat.RGB565);
		Assets.settingsAccept = graphics.newImage("common/menu/settings/"
				+ Config.theme.getFolderName() + "/accept.png", PixelFormat.RGB565);
		Assets.settingsCancel = graphics.newImage("common/menu/settings/"
				+ Config.theme.getFolderName() + "/cancel.png", PixelFormat.RGB565);
		// Highscores
		Assets.highScoresBg = graphics.newImage("common/menu/scores/" + Config.theme.getFolderName()
				+ "/highBg.png", PixelFormat.RGB565);
		// The high-score screen loads only its background and accept image, both per theme.
		Assets.highScoresAccept = graphics.newImage("common/menu/scores/"
				+ Config.theme.getFolderName() + "/accept.png", PixelFormat.RGB565);
		// Help
		Assets.helpBg = graphics.newImage("common/menu/help/bg.jpg",
				PixelFormat.RGB565);
		// closeFrames and nextFrames come from Config.assetRoot without a theme folder;
		// titleBanner does use one.
		Assets.closeFrames = graphics
				.newImage(Config.assetRoot + "menu/help/btExit.png", PixelFormat.RGB565);
		Assets.nextFrames = graphics.newImage(Config.assetRoot + "menu/help/btRight.png",
				PixelFormat.RGB565);
		Assets.titleBanner = graphics.newImage(Config.assetRoot + "menu/help/"
				+ Config.theme.getFolderName() + "/info.png", PixelFormat.RGB565);
		// The three card images use fixed common paths and are among the images rescaled below.
		Assets.cardBack = graphics.newImage("common/menu/help/tvBlack.png",
				PixelFormat.RGB565);
		Assets.cardFlip = graphics.newImage("common/menu/help/tvStatic.png",
				PixelFormat.RGB565);
		Assets.cardFront = graphics.newImage("common/menu/help/tvScreens.png",
				PixelFormat.RGB565);

		// The same file is loaded through two newSound calls, so sfxWhoosh and chimeSound hold
		// separate sound objects.
		Assets.sfxWhoosh = host.getAudio().newSound("sound/tvnoise.ogg");
		Assets.chimeSound = host.getAudio().newSound("sound/tvnoise.ogg");
		// credits
		Assets.credits = graphics.newImage("common/menu/credits.png",
				PixelFormat.RGB565);
		// Info
		Assets.infoFrames = graphics.newImage(Config.assetRoot + "menu/infoBt.png",
				PixelFormat.RGB565);
		// rescale the shared images for screens that are not 720 high
		if (Config.screenHeight != 720) {
			// Only the images handled in this block follow Config.scaleMatrix. The board, the
			// play, settings, high-score and help buttons, closeFrames, nextFrames, titleBanner and
			// infoFrames keep their loaded size. A newly added shared image needs its own step
			// here.
			Bitmap temp2 = Bitmap.createBitmap(Assets.credits.getBitmap(), 0,
					0, Assets.credits.getWidth(),
					Assets.credits.getHeight(), Config.scaleMatrix, true);
			// The field now points to a new RGB565 image around the filtered, scaled copy. The
			// source rectangle spans the whole temp2, so nothing is cropped.
			Assets.credits = new BitmapImage(temp2, PixelFormat.RGB565);
			// temp2 is reused for each image; createBitmap reads the field's current image, so
			// each field must already be loaded above when this block runs.
			temp2 = Bitmap.createBitmap(Assets.logo.getBitmap(), 0,
					0, Assets.logo.getWidth(),
					Assets.logo.getHeight(), Config.scaleMatrix, true);
			Assets.logo = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.donateFrames.getBitmap(), 0,
					0, Assets.donateFrames.getWidth(),
					Assets.donateFrames.getHeight(), Config.scaleMatrix, true);
			Assets.donateFrames = new BitmapImage(
					temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.settingsBg.getBitmap(), 0,
					0, Assets.settingsBg.getWidth(),
					Assets.settingsBg.getHeight(), Config.scaleMatrix, true);
			Assets.settingsBg = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.settingsOn.getBitmap(), 0,
					0, Assets.settingsOn.getWidth(),
					Assets.settingsOn.getHeight(), Config.scaleMatrix, true);
			Assets.settingsOn = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.settingsAccept.getBitmap(), 0,
					0, Assets.settingsAccept.getWidth(),
					Assets.settingsAccept.getHeight(), Config.scaleMatrix, true);
			Assets.settingsAccept = new BitmapImage(temp2,
					PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.settingsCancel.getBitmap(), 0,
					0, Assets.settingsCancel.getWidth(),
					Assets.settingsCancel.getHeight(), Config.scaleMatrix, true);
			Assets.settingsCancel = new BitmapImage(temp2,
					PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.highScoresBg.getBitmap(), 0,
					0, Assets.highScoresBg.getWidth(),
					Assets.highScoresBg.getHeight(), Config.scaleMatrix, true);
			Assets.highScoresBg = new BitmapImage(temp2,
					PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.highScoresAccept.getBitmap(),
					0, 0, Assets.highScoresAccept.getWidth(),
					Assets.highScoresAccept.getHeight(), Config.scaleMatrix, true);
			Assets.highScoresAccept = new BitmapImage(
					temp2, PixelFormat.RGB565);
			// helpBg comes from a JPEG but is wrapped as RGB565 like the others.
			temp2 = Bitmap.createBitmap(Assets.helpBg.getBitmap(), 0, 0, Assets.helpBg.getWidth(),
					Assets.helpBg.getHeight(), Config.scaleMatrix, true);
			Assets.helpBg = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.cardBack.getBitmap(), 0, 0, Assets.cardBack.getWidth(),
					Assets.cardBack.getHeight(), Config.scaleMatrix, true);
			Assets.cardBack = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.cardFlip.getBitmap(), 0, 0, Assets.cardFlip.getWidth(),
					Assets.cardFlip.getHeight(), Config.scaleMatrix, true);
			Assets.cardFlip = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.cardFront.getBitmap(), 0, 0, Assets.cardFront.getWidth(),
					Assets.cardFront.getHeight(), Config.scaleMatrix, true);
			Assets.cardFront = new BitmapImage(temp2, PixelFormat.RGB565);

		}
		// Runs only after every load and rescale above has returned, so the TitleScreen is built
		// against the final field values.
		host.setScreen(new TitleScreen(host));
	}

}
