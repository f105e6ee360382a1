package com.valnerio.ProjectStar.board;

import android.graphics.Bitmap;

import com.valnerio.ProjectStar.Assets;
import com.valnerio.ProjectStar.Config;
import com.valnerio.ProjectStar.TitleScreen;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.PixelFormat;
import com.valnerio.ProjectStar.framework.platform.BitmapImage;

/**
 * Runs once as a Runnable. It releases the cached game images and sounds, loads the title and menu
 * assets, rescales the shared ones, then switches to the title screen.
 */
public final class AssetLoader2 implements Runnable {

	private Engine host;

	public AssetLoader2(Engine host) {
		this.host = host;
	}

	@Override
	public final void run() {

		Graphics graphics = host.getGraphics();

		// Each group has its own try, so a failure in one group still lets the later groups be
		// released. Within a group, the first throw skips every dispose after it.
		try {
			Assets.cachedImage1.dispose();
			Assets.cachedImage2.dispose();
			Assets.cachedImage3.dispose();
			Assets.cachedImage4.dispose();
			Assets.cachedImage5.dispose();
			Assets.cachedImage6.dispose();
			Assets.cachedImage7.dispose();
			Assets.cachedImage8.dispose();
			Assets.cachedImage9.dispose();
			Assets.cachedImage10.dispose();
			Assets.cachedImage11.dispose();
			Assets.cachedImage12.dispose();
			Assets.cachedImage13.dispose();
			Assets.cachedImage14.dispose();
		} catch (Exception e) {
			// failures while releasing are ignored
		}

		try {
			Assets.cachedImage15.dispose();
			Assets.cachedImage16.dispose();
			Assets.cachedImage17.dispose();
			Assets.cachedImage18.dispose();
			Assets.cachedImage19.dispose();
			Assets.cachedImage20.dispose();
			Assets.cachedImage21.dispose();
			Assets.cachedImage22.dispose();
			Assets.cachedImage23.dispose();
			Assets.cachedImage24.dispose();
			Assets.cachedImage25.dispose();
			Assets.cachedImage26.dispose();
			Assets.cachedImage27.dispose();
		} catch (Exception e) {
			// failures while releasing are ignored
		}

		try {
			Assets.cachedSound1.dispose();
			Assets.cachedSound2.dispose();
			Assets.cachedSound3.dispose();
			Assets.cachedSound4.dispose();
			Assets.cachedSound5.dispose();
			Assets.cachedSound6.dispose();
			Assets.cachedSound7.dispose();
			Assets.cachedSound8.dispose();
			Assets.cachedSound9.dispose();
			Assets.cachedSound10.dispose();
			Assets.cachedSound11.dispose();
			Assets.cachedMusic.dispose();
		} catch (Exception e) {
			// failures while releasing are ignored
		}

		// Title Asset Loading
		System.gc();
		// Graphic assets
		Assets.gameLogo = graphics.newImage("common/gamelogo.png",
				PixelFormat.RGB565);
		// Themed files sit under Config.assetRoot + "menu/" + the theme folder, e.g.
		// <root>menu/<theme>/board.png. The "common/" paths, including the themed donate button,
		// do not use assetRoot.
		Assets.boardBg = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/board.png", PixelFormat.RGB565);
		Assets.playButton = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/btplay.png", PixelFormat.RGB565);
		Assets.settingsButton = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/btsettings.png", PixelFormat.RGB565);
		Assets.highScoresButton = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/bthighscores.png", PixelFormat.RGB565);
		Assets.helpButton = graphics.newImage(Config.assetRoot + "menu/"
				+ Config.theme.getFolderName() + "/bthelp.png", PixelFormat.RGB565);
		Assets.donateButton = graphics.newImage("common/menu/"
				+ Config.theme.getFolderName() + "/btDonate.png", PixelFormat.RGB565);
		// Settings
		Assets.settingsBg = graphics
				.newImage("common/menu/settings/" + Config.theme.getFolderName() + "/setBg.png",
						PixelFormat.RGB565);
		Assets.settingsOn = graphics.newImage("common/menu/settings/on.png",
				PixelFormat.RGB565);
		Assets.settingsAccept = graphics.newImage("common/menu/settings/"
				+ Config.theme.getFolderName() + "/accept.png", PixelFormat.RGB565);
		Assets.settingsCancel = graphics.newImage("common/menu/settings/"
				+ Config.theme.getFolderName() + "/cancel.png", PixelFormat.RGB565);
		// Highscores
		Assets.highScoresBg = graphics.newImage("common/menu/scores/" + Config.theme.getFolderName()
				+ "/highBg.png", PixelFormat.RGB565);
		Assets.highScoresAccept = graphics.newImage("common/menu/scores/"
				+ Config.theme.getFolderName() + "/accept.png", PixelFormat.RGB565);
		// Help
		Assets.helpBg = graphics.newImage("common/menu/help/bg.jpg",
				PixelFormat.RGB565);
		Assets.helpExit = graphics
				.newImage(Config.assetRoot + "menu/help/btExit.png", PixelFormat.RGB565);
		Assets.helpRight = graphics.newImage(Config.assetRoot + "menu/help/btRight.png",
				PixelFormat.RGB565);
		Assets.helpInfo = graphics.newImage(Config.assetRoot + "menu/help/"
				+ Config.theme.getFolderName() + "/info.png", PixelFormat.RGB565);
		Assets.tvBlack = graphics.newImage("common/menu/help/tvBlack.png",
				PixelFormat.RGB565);
		Assets.tvStatic = graphics.newImage("common/menu/help/tvStatic.png",
				PixelFormat.RGB565);
		Assets.tvScreens = graphics.newImage("common/menu/help/tvScreens.png",
				PixelFormat.RGB565);

		// The same file is loaded through two newSound calls, so tvNoiseA and tvNoiseB hold
		// separate sound objects.
		Assets.tvNoiseA = host.getAudio().newSound("sound/tvnoise.ogg");
		Assets.tvNoiseB = host.getAudio().newSound("sound/tvnoise.ogg");
		// credits
		Assets.credits = graphics.newImage("common/menu/credits.png",
				PixelFormat.RGB565);
		// Info
		Assets.infoButton = graphics.newImage(Config.assetRoot + "menu/infoBt.png",
				PixelFormat.RGB565);
		// rescale the shared images for screens that are not 720 high
		if (Config.screenHeight != 720) {
			// Only the images handled in this block follow Config.scaleMatrix. The board, the
			// play, settings, high-score and help buttons, helpExit, helpRight, helpInfo and
			// infoButton keep their loaded size. A newly added shared image needs its own step
			// here.
			Bitmap temp2 = Bitmap.createBitmap(Assets.credits.getBitmap(), 0,
					0, Assets.credits.getWidth(),
					Assets.credits.getHeight(), Config.scaleMatrix, true);
			// The field now points to a new RGB565 image around the filtered, scaled copy. The
			// source rectangle spans the whole bitmap, so nothing is cropped.
			Assets.credits = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.gameLogo.getBitmap(), 0,
					0, Assets.gameLogo.getWidth(),
					Assets.gameLogo.getHeight(), Config.scaleMatrix, true);
			Assets.gameLogo = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.donateButton.getBitmap(), 0,
					0, Assets.donateButton.getWidth(),
					Assets.donateButton.getHeight(), Config.scaleMatrix, true);
			Assets.donateButton = new BitmapImage(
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
			temp2 = Bitmap.createBitmap(Assets.helpBg.getBitmap(), 0, 0, Assets.helpBg.getWidth(),
					Assets.helpBg.getHeight(), Config.scaleMatrix, true);
			Assets.helpBg = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.tvBlack.getBitmap(), 0, 0, Assets.tvBlack.getWidth(),
					Assets.tvBlack.getHeight(), Config.scaleMatrix, true);
			Assets.tvBlack = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.tvStatic.getBitmap(), 0, 0, Assets.tvStatic.getWidth(),
					Assets.tvStatic.getHeight(), Config.scaleMatrix, true);
			Assets.tvStatic = new BitmapImage(temp2, PixelFormat.RGB565);
			temp2 = Bitmap.createBitmap(Assets.tvScreens.getBitmap(), 0, 0, Assets.tvScreens.getWidth(),
					Assets.tvScreens.getHeight(), Config.scaleMatrix, true);
			Assets.tvScreens = new BitmapImage(temp2, PixelFormat.RGB565);

		}
		// This is set last, so the title screen is created only after every asset above is loaded
		// and, where needed, rescaled.
		host.setScreen(new TitleScreen(host));
	}

}
