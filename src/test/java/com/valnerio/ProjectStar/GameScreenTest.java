/*
 * Plays the game on the large or small layout, starting from a tap on the title menu's play
 * button, and checks the game's private fields, counted sounds and frame-buffer pixels. play waits
 * until the game reaches state 1 after its countdown. drop reads the wheel's cells by reflection
 * and drags the ball onto a cell that does or does not show its face. remaining and count turn the
 * timer and the pixels into numbers. Sounds are wrapped by replacing the static Assets fields
 * after play, so only plays within the game are counted. The last two tests use Animator and Frame
 * alone, without the app.
 */
package com.valnerio.ProjectStar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.inputmethod.InputMethodManager;

import com.valnerio.ProjectStar.board.Animator;
import com.valnerio.ProjectStar.board.BoardView;
import com.valnerio.ProjectStar.board.Frame;
import com.valnerio.ProjectStar.board.LoopingAnimation;
import com.valnerio.ProjectStar.board.Stopwatch;
import com.valnerio.ProjectStar.board.SwayingSprite;
import com.valnerio.ProjectStar.framework.PixelFormat;
import com.valnerio.ProjectStar.platform.BitmapImage;
import com.valnerio.ProjectStar.platform.CanvasGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

// Each job of the game, from the title menu's play button, through the view.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

	/**
	 * Built anew in each test, because each test picks its own display size.
	 */
	private AppHost host;

	private void play() {
		// The play button sits at different buffer pixels in the 1280x720 and 800x480 layouts.
		host.tap(Config.largeScreen ? 900 : 557, Config.largeScreen ? 300 : 215);
		// State 0 is the countdown (see the first test), so waiting for 1 waits until it ends.
		waitFor(1);
	}

	private void waitFor(int state) {
		// Eight seconds of real time; each pass runs 50 ms of real-paced frames, so the game's
		// stopwatches can move.
		long end = System.nanoTime() + 8_000_000_000L;
		// Both checks are needed, because the title screen has states too and its state 1 is the
		// settings panel.
		while (!(host.screen() instanceof GameScreen && host.state() == state)) {
			assertTrue(System.nanoTime() < end);
			host.run(0.05);
		}
	}

	private Object game(String name) {
		return AppHost.field(host.screen(), name);
	}

	private int face() {
		return ((SwayingSprite) game("ball")).getRow();
	}

	// Drags the ball from its centre onto the centre of a wheel cell with (or without) its face.
	private void drop(boolean match) {
		BoardView wheel = (BoardView) game("wheel");
		// If the wheel is within 0.3 s of turning, 25 frames (0.4 s of host time) let it turn
		// first, so the cells read below are still there when the drag lands.
		if ((Float) AppHost.field(wheel, "timer") > wheel.getSpeed() - 0.3f)
			host.frames(25);
		int[][] cells = (int[][]) AppHost.field(wheel, "cells");
		SwayingSprite ball = (SwayingSprite) game("ball");
		int size = wheel.getCellSize();
		// Cells are numbered row by row: cell / 2 is the row and cell % 2 the column, so cell 3 is
		// centred at x + 1.5 size, y + 1.5 size. The first cell that fits is used; if none fits,
		// nothing is dragged.
		for (int cell = 0; cell < 4; cell++)
			if ((cells[cell / 2][cell % 2] == face()) == match) {
				// Starting at the ball's centre makes sure the drag picks the ball up.
				host.drag(ball.getX() + ball.getWidth() / 2, ball.getY() + ball.getHeight() / 2,
						wheel.getX() + cell % 2 * size + size / 2, wheel.getY() + cell / 2 * size + size / 2);
				return;
			}
	}

	// The milliseconds the game's timer shows.
	private int remaining() {
		Stopwatch timer = (Stopwatch) game("gameTimer");
		// For example "00", "59" and "250" give 59250.
		return Integer.parseInt(timer.formatMinutes()) * 60000 + Integer.parseInt(timer.formatSeconds()) * 1000
				+ Integer.parseInt(timer.formatMillis());
	}

	// Pixels of about this colour in the rectangle.
	private int count(int x0, int y0, int x1, int y1, int rgb) {
		Bitmap frame = host.frameBuffer();
		int count = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++) {
				int p = frame.getPixel(x, y);
				// Sums the three channel differences and needs less than 30, unlike AppHost.shows,
				// which limits each channel separately.
				if (Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb))
						+ Math.abs(Color.blue(p) - Color.blue(rgb)) < 30)
					count++;
			}
		return count;
	}

	private boolean keyboardShown() {
		// Robolectric's shadow reports whether the soft keyboard was last shown rather than
		// hidden.
		return shadowOf((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.isSoftInputVisible();
	}

	@Test
	public void playSwapsTheAssetsAndMusicAndCountsDownThreeTwoOne() {
		host = new AppHost(true);
		// The menu's player is kept so the test can see it stop after the tap, while the field
		// then holds a different player that is playing.
		MediaPlayer theme = (MediaPlayer) AppHost.field(Assets.music, "player");
		Bitmap logo = Assets.logo.getBitmap();
		host.tap(900, 300);
		host.frames(1);
		assertTrue(logo.isRecycled());
		assertFalse(theme.isPlaying());
		assertTrue(((MediaPlayer) AppHost.field(Assets.music, "player")).isPlaying());
		assertFalse(Assets.ball.getBitmap().isRecycled());
		Stopwatch timer = (Stopwatch) game("gameTimer");
		assertEquals("01:00:000", timer.formatMinutes() + ":" + timer.formatSeconds() + ":" + timer.formatMillis());
		assertTrue(count(685, 50, 960, 84, 0xffffff) > 100);
		boolean[] shown = new boolean[3];
		int[] colours = { 0x3cc850, 0xf0aa1e, 0xe63c3c };
		// Each countdown colour shows for only part of state 0, so every pass samples the centre
		// box for all three colours.
		while (host.state() == 0) {
			for (int i = 0; i < 3; i++)
				shown[i] |= count(568, 275, 713, 445, colours[i]) > 200;
			host.run(0.05);
		}
		assertTrue(shown[0] && shown[1] && shown[2]);
		// Half a second after the countdown the one-minute timer is running and reads 0:59.
		host.run(0.5);
		assertTrue(timer.isRunning());
		assertEquals(0, timer.getMinutes());
		assertEquals(59, timer.getSeconds());
	}

	@Test
	public void matchHitsOnTheSameFaceMissesOnAnotherAndTheWheelTurns() {
		host = new AppHost(false);
		play();
		// Wrapped after play, so the counts begin at zero in the game.
		AppHost.Played note = new AppHost.Played(Assets.comboNote1), miss = new AppHost.Played(Assets.miss);
		Assets.comboNote1 = note;
		Assets.miss = miss;
		SwayingSprite ball = (SwayingSprite) game("ball");
		assertTrue(face() >= 1 && face() <= 6);
		int y = ball.getY();
		// The ball's sway is delta-timed, so three host-clock frames move it.
		host.frames(3);
		assertNotEquals(y, ball.getY());

		// A miss shows red and not green, starts the miss effect and takes 2000 ms off the 60000
		// limit.
		drop(false);
		assertTrue(host.shows(786, 82, 0xe62828));
		assertFalse(host.shows(755, 82, 0x28e63c));
		assertFalse(((Animator) game("missEffect")).isFinished());
		assertEquals(58000, ((Stopwatch) game("gameTimer")).getLimit());
		assertEquals(1, miss.count);

		int before = face();
		drop(true);
		assertTrue(host.shows(755, 82, 0x28e63c));
		assertFalse(host.shows(786, 82, 0xe62828));
		assertFalse(((Animator) game("hitEffect")).isFinished());
		assertEquals(1, note.count);
		// A hit rolls a new face, and some cell of the wheel must show it; the four points probe
		// one cell each.
		assertNotEquals(before, face());
		BoardView wheel = (BoardView) game("wheel");
		assertTrue(wheel.isMatch(449, 185, face()) || wheel.isMatch(629, 185, face()) || wheel.isMatch(449, 365, face())
				|| wheel.isMatch(629, 365, face()));
		assertEquals(ball.getBaseX(), ball.getX());

		// A drag that starts away from the ball neither hits nor misses, so the limit stays at
		// 58000.
		host.drag(160, ball.getY() + 90, 300, 240);
		assertFalse(host.shows(755, 82, 0x28e63c) || host.shows(786, 82, 0xe62828));
		assertEquals(58000, ((Stopwatch) game("gameTimer")).getLimit());

		int[][] cells = (int[][]) AppHost.field(wheel, "cells");
		String layout = java.util.Arrays.deepToString(cells);
		boolean turned = false;
		// Up to three rounds of 130 frames (about 2.1 s of host time each); cells is the same
		// array, so a change made in place shows up against the string saved before.
		for (int period = 0; period < 3 && !turned; period++) {
			host.frames(130);
			turned = !layout.equals(java.util.Arrays.deepToString(cells));
		}
		assertTrue(turned);
	}

	@Test
	public void sixDifferentFacesScoreAPointWithTimeSpeedFlashAndBonus() {
		host = new AppHost(true);
		play();
		AppHost.Played bonusSound = new AppHost.Played(Assets.bonusSound);
		Assets.bonusSound = bonusSound;
		for (int hit = 1; hit <= 5; hit++) {
			drop(true);
			host.frames(1);
			// After each of the first five hits the combo icon's frame equals the number of hits.
			assertEquals(hit, AppHost.field(game("comboIcon"), "frame"));
		}
		// The sixth hit completes six different faces: one point, 4000 ms added to the 60000
		// limit, a wheel speed of 1.99, one bonus sound and combo frame 6.
		drop(true);
		host.frames(1);
		assertEquals(1, game("score"));
		assertEquals(64000, ((Stopwatch) game("gameTimer")).getLimit());
		assertEquals(1.99f, ((BoardView) game("wheel")).getSpeed(), 0.001f);
		assertEquals(1, bonusSound.count);
		assertEquals(6, AppHost.field(game("comboIcon"), "frame"));
		assertTrue(count(685, 50, 960, 84, 0x5aff6e) > 100);
		Animator bonus = (Animator) game("bounceEffect");
		assertFalse(bonus.isFinished());
		// While it runs the bonus effect moves left and carries a non-identity transform; 200 more
		// frames finish it and start the sparkle.
		int x = bonus.position.x;
		host.frames(10);
		assertTrue(bonus.position.x < x);
		assertFalse(bonus.transform.isIdentity());
		host.frames(200);
		assertTrue(bonus.isFinished());
		assertEquals(false, AppHost.field(game("sparkle"), "finished"));
	}

	@Test
	public void pauseStopsTheTimersUntilResumeAndExitGoesToTheMenu() {
		host = new AppHost(false);
		play();
		// The top-left button pauses; state 2 is paused.
		host.tap(30, 30);
		assertEquals(2, host.state());
		assertTrue(host.shows(220, 135, 0x1e1e3c));
		int paused = remaining();
		// One real second while paused must leave the shown time unchanged.
		host.run(1.0);
		assertEquals(paused, remaining());
		host.tap(427, 211);
		assertEquals(1, host.state());
		host.run(0.2);
		// After resuming, 0.2 s of real time takes less than a second off.
		assertTrue(paused - remaining() < 1000);

		// A lifecycle pause, a loss of window focus and the back key each pause the game; the tap
		// at 427,211 resumes it between them.
		host.controller.pause();
		assertEquals(2, host.state());
		host.controller.resume();
		host.tap(427, 211);
		host.activity.onWindowFocusChanged(false);
		assertEquals(2, host.state());
		host.tap(427, 211);
		host.key(4);
		assertEquals(2, host.state());
		// Back during a game pauses it rather than finishing the activity.
		assertFalse(host.activity.isFinishing());

		// The pause panel's other button leads back to the title screen after two frames.
		host.tap(426, 275);
		host.frames(2);
		assertTrue(host.screen() instanceof TitleScreen);
	}

	@Test
	public void aRecordAsksForANameAndSubmitRanksAndSavesIt() {
		host = new AppHost(true);
		// TOP has 9, while MID and LOW keep 0; a score of 1 ranks between TOP and MID, so MID
		// moves to the third place.
		Config.settings.setName("TOP", 0);
		Config.settings.setScore(9, 0);
		Config.settings.setName("MID", 1);
		Config.settings.setName("LOW", 2);
		play();
		// Six hits score 1 point, then misses use up the time until the game leaves state 1.
		for (int hit = 0; hit < 6; hit++)
			drop(true);
		while (host.state() == 1)
			drop(false);
		host.frames(2);
		assertTrue(keyboardShown());
		assertTrue(host.shows(390, 10, 0x12315a));
		// "ab", a delete and then "c1d" give "AC1": the b is removed, letters are upper-cased and
		// the name stops at three characters, so the d is dropped and the keyboard hides.
		host.type("ab");
		host.key(67);
		host.type("c1d");
		assertEquals("AC1", game("inputText"));
		assertFalse(keyboardShown());
		// Tapping the name field shows the keyboard again, and key code 66 (enter) hides it.
		host.tap(559, 285);
		host.frames(1);
		assertTrue(keyboardShown());
		host.key(66);
		assertFalse(keyboardShown());
		host.tap(783, 284);
		// Reloading the settings file proves that submit saved the ranked list.
		Config.load(new File(host.activity.getFilesDir(), "settings"));
		assertEquals("TOP", Config.settings.getRecordName(0));
		assertEquals("AC1", Config.settings.getRecordName(1));
		assertEquals(1, Config.settings.getRecordScores()[1]);
		assertEquals("MID", Config.settings.getRecordName(2));
		assertEquals(0, Config.settings.getRecordScores()[2]);
	}

	@Test
	public void resultsSlideInShowTheScoreAndLeadToRetryOrTheMenu() {
		host = new AppHost(false);
		play();
		AppHost.Played slideIn = new AppHost.Played(Assets.slideIn), slideBack = new AppHost.Played(Assets.slideBack);
		Assets.slideIn = slideIn;
		Assets.slideBack = slideBack;
		while (host.state() == 1)
			drop(false);
		host.frames(5);
		// Five frames after the last miss the game is over, no name is asked for (no record), and
		// the panel is sliding in.
		assertTrue((Boolean) game("gameOver"));
		assertFalse((Boolean) game("nameEntryPending"));
		assertTrue(((LoopingAnimation) game("panel")).getX() > -400);
		// 140 frames finish the intro: each slide sound plays once and the backdrop settles at x
		// 125.
		host.frames(140);
		assertTrue((Boolean) game("introDone"));
		assertEquals(1, slideIn.count);
		assertEquals(1, slideBack.count);
		assertEquals(125, ((LoopingAnimation) game("backdrop")).getX());
		assertTrue(count(290, 205, 380, 311, 0xffe65a) > 200);
		host.key(4);
		host.frames(2);
		assertTrue(host.screen() instanceof TitleScreen);

		play();
		while (host.state() == 1)
			drop(false);
		// 145 frames let the results settle; retry must give a new GameScreen that reaches state
		// 1.
		host.frames(145);
		GameScreen over = (GameScreen) host.screen();
		host.tap(528, 234);
		assertNotSame(over, host.screen());
		waitFor(1);
		while (host.state() == 1)
			drop(false);
		host.frames(145);
		// The results panel's lower button returns to the title screen.
		host.tap(528, 276);
		host.frames(2);
		assertTrue(host.screen() instanceof TitleScreen);
	}

	@Test
	public void anAnimatorKeepsItsStepAndLoopModeAndStopsOnItsLastFrame() {
		Frame frame = new Frame(0, 0, 10, 10);
		// Frames step every 0.1 s, with a null in the last slot; mode 1 loops, so it never
		// finishes and stands at index 1 after a 0.25 s advance.
		Animator looping = new Animator(null, new Frame[] { frame, frame, null }, 0.1f, 1);
		looping.advance(0.25f);
		assertFalse(looping.isFinished());
		assertEquals(1, AppHost.field(looping, "frameIndex"));
		// Mode 0 plays once: a one-second advance finishes it at index 2, the last slot.
		Animator once = new Animator(null, new Frame[] { frame, frame, null }, 0.1f, 0);
		once.advance(1);
		assertTrue(once.isFinished());
		assertEquals(2, AppHost.field(once, "frameIndex"));
	}

	@Test
	public void aTransformedFrameDrawsItsOwnRegion() {
		// The sheet's left half is red and its right half green; green at 5,5 shows that the
		// frame's own region (x 10 to 20) is drawn even with a transform.
		Bitmap sheet = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		sheet.eraseColor(Color.RED);
		for (int x = 10; x < 20; x++)
			for (int y = 0; y < 10; y++)
				sheet.setPixel(x, y, Color.GREEN);
		Bitmap target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Matrix moved = new Matrix();
		moved.setTranslate(0, 1);
		new Frame(10, 0, 10, 10).draw(new CanvasGraphics(null, target), new BitmapImage(sheet, PixelFormat.RGB565), 5, 5,
				moved, false);
		assertEquals(Color.GREEN, target.getPixel(5, 5));
	}
}
