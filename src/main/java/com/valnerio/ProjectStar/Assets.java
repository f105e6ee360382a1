package com.valnerio.ProjectStar;

import com.valnerio.ProjectStar.board.Frame;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.Music;
import com.valnerio.ProjectStar.framework.Sound;

/**
 * The loaded assets. MenuAssetLoader fills the menu's, AssetLoader the game's, each disposing the
 * other's; background and music are filled by both. The app's start loads the rest once.
 */
public final class Assets {

	// menu
	public static Image logo, playFrames, optionsFrames, scoreFrames, helpFrames, donateFrames, settingsBg,
			settingsOn, settingsAccept, settingsCancel, highScoresBg, highScoresAccept, helpBg, closeFrames,
			nextFrames, titleBanner, cardBack, cardFlip, cardFront, credits, infoFrames;
	public static Sound sfxWhoosh, chimeSound;

	// game
	public static Image pieces, hitEffectSheet, missEffectSheet, missIndicator, hitIndicator, comboMeter, ball,
			bonus, resultCover, resultBackdrop, newHighBg, newHighOk, digits, bigDigits, alertDigits, bonusDigits, three, two,
			one, pauseUp, pauseDown, pauseBoard, resumeButton, quitButton, btMenu, btRetry;
	public static Frame[] hitEffectFrames, missEffectFrames;
	public static Sound grab, comboNote1, comboNote2, comboNote3, comboNote4, comboNote5, miss, slideIn, slideBack,
			newRecord, bonusSound;

	// both
	public static Image background;
	public static Music music;

	// loaded once at the start
	public static Image cornerIcon, sidePanel, resultPanel;
	public static Sound clickSound;
}
