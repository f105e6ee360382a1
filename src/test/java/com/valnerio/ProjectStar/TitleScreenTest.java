/*
 * Works the title menu's panels by taps on both layouts and checks state numbers, pixel colours,
 * counted sounds and the music. State 0 is the menu, and taps open settings (1), records (2), help
 * (3) and info (4). Settings are edited as a draft: one button leaves them as they were, and the
 * other stores them and may rebuild the screen. The last test stops the activity, clears
 * Config.settings and builds a new host to show that settings load back from storage.
 */
package com.valnerio.ProjectStar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.valnerio.ProjectStar.board.SwayingSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

// Each job of the title menu, from the app's start, through the view.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleScreenTest {

	/**
	 * Board backgrounds of the two themes, the panel fill and a toggle's on colour.
	 */
	private static final int THEME1_BOARD = 0x182858, THEME0_BOARD = 0x462814, PANEL = 0x12315a, TOGGLE = 0x3cdc50;

	static boolean musicPlaying() {
		return ((MediaPlayer) AppHost.field(Assets.music, "player")).isPlaying();
	}

	// Pixels brighter than the panels, as the white text is, in the rectangle.
	static int white(AppHost host, int x0, int y0, int x1, int y1) {
		Bitmap frame = host.frameBuffer();
		int count = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((frame.getPixel(x, y) & 0xff) > 200 && (frame.getPixel(x, y) >> 16 & 0xff) > 200)
					count++;
		return count;
	}

	@Test
	public void homeShowsTheMenuSwaysTheDonateButtonAndPlaysTheTheme() {
		AppHost host = new AppHost(true);
		assertTrue(host.shows(354, 148, 0xfac828));   // logo
		assertTrue(host.shows(801, 262, 0x28aa46));   // play
		assertTrue(host.shows(752, 339, 0xdc821e));   // settings
		assertTrue(host.shows(702, 422, 0x9646c8));   // records
		assertTrue(host.shows(647, 502, 0x1e96a0));   // help
		assertTrue(host.shows(493, 560, 0x2878dc));   // info
		assertTrue(host.shows(12, 12, 0xe6c828));     // corner icon
		SwayingSprite donate = (SwayingSprite) AppHost.field(host.screen(), "donateButton");
		assertTrue(host.shows(donate.getX() + 5, donate.getY() + 5, 0xe63c8c));
		int y = donate.getY();
		host.frames(5);
		// Five frames of sway move the button by exactly 5 pixels.
		assertEquals(5, Math.abs(donate.getY() - y));
		assertTrue(host.shows(donate.getX() + 5, donate.getY() + 5, 0xe63c8c));
		assertTrue(musicPlaying());
	}

	@Test
	public void musicPlaysAgainAfterItsTrackEnds() {
		new AppHost(false);
		// With looping off, the end of the track stops the music, and play starts it again.
		Assets.music.setLooping(false);
		ShadowMediaPlayer player = shadowOf((MediaPlayer) AppHost.field(Assets.music, "player"));
		// EMULATE makes calls in the wrong state behave as on a real player instead of throwing.
		player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.invokeCompletionListener();
		assertFalse(musicPlaying());
		Assets.music.play();
		assertTrue(musicPlaying());
	}

	@Test
	public void settingsEditADraftThatOkStoresAndCancelDrops() {
		AppHost host = new AppHost(false);
		AppHost.Played click = new AppHost.Played(Assets.clickSound);
		Assets.clickSound = click;
		host.tap(528, 263);
		assertEquals(1, host.state());
		assertTrue(host.shows(210, 370, PANEL));
		assertTrue(host.shows(442, 195, TOGGLE) && host.shows(442, 262, TOGGLE));
		host.tap(527, 195);
		host.tap(527, 262);
		assertTrue(host.shows(527, 195, TOGGLE) && host.shows(527, 262, TOGGLE) && !host.shows(442, 195, TOGGLE));
		assertTrue(Config.settings.isSoundEnabled());
		// This button closes the panel with the settings unchanged: sound on, effects mode 1 and
		// two clicks counted.
		host.tap(469, 346);
		assertEquals(0, host.state());
		assertEquals(2, click.count);
		assertTrue(Config.settings.isSoundEnabled());
		assertEquals(1, Config.settings.getSfxMode());

		host.tap(528, 263);
		assertTrue(host.shows(442, 195, TOGGLE) && host.shows(442, 262, TOGGLE));
		host.tap(527, 195);
		host.tap(527, 262);
		TitleScreen before = (TitleScreen) host.screen();
		// This button stores the draft: sound off and mode 0, then a rebuilt screen in the other
		// theme with no music.
		host.tap(304, 346);
		assertEquals(4, click.count);
		assertFalse(Config.settings.isSoundEnabled());
		assertEquals(0, Config.settings.getSfxMode());
		host.frames(2);
		assertNotSame(before, host.screen());
		assertEquals(0, host.state());
		assertTrue(host.shows(5, 200, THEME0_BOARD));
		assertFalse(musicPlaying());

		host.tap(528, 263);
		host.tap(442, 262);
		TitleScreen reloaded = (TitleScreen) host.screen();
		host.tap(304, 346);
		host.frames(1);
		// The click count stays at 4 because sound was off during these taps.
		assertEquals(4, click.count);
		assertTrue(Config.settings.isSoundEnabled());
		// Turning sound back on keeps the same screen object and restarts the music.
		assertSame(reloaded, host.screen());
		assertTrue(musicPlaying());
	}

	@Test
	public void recordsShowNamesAndScoresAboveZero() {
		AppHost host = new AppHost(true);
		// Only the first record has a score, so the second row shows a name but no score: zeros
		// are hidden.
		Config.settings.setName("ABC", 0);
		Config.settings.setScore(42, 0);
		host.tap(801, 460);
		assertEquals(2, host.state());
		assertTrue(host.shows(350, 160, PANEL));
		assertTrue(white(host, 540, 235, 630, 280) > 0);
		assertTrue(white(host, 720, 235, 780, 280) > 0);
		assertTrue(white(host, 540, 370, 630, 414) > 0);
		assertEquals(0, white(host, 720, 370, 780, 414));
		host.tap(640, 534);
		assertEquals(0, host.state());
	}

	@Test
	public void helpPagesAnimateOnTheirTimelineAndNextOrCloseLeave() {
		AppHost host = new AppHost(false);
		AppHost.Played whoosh = new AppHost.Played(Assets.sfxWhoosh), chime = new AppHost.Played(Assets.chimeSound);
		Assets.sfxWhoosh = whoosh;
		Assets.chimeSound = chime;
		host.tap(461, 364);
		assertEquals(3, host.state());
		// On each page the two faces are absent after 10 frames, a whoosh has played by 25, a
		// chime by 40 and both faces show by 55; next then moves on, and after the third page the
		// menu is back.
		int[][] faces = { { 0xdc3232, 0xf0961e }, { 0xe6d228, 0x3caa46 }, { 0x326edc, 0x9646c8 } };
		for (int page = 0; page < 3; page++) {
			host.frames(10);
			assertFalse(host.shows(110, 270, faces[page][0]));
			assertEquals(0, whoosh.count);
			host.frames(15);
			assertTrue(whoosh.count > 0);
			assertEquals(0, chime.count);
			host.frames(15);
			assertTrue(chime.count > 0);
			host.frames(15);
			assertTrue(host.shows(110, 270, faces[page][0]) && host.shows(449, 270, faces[page][1]));
			whoosh.count = chime.count = 0;
			host.tap(755, 426);
		}
		assertEquals(0, host.state());
		host.tap(461, 364);
		assertEquals(3, host.state());
		// The close button leaves help from any page.
		host.tap(750, 37);
		assertEquals(0, host.state());
	}

	@Test
	public void infoClosesByItselfAfterTwoSeconds() {
		AppHost host = new AppHost(true);
		host.tap(507, 567);
		assertEquals(4, host.state());
		assertTrue(host.shows(350, 170, 0x28285a));
		// Taps while info is open leave it open; in all 130 frames (2.08 s of host time) pass
		// before it closes itself.
		host.frames(60);
		host.tap(640, 360);
		host.tap(507, 567);
		assertEquals(4, host.state());
		host.frames(70);
		assertEquals(0, host.state());
	}

	@Test
	public void donateOpensTheDonateAddress() {
		AppHost host = new AppHost(false);
		SwayingSprite donate = (SwayingSprite) AppHost.field(host.screen(), "donateButton");
		// Tapping inside the swaying button starts a VIEW intent for the donate address.
		host.tap(donate.getX() + 20, donate.getY() + 20);
		ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals("http://www.studio.example/donate", started.intent.getDataString());
	}

	@Test
	public void backClosesAPanelThenTheApp() {
		AppHost host = new AppHost(true);
		host.tap(801, 460);
		assertEquals(2, host.state());
		// Back (key code 4) first closes the panel and only then finishes the activity.
		host.key(4);
		assertEquals(0, host.state());
		assertFalse(host.activity.isFinishing());
		host.key(4);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void savedSettingsComeBackAtTheNextStart() {
		AppHost host = new AppHost(false);
		Config.settings.setName("ZED", 0);
		Config.settings.setScore(9, 0);
		host.tap(528, 263);
		host.tap(527, 195);
		host.tap(527, 262);
		host.tap(304, 346);
		// The old activity is torn down and Config.settings replaced, so the new host must load
		// the stored values.
		host.controller.pause().stop().destroy();
		Config.settings = new Settings();

		host = new AppHost(false);
		assertFalse(Config.settings.isSoundEnabled());
		assertEquals(0, Config.settings.getSfxMode());
		assertEquals("ZED", Config.settings.getRecordName(0));
		assertEquals(9, Config.settings.getRecordScores()[0]);
		assertTrue(host.shows(5, 200, THEME0_BOARD));
	}
}
