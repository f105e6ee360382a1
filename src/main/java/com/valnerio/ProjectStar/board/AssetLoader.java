package com.valnerio.ProjectStar.board;

import android.graphics.Bitmap;

import com.valnerio.ProjectStar.Assets;
import com.valnerio.ProjectStar.Config;
import com.valnerio.ProjectStar.GameScreen;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.PixelFormat;
import com.valnerio.ProjectStar.framework.platform.BitmapImage;

public final class AssetLoader implements Runnable {

	private Engine context;

	public AssetLoader(Engine context) {
		this.context = context;
	}

	// Releases the previous assets, loads the game's, rescales some for screens other than 720.
	@Override
	public final void run() {
		Graphics g = context.getGraphics();
		// Frees the menu assets before the game's are loaded. Any exception is swallowed so
		// loading still goes on, but disposals after the failing call are skipped.
		try {
			Assets.menuImage1.dispose();
			Assets.menuImage2.dispose();
			Assets.menuImage3.dispose();
			Assets.menuImage4.dispose();
			Assets.menuImage5.dispose();
			Assets.menuImage6.dispose();
			Assets.menuImage7.dispose();
			Assets.menuImage8.dispose();
			Assets.menuImage9.dispose();
			Assets.menuImage10.dispose();
			Assets.menuImage11.dispose();
			Assets.menuImage12.dispose();
			Assets.menuImage13.dispose();
			Assets.menuImage14.dispose();
			Assets.menuImage15.dispose();
			Assets.menuImage16.dispose();
			Assets.menuImage17.dispose();
			Assets.menuImage18.dispose();
			Assets.menuImage19.dispose();
			Assets.menuImage20.dispose();
			Assets.menuAudio1.dispose();
			Assets.menuAudio2.dispose();
			Assets.menuImage21.dispose();
			Assets.menuImage22.dispose();
		} catch (Exception exception) {
		}
		// Asks for the just-freed resources to be collected before the game images are allocated.
		System.gc();
		// Config.resolutionFolder is prefixed with no separator, so it must end in one. Images
		// from that folder are used at their loaded size, and only the common/ images are scaled
		// below.
		Assets.gameBase = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("game/base.png").toString(),
				PixelFormat.RGB565);
		// BoardView slices this image by cellSize, so after any scaling each face band must be
		// exactly cellSize tall.
		Assets.pieces = g.newImage("common/game/pieces.png", PixelFormat.RGB565);
		Assets.electricity = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("game/electricity.png").toString(),
				PixelFormat.RGB565);
		Assets.spark = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("game/spark.png").toString(),
				PixelFormat.RGB565);
		Assets.redLight = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("game/redLight.png").toString(),
				PixelFormat.RGB565);
		Assets.greenLight = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("game/greenLight.png").toString(),
				PixelFormat.RGB565);
		Assets.ssLights = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("game/ssLights.png").toString(),
				PixelFormat.RGB565);
		Assets.ss1 = g.newImage("common/game/ss1.png", PixelFormat.RGB565);
		// These paths insert Config.language.getFolder(), so every language folder must provide
		// ss2, newHighBg, resume, exit and btRetry.
		Assets.ss2 = g.newImage("common/game/" + Config.language.getFolder() + "/ss2.png", PixelFormat.RGB565);
		Assets.ssTale = g.newImage("common/game/sstale.png", PixelFormat.RGB565);
		Assets.ssLaunch = g.newImage("common/game/sslaunch.png", PixelFormat.RGB565);
		Assets.newHighBg = g.newImage("common/game/" + Config.language.getFolder() + "/newHighBg.png", PixelFormat.RGB565);
		Assets.newHighOk = g.newImage("common/game/newHighOk.png", PixelFormat.RGB565);
		Assets.numbers = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("hud/numbers.png").toString(),
				PixelFormat.RGB565);
		Assets.numbersBig = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("hud/numbersBig.png").toString(),
				PixelFormat.RGB565);
		Assets.numbersRed = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("hud/numbersRed.png").toString(),
				PixelFormat.RGB565);
		Assets.numbersGreen = g.newImage((new StringBuilder(String.valueOf(Config.resolutionFolder))).append("hud/numbersGreen.png").toString(),
				PixelFormat.RGB565);
		Assets.three = g.newImage("common/hud/three.png", PixelFormat.RGB565);
		Assets.two = g.newImage("common/hud/two.png", PixelFormat.RGB565);
		Assets.one = g.newImage("common/hud/one.png", PixelFormat.RGB565);
		Assets.pauseUp = g.newImage("common/hud/pause_up.png", PixelFormat.RGB565);
		Assets.pauseDown = g.newImage("common/hud/pause_down.png", PixelFormat.RGB565);
		Assets.pauseBoard = g.newImage("common/hud/pauseBoard.png", PixelFormat.RGB565);
		Assets.resume = g.newImage("common/hud/" + Config.language.getFolder() + "/resume.png", PixelFormat.RGB565);
		Assets.exit = g.newImage("common/hud/" + Config.language.getFolder() + "/exit.png", PixelFormat.RGB565);
		Assets.btMenu = g.newImage("common/hud/btMenu.png", PixelFormat.RGB565);
		Assets.btRetry = g.newImage("common/hud/" + Config.language.getFolder() + "/btRetry.png", PixelFormat.RGB565);
		// Sounds and music are loaded the same way at every screen width.
		Assets.pickSound = context.getAudio().createSound("sound/pick.ogg");
		Assets.note1 = context.getAudio().createSound("sound/note1.ogg");
		Assets.note2 = context.getAudio().createSound("sound/note2.ogg");
		Assets.note3 = context.getAudio().createSound("sound/note3.ogg");
		Assets.note4 = context.getAudio().createSound("sound/note4.ogg");
		Assets.note5 = context.getAudio().createSound("sound/note5.ogg");
		Assets.wrongSound = context.getAudio().createSound("sound/wrong.ogg");
		Assets.ssLaunchSound = context.getAudio().createSound("sound/sslaunch.ogg");
		Assets.ssLittleSound = context.getAudio().createSound("sound/sslittle.ogg");
		Assets.newRecordSound = context.getAudio().createSound("sound/newrecord.ogg");
		Assets.ssBigSound = context.getAudio().createSound("sound/ssbig.ogg");
		Assets.ingameMusic = context.getAudio().createMusic("music/ingame.ogg");
		// At any width but 720, every image loaded from common/ above is replaced by a copy
		// transformed by Config.scaleMatrix with filtering on. An image added to common/ needs a
		// matching step here, or it stays at its loaded size.
		if (Config.screenWidth != 720) {
			Bitmap bitmap = Bitmap.createBitmap(Assets.pieces.getBitmap(), 0, 0, Assets.pieces.getWidth(),
					Assets.pieces.getHeight(), Config.scaleMatrix, true);
			Assets.pieces = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.ssLaunch.getBitmap(), 0, 0, Assets.ssLaunch.getWidth(), Assets.ssLaunch.getHeight(),
					Config.scaleMatrix, true);
			Assets.ssLaunch = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.ss1.getBitmap(), 0, 0, Assets.ss1.getWidth(), Assets.ss1.getHeight(),
					Config.scaleMatrix, true);
			Assets.ss1 = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.ss2.getBitmap(), 0, 0, Assets.ss2.getWidth(), Assets.ss2.getHeight(),
					Config.scaleMatrix, true);
			Assets.ss2 = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.ssTale.getBitmap(), 0, 0, Assets.ssTale.getWidth(), Assets.ssTale.getHeight(),
					Config.scaleMatrix, true);
			Assets.ssTale = new BitmapImage(bitmap, PixelFormat.RGB565);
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
			bitmap = Bitmap.createBitmap(Assets.resume.getBitmap(), 0, 0, Assets.resume.getWidth(), Assets.resume.getHeight(),
					Config.scaleMatrix, true);
			Assets.resume = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.exit.getBitmap(), 0, 0, Assets.exit.getWidth(), Assets.exit.getHeight(),
					Config.scaleMatrix, true);
			Assets.exit = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.btMenu.getBitmap(), 0, 0, Assets.btMenu.getWidth(), Assets.btMenu.getHeight(),
					Config.scaleMatrix, true);
			Assets.btMenu = new BitmapImage(bitmap, PixelFormat.RGB565);
			bitmap = Bitmap.createBitmap(Assets.btRetry.getBitmap(), 0, 0, Assets.btRetry.getWidth(), Assets.btRetry.getHeight(),
					Config.scaleMatrix, true);
			Assets.btRetry = new BitmapImage(bitmap, PixelFormat.RGB565);
		}
		// The screen changes only after every asset field above has been assigned, so GameScreen
		// is constructed with all game assets in place.
		context.setScreen(new GameScreen(context));
	}
}
