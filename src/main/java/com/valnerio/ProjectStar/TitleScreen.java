/*
 * Runs the game's title menu as one screen object with five states held in state, covering the
 * home menu and the settings, records, help and info panels. Each frame the engine calls update,
 * which switches on state to a handler that reads touch events, and present, which switches on
 * state again to draw. The constructor picks fixed pixel positions by Config.largeScreen. Settings
 * are staged in sfxMode and musicEnabled and written to Config only on OK. The help panel shares
 * stage, animating and animTime between updateHelp, which advances the clock, and present, which
 * reads the clock to place the cards and ends the animation.
 */
package com.valnerio.ProjectStar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.valnerio.ProjectStar.board.Button;
import com.valnerio.ProjectStar.board.LoopingAnimation;
import com.valnerio.ProjectStar.board.SwayingSprite;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Screen;
import com.valnerio.ProjectStar.framework.TouchEvent;
import com.valnerio.ProjectStar.platform.GameActivity;

import java.util.List;

public final class TitleScreen extends Screen {
	private Button infoButton;
	private Button playButton;
	private Button optionsButton;
	private Button scoreButton;
	private Button helpButton;
	private SwayingSprite donateButton;

	private LoopingAnimation animator;
	private Button closeButton;
	private Button nextButton;

	/**
	 * Volume for every click sound on this screen, passed to each clickSound.play call.
	 */
	private float clickVolume = 0.3F;

	/**
	 * Help page index, reset to 0 when help opens and advanced to at most 2 by the next button.
	 */
	private int stage;

	/**
	 * Horizontal draw offset for the background; it stays 0 unless the background is wider than
	 * the screen.
	 */
	private int offsetX = 0;

	private int state = 0;
	// 0 = home
	// 1 = settings
	// 2 = records
	// 3 = help
	// 4 = info

	private int sfxMode;
	/**
	 * Staged copies of the settings, loaded from Config when options opens; musicEnabled is later
	 * written to the sound-enabled flag.
	 */
	private boolean musicEnabled;
	private Button sfxOnButton;
	private Button sfxOffButton;
	private Button musicOnButton;
	private Button musicOffButton;
	private Button okButton;
	private Button cancelButton;

	private Button backButton;
	private Paint paint;
	/**
	 * Seconds spent in the info panel, reset to 0 when info opens.
	 */
	private float stateTimer;
	/**
	 * animating is cleared by present once animTime reaches 0.7, and updateHelp only advances
	 * animTime while animating is set.
	 */
	private boolean animating;
	private float animTime;

	/**
	 * Builds every button for the chosen screen size, sets the text paint and loads the looping
	 * theme music; nothing is played here.
	 */
	public TitleScreen(Engine engine) {
		super(engine);

		// center a background that is wider than the screen
		if (Assets.background.getWidth() > Config.screenWidth) {
			// Shifts the background left by half its excess width so it stays centred; for example
			// a 900-wide image on an 800-wide screen gives -(900-800)/2 = -50.
			offsetX = 0 - (Assets.background.getWidth() - Config.screenWidth) / 2;
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		// Places the donate sprite 5% in from the left and 5% up from the bottom. With an 800x480
		// screen and a 60-high frame this gives x 40 and y 480-60-24 = 396.
		donateButton = new DonateButton(this, Config.screenWidth * 5 / 100, Config.screenHeight
				- Assets.donateFrames.getHeight() - Config.screenHeight * 5 / 100, Assets.donateFrames.getWidth(),
				Assets.donateFrames.getHeight(), 1, 5, 0, 0);
		donateButton.setBounds(0, 0, Assets.donateFrames.getWidth(), Assets.donateFrames.getHeight());
		donateButton.setMode(1);

		// Centres the back button horizontally and puts its top edge 20% of the screen height
		// below the middle; for a 480-high screen that is 240+96 = 336.
		backButton = new Button(Config.screenWidth / 2 - Assets.highScoresAccept.getWidth() / 2, Config.screenHeight
				/ 2 + Config.screenHeight * 20 / 100, Assets.highScoresAccept.getWidth(), Assets.highScoresAccept.getHeight(),
				1, 0.01F, 0, 0);
		backButton.setBounds(0, 0, backButton.getWidth(), backButton.getHeight());

		// The small layout uses fixed coordinates; the large layout below repeats the same set of
		// buttons with larger coordinates and sizes.
		if (!Config.largeScreen) {
			playButton = new Button(450, 179, 242, 92, 1, 5, 1, 0);
			optionsButton = new Button(421, 227, 242, 92, 1, 5, 1, 0);
			scoreButton = new Button(389, 278, 242, 92, 1, 5, 1, 0);
			helpButton = new Button(354, 328, 242, 92, 1, 5, 1, 0);

			// One table is shared by all four menu buttons so they animate the same way; the large
			// layout has its own table with 11 rows instead of 12.
			int[][] rects = { { 28, 6, 35, 23 }, { 46, 11, 32, 25 }, { 65, 14, 27, 27 },
					{ 79, 18, 27, 27 }, { 95, 23, 25, 27 }, { 108, 28, 27, 27 }, { 123, 31, 24, 28 },
					{ 139, 35, 22, 29 }, { 151, 39, 23, 29 }, { 165, 45, 25, 27 },
					{ 178, 49, 25, 27 }, { 193, 53, 20, 26 } };

			playButton.setFrameRects(rects);
			optionsButton.setFrameRects(rects);
			scoreButton.setFrameRects(rects);
			helpButton.setFrameRects(rects);

			closeButton = new Button(735, 22, 31, 31, 1, 10, 0, 0);
			closeButton.setFinished(true);
			closeButton.setBounds(0, 0, closeButton.getWidth(), closeButton.getHeight());

			// Same button type as the others; the large layout builds it at 1148, 618 and 64x44.
			nextButton = new Button(735, 412, 40, 28, 2, 0.03F, 1, 0);
			nextButton.setBounds(0, 0, nextButton.getWidth(), nextButton.getHeight());

			animator = new LoopingAnimation();

			// The sound row is placed relative to the screen middle: on a 480-high screen y is
			// 240-52-2 = 186; the music row below uses a fixed 253.
			sfxOnButton = new Button(433, Config.screenHeight / 2 - Config.screenHeight * 11 / 100 - 2,
					18, 18, 1, 0.01F, 0, 0);
			// For these 18x18 toggles the bounds become -18, -18, 54, 54, unlike most other
			// buttons whose bounds start at 0, 0 and match their own size.
			sfxOnButton.setBounds(sfxOnButton.getWidth() * -1, sfxOnButton.getHeight() * -1, sfxOnButton.getWidth() * 3,
					sfxOnButton.getHeight() * 3);

			sfxOffButton = new Button(518, Config.screenHeight / 2 - Config.screenHeight * 11 / 100 - 2,
					18, 18, 1, 0.01F, 0, 0);
			sfxOffButton.setBounds(sfxOffButton.getWidth() * -1, sfxOffButton.getHeight() * -1, sfxOffButton.getWidth() * 3,
					sfxOffButton.getHeight() * 3);

			musicOnButton = new Button(433, 253, 18, 18, 1, 0.01F, 0, 0);
			musicOnButton.setBounds(musicOnButton.getWidth() * -1, musicOnButton.getHeight() * -1, musicOnButton.getWidth() * 3,
					musicOnButton.getHeight() * 3);

			musicOffButton = new Button(518, 253, 18, 18, 1, 0.01F, 0, 0);
			musicOffButton.setBounds(musicOffButton.getWidth() * -1, musicOffButton.getHeight() * -1,
					musicOffButton.getWidth() * 3, musicOffButton.getHeight() * 3);

			// OK sits left of centre and Cancel right of centre on the same row. On an 800x480
			// screen OK gets x 400-144-2 = 254, Cancel gets x 400+16+3 = 419, and both get y
			// 240+86 = 326.
			okButton = new Button(Config.screenWidth / 2 - Config.screenWidth * 18 / 100 - 2,
					Config.screenHeight / 2 + Config.screenHeight * 18 / 100,
					Assets.settingsAccept.getWidth(), Assets.settingsAccept.getHeight(), 1, 0.01F, 0, 0);
			okButton.setBounds(0, 0, okButton.getWidth(), okButton.getHeight());

			cancelButton = new Button(Config.screenWidth / 2 + Config.screenWidth * 2 / 100 + 3,
					Config.screenHeight / 2 + Config.screenHeight * 18 / 100,
					Assets.settingsCancel.getWidth(), Assets.settingsCancel.getHeight(), 1, 0.01F, 0, 0);
			cancelButton.setBounds(0, 0, cancelButton.getWidth(), cancelButton.getHeight());

			// Text size for the record names and scores drawn in the records panel; the large
			// layout uses 50.
			paint.setTextSize(30);

			infoButton = new Button(300, 360, 35, 34, 1, 0.1F, 0, 0);
			infoButton.setFinished(true);
			infoButton.setBounds(0, 0, infoButton.getWidth(), infoButton.getHeight());

		} else {
			playButton = new Button(719, 238, 388, 147, 1, 5, 0, 0);
			optionsButton = new Button(670, 315, 388, 147, 1, 5, 0, 0);
			scoreButton = new Button(620, 398, 388, 147, 1, 5, 0, 0);
			helpButton = new Button(565, 478, 388, 147, 1, 5, 0, 0);

			int[][] rects = { { 47, 12, 71, 25 }, { 53, 6, 42, 10 }, { 67, 18, 78, 27 },
					{ 103, 22, 58, 32 }, { 132, 29, 57, 31 }, { 157, 36, 59, 31 },
					{ 182, 43, 59, 32 }, { 219, 50, 54, 33 }, { 244, 55, 52, 34 },
					{ 270, 62, 50, 34 }, { 297, 70, 44, 32 } };

			playButton.setFrameRects(rects);
			optionsButton.setFrameRects(rects);
			scoreButton.setFrameRects(rects);
			helpButton.setFrameRects(rects);

			closeButton = new Button(1155, 34, 50, 50, 1, 10, 0, 0);
			closeButton.setFinished(true);
			closeButton.setBounds(0, 0, closeButton.getWidth(), closeButton.getHeight());

			nextButton = new Button(1148, 618, 64, 44, 2, 0.03F, 1, 0);
			nextButton.setBounds(0, 0, nextButton.getWidth(), nextButton.getHeight());

			animator = new LoopingAnimation();

			sfxOnButton = new Button(690, 280, 28, 28, 1, 0.01F, 0, 0);
			sfxOnButton.setBounds(sfxOnButton.getWidth() * -1, sfxOnButton.getHeight() * -1, sfxOnButton.getWidth() * 3,
					sfxOnButton.getHeight() * 3);

			sfxOffButton = new Button(816, 280, 28, 28, 1, 0.01F, 0, 0);
			sfxOffButton.setBounds(sfxOffButton.getWidth() * -1, sfxOffButton.getHeight() * -1, sfxOffButton.getWidth() * 3,
					sfxOffButton.getHeight() * 3);

			musicOnButton = new Button(690, 379, 28, 28, 1, 0.01F, 0, 0);
			musicOnButton.setBounds(musicOnButton.getWidth() * -1, musicOnButton.getHeight() * -1, musicOnButton.getWidth() * 3,
					musicOnButton.getHeight() * 3);

			musicOffButton = new Button(816, 379, 28, 28, 1, 0.01F, 0, 0);
			musicOffButton.setBounds(musicOffButton.getWidth() * -1, musicOffButton.getHeight() * -1,
					musicOffButton.getWidth() * 3, musicOffButton.getHeight() * 3);

			okButton = new Button(Config.screenWidth / 2 - Config.screenWidth * 17 / 100 - 1,
					Config.screenHeight / 2 + Config.screenHeight * 18 / 100,
					Assets.settingsAccept.getWidth(), Assets.settingsAccept.getHeight(), 1, 0.01F, 0, 0);
			okButton.setBounds(0, 0, okButton.getWidth(), okButton.getHeight());

			cancelButton = new Button(Config.screenWidth / 2 + Config.screenWidth * 2 / 100 + 2,
					Config.screenHeight / 2 + Config.screenHeight * 18 / 100,
					Assets.settingsCancel.getWidth(), Assets.settingsCancel.getHeight(), 1, 0.01F, 0, 0);
			cancelButton.setBounds(0, 0, cancelButton.getWidth(), cancelButton.getHeight());

			paint.setTextSize(50);

			infoButton = new Button(480, 540, 55, 54, 1, 0.1F, 0, 0);
			infoButton.setFinished(true);
			infoButton.setBounds(0, 0, infoButton.getWidth(), infoButton.getHeight());
		}

		// Replaces the shared music object; present starts or stops it each frame, so the
		// constructor only sets looping and volume.
		Assets.music = engine.getAudio().newMusic("music/theme.ogg");
		Assets.music.setLooping(true);
		Assets.music.setVolume(0.8F);
	}

	/**
	 * Handles the settings panel. The toggles only change the staged sfxMode and musicEnabled; OK
	 * applies them and Cancel discards them. Key events are fetched but not used.
	 */
	private void updateSettings(float deltaTime) {
		List touchEvents = engine.getInput().getTouchEvents();
		engine.getInput().getKeyEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {

			TouchEvent event = (TouchEvent) touchEvents.get(i);

			// Each toggle pair writes opposite values to the same field. If one batch holds taps
			// on both buttons of a pair, the later checks overwrite the earlier ones.
			if (sfxOnButton.isClicked(event)) {
				sfxMode = 1;
			}

			if (sfxOffButton.isClicked(event)) {
				sfxMode = 0;
			}

			if (musicOnButton.isClicked(event)) {
				musicEnabled = true;
			}

			if (musicOffButton.isClicked(event)) {
				musicEnabled = false;
			}

			if (okButton.isClicked(event)) {

				// The click sound checks the saved setting before it is changed, so turning sound
				// on with OK stays silent for that click.
				if (Config.settings.isSoundEnabled()) {
					Assets.clickSound.play(clickVolume);
				}

				// The staged music choice becomes the global sound flag, which present checks to
				// play or stop music and which gates every click and effect sound.
				if (Config.settings.isSoundEnabled() != musicEnabled) {
					Config.settings.setSoundEnabled(musicEnabled);
				}

				// a changed mode restarts through a new screen
				if (Config.settings.getSfxMode() != sfxMode) {
					// Music is stopped and the new mode saved before a LoadingScreen replaces this
					// one. If the mode is unchanged, the screen stays and only returns home.
					Assets.music.stop();
					Config.settings.setSfxMode(sfxMode);
					engine.setScreen(new LoadingScreen(engine));
				}

				// Returns home and then saves both the engine state and Config, so an OK is
				// written even when nothing changed.
				state = 0;
				engine.saveState();
				Config.save();
			}

			// Called for every event after the click check; its return value is not used here.
			okButton.isPressed(event);

			if (cancelButton.isClicked(event)) {

				if (Config.settings.isSoundEnabled()) {
					Assets.clickSound.play(clickVolume);
				}

				// Cancel writes nothing; the staged values are reloaded from Config the next time
				// options is opened.
				state = 0;
			}

			cancelButton.isPressed(event);
		}

		// Called once per frame with a fresh TouchEvent that does not come from input, so the
		// donate sprite keeps updating while the panel is open.
		donateButton.dragOrSway(new TouchEvent());
	}

	/**
	 * Handles the records panel. The back button is the only control, and it returns home with an
	 * optional click sound.
	 */
	private void updateRecords(float deltaTime) {
		List touchEvents = engine.getInput().getTouchEvents();
		engine.getInput().getKeyEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {

			TouchEvent event = (TouchEvent) touchEvents.get(i);

			if (backButton.isClicked(event)) {

				if (Config.settings.isSoundEnabled()) {
					Assets.clickSound.play(clickVolume);
				}

				state = 0;
			}

			backButton.isPressed(event);
		}

		donateButton.dragOrSway(new TouchEvent());
	}

	/**
	 * Handles the help panel: it advances the card animation clock, updates the close and next
	 * buttons, and moves through the three help stages.
	 */
	private void updateHelp(float deltaTime) {

		if (animating) {
			// animTime grows only while animating is set; present clears that flag once animTime
			// reaches 0.7.
			animTime += deltaTime;
		}

		List touchEvents = engine.getInput().getTouchEvents();
		engine.getInput().getKeyEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = (TouchEvent) touchEvents.get(i);

			// The frame is set once per event, so when several events arrive in one frame the last
			// one decides whether close shows frame 2 or frame 1.
			if (closeButton.isPressed(event)) {
				closeButton.setFrame(2);
			} else {
				closeButton.setFrame(1);
			}

			if (closeButton.isClicked(event)) {

				if (Config.settings.isSoundEnabled()) {
					Assets.clickSound.play(clickVolume);
				}

				state = 0;
			}

			// While pressed, next shows frame 3 and is marked finished; any other event clears
			// that mark.
			if (nextButton.isPressed(event)) {
				nextButton.setFrame(3);
				nextButton.setFinished(true);
			} else {
				nextButton.setFinished(false);
			}

			if (nextButton.isClicked(event)) {

				if (Config.settings.isSoundEnabled()) {
					Assets.clickSound.play(clickVolume);
				}

				// Stage goes 0 to 1 to 2 and each step restarts the animation from zero. A click
				// on stage 2 returns home without resetting stage; helpButton does that when help
				// opens again.
				if (stage < 2) {
					stage++;
					animTime = 0;
					animating = true;
				} else {
					state = 0;
				}
			}
		}
	}

	/**
	 * Handles the info panel. It closes on time alone; touches are read but none of them act on
	 * it.
	 */
	private void updateInfo(float deltaTime) {
		// the info panel closes by itself after two seconds
		stateTimer += deltaTime;
		// With 0.016-second frames the timer passes 2 on about the 126th frame, when 126 x 0.016 =
		// 2.016.
		if (stateTimer > 2) {
			state = 0;
		}

		List touchEvents = engine.getInput().getTouchEvents();
		engine.getInput().getKeyEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			touchEvents.get(i);
		}

		donateButton.dragOrSway(new TouchEvent());
	}

	/**
	 * Saves engine state and Config and stops the music. The next present call restarts the music
	 * if sound is still enabled.
	 */
	@Override
	public void pause() {
		engine.saveState();
		Config.save();
		Assets.music.stop();
	}

	/**
	 * Sends each frame's input to the handler for the current state; any state outside 0 to 4
	 * matches no case and does nothing.
	 */
	@Override
	public void update(float deltaTime) {

		switch (state) {
		case 0:
			// Home menu: key events are read and ignored, then every touch event is checked
			// against each home button in turn.
			List touchEvents = engine.getInput().getTouchEvents();
			List keyEvents = engine.getInput().getKeyEvents();
			int len = keyEvents.size();
			for (int i = 0; i < len; i++) {
				keyEvents.get(i);
			}
			len = touchEvents.size();
			for (int i = 0; i < len; i++) {

				TouchEvent event = (TouchEvent) touchEvents.get(i);

				// Switching screens does not end the loop, so the remaining events in this batch
				// are still checked against the other buttons.
				if (playButton.isClicked(event)) {

					if (Config.settings.isSoundEnabled()) {
						Assets.clickSound.play(clickVolume);
					}

					engine.setScreen(new GameLoadingScreen(engine));
				}

				if (optionsButton.isClicked(event)) {

					if (Config.settings.isSoundEnabled()) {
						Assets.clickSound.play(clickVolume);
					}

					state = 1;

					// Copies the saved settings into the staged fields, so the settings panel
					// always opens showing the values in Config.
					sfxMode = Config.settings.getSfxMode();
					musicEnabled = Config.settings.isSoundEnabled();

				}

				if (scoreButton.isClicked(event)) {

					if (Config.settings.isSoundEnabled()) {
						Assets.clickSound.play(clickVolume);
					}

					state = 2;

				}

				if (helpButton.isClicked(event)) {

					if (Config.settings.isSoundEnabled()) {
						Assets.clickSound.play(clickVolume);
					}

					// Opening help always starts at stage 0 with the animation clock at zero.
					state = 3;
					stage = 0;
					animTime = 0;
					animating = true;

				}

				// The info icon shows frame 2 while pressed and frame 1 otherwise, decided by the
				// last event of the batch.
				if (infoButton.isPressed(event)) {
					infoButton.setFrame(2);
				} else {
					infoButton.setFrame(1);
				}

				if (infoButton.isClicked(event)) {

					if (Config.settings.isSoundEnabled()) {
						Assets.clickSound.play(clickVolume);
					}

					// The timer is reset before state 4 so that updateInfo counts a full two
					// seconds from this tap.
					stateTimer = 0f;
					state = 4;
				}

				// Opens the donation page in an external viewer through an ACTION_VIEW intent.
				if (donateButton.isClicked(event)) {
					// The cast requires the engine to be a GameActivity.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.studio.example/donate"));
					((GameActivity) engine).startActivityForResult(intent, 0);
				}

				// The menu buttons get every event after the click checks above.
				playButton.handleTouch(event);
				optionsButton.handleTouch(event);
				scoreButton.handleTouch(event);
				helpButton.handleTouch(event);
				donateButton.isPressed(event);

			}
			// Only sways the donate sprite while it is visible; the panel handlers call dragOrSway
			// without this check.
			if (!donateButton.hidden) {
				donateButton.dragOrSway(new TouchEvent());
			}
			break;
		case 1:
			updateSettings(deltaTime);
			break;
		case 2:
			updateRecords(deltaTime);
			break;
		case 3:
			updateHelp(deltaTime);
			break;
		case 4:
			updateInfo(deltaTime);
			break;
		}
	}

	/**
	 * Draws the frame for the current state. It also checks the sound flag on every frame, so
	 * music follows a change made in settings or a pause right away.
	 */
	@Override
	public void present(float deltaTime) {

		if (Config.settings.isSoundEnabled()) {
			Assets.music.play();
		} else {
			Assets.music.stop();
		}

		// Every case clears the screen and redraws the whole frame. The panel states draw the home
		// menu first and then their panel on top of it.
		switch (state) {
		case 0:
			Graphics g = engine.getGraphics();
			g.clear(0x00, 0x00, 0x00);
			g.drawPixmap(Assets.background, offsetX, 0);

			// The logo has fixed positions for each layout; the same pair of positions appears in
			// the settings, records and info cases.
			if (!Config.largeScreen) {
				g.drawPixmap(Assets.logo, 215, 116);
			} else {
				g.drawPixmap(Assets.logo, 344, 138);
			}

			if (!playButton.hidden) {
				playButton.draw(deltaTime, g, Assets.playFrames);
			}
			if (!optionsButton.hidden) {
				optionsButton.draw(deltaTime, g, Assets.optionsFrames);
			}
			if (!scoreButton.hidden) {
				scoreButton.draw(deltaTime, g, Assets.scoreFrames);
			}
			if (!helpButton.hidden) {
				helpButton.draw(deltaTime, g, Assets.helpFrames);
			}

			infoButton.draw(deltaTime, g, Assets.infoFrames);
			donateButton.draw(deltaTime, g, Assets.donateFrames);

			g.drawPixmap(Assets.cornerIcon, 10, 10);
			break;
		case 1:
			g = engine.getGraphics();
			g.clear(0x00, 0x00, 0x00);
			g.drawPixmap(Assets.background, offsetX, 0);
			if (!Config.largeScreen) {
				g.drawPixmap(Assets.logo, 215, 116);
			} else {
				g.drawPixmap(Assets.logo, 344, 138);
			}
			playButton.draw(deltaTime, g, Assets.playFrames);
			optionsButton.draw(deltaTime, g, Assets.optionsFrames);
			scoreButton.draw(deltaTime, g, Assets.scoreFrames);
			helpButton.draw(deltaTime, g, Assets.helpFrames);

			donateButton.draw(deltaTime, g, Assets.donateFrames);

			g.drawPixmap(Assets.cornerIcon, 10, 10);
			g.drawPixmap(Assets.settingsBg,
					Config.screenWidth / 2 - Assets.settingsBg.getWidth() / 2,
					Config.screenHeight / 2 - Assets.settingsBg.getHeight() / 2);

			// Only the selected choice of each pair is drawn, and both choices use the same
			// settingsOn image, so the image's position shows which choice is active.
			if (sfxMode == 1) {
				sfxOnButton.draw(deltaTime, g, Assets.settingsOn);
			} else {
				sfxOffButton.draw(deltaTime, g, Assets.settingsOn);
			}

			if (musicEnabled) {
				musicOnButton.draw(deltaTime, g, Assets.settingsOn);
			} else {
				musicOffButton.draw(deltaTime, g, Assets.settingsOn);
			}
			if (!okButton.hidden) {
				okButton.draw(deltaTime, g, Assets.settingsAccept);
			}

			if (!cancelButton.hidden) {
				cancelButton.draw(deltaTime, g, Assets.settingsCancel);
			}
			break;
		case 2:
			g = engine.getGraphics();

			g.clear(0x00, 0x00, 0x00);
			g.drawPixmap(Assets.background, offsetX, 0);
			if (!Config.largeScreen) {
				g.drawPixmap(Assets.logo, 215, 116);
			} else {
				g.drawPixmap(Assets.logo, 344, 138);
			}

			playButton.draw(deltaTime, g, Assets.playFrames);
			optionsButton.draw(deltaTime, g, Assets.optionsFrames);
			scoreButton.draw(deltaTime, g, Assets.scoreFrames);
			helpButton.draw(deltaTime, g, Assets.helpFrames);

			donateButton.draw(deltaTime, g, Assets.donateFrames);

			g.drawPixmap(Assets.cornerIcon, 10, 10);

			g.drawPixmap(Assets.highScoresBg,
					Config.screenWidth / 2 - Assets.highScoresBg.getWidth() / 2,
					Config.screenHeight / 2 - Assets.highScoresBg.getHeight() / 2);

			if (!backButton.hidden) {
				backButton.draw(deltaTime, g, Assets.highScoresAccept);
			}

			// Each name is centred on x 365 and each score on x 468 by subtracting half the
			// measured text width; an 80-pixel-wide name starts at 365-40 = 325. Rows sit at y
			// 182, 227 and 271.
			if (!Config.largeScreen) {
				g.drawText(
						Config.settings.getRecordName(0),
						365 - (int) paint.measureText(Config.settings.getRecordName(0)) / 2,
						182, paint);
				// Scores are drawn only when greater than zero, so a slot with score 0 shows only
				// its name.
				if (Config.settings.getRecordScores()[0] > 0) {
					g.drawText(
							String.valueOf(Config.settings.getRecordScores()[0]),
							468
									- (int) paint.measureText(String
											.valueOf(Config.settings.getRecordScores()[0])) / 2,
							182, paint);
				}

				g.drawText(
						Config.settings.getRecordName(1),
						365 - (int) paint.measureText(Config.settings.getRecordName(1)) / 2,
						227, paint);
				if (Config.settings.getRecordScores()[1] > 0) {
					g.drawText(
							String.valueOf(Config.settings.getRecordScores()[1]),
							468
									- (int) paint.measureText(String
											.valueOf(Config.settings.getRecordScores()[1])) / 2,
							227, paint);
				}

				g.drawText(
						Config.settings.getRecordName(2),
						365 - (int) paint.measureText(Config.settings.getRecordName(2)) / 2,
						271, paint);
				if (Config.settings.getRecordScores()[2] > 0) {
					g.drawText(
							String.valueOf(Config.settings.getRecordScores()[2]),
							468
									- (int) paint.measureText(String
											.valueOf(Config.settings.getRecordScores()[2])) / 2,
							271, paint);
				}
			} else {
				// The large layout centres names on 585 and scores on 750, with rows at y 273, 340
				// and 407.
				g.drawText(
						Config.settings.getRecordName(0),
						585 - (int) paint.measureText(Config.settings.getRecordName(0)) / 2,
						273, paint);
				if (Config.settings.getRecordScores()[0] > 0) {
					g.drawText(
							String.valueOf(Config.settings.getRecordScores()[0]),
							750
									- (int) paint.measureText(String
											.valueOf(Config.settings.getRecordScores()[0])) / 2,
							273, paint);
				}

				g.drawText(
						Config.settings.getRecordName(1),
						585 - (int) paint.measureText(Config.settings.getRecordName(1)) / 2,
						340, paint);
				if (Config.settings.getRecordScores()[1] > 0) {
					g.drawText(
							String.valueOf(Config.settings.getRecordScores()[1]),
							750
									- (int) paint.measureText(String
											.valueOf(Config.settings.getRecordScores()[1])) / 2,
							340, paint);
				}

				g.drawText(
						Config.settings.getRecordName(2),
						585 - (int) paint.measureText(Config.settings.getRecordName(2)) / 2,
						407, paint);

				if (Config.settings.getRecordScores()[2] > 0) {
					g.drawText(
							String.valueOf(Config.settings.getRecordScores()[2]),
							750
									- (int) paint.measureText(String
											.valueOf(Config.settings.getRecordScores()[2])) / 2,
							407, paint);
				}
			}
			break;
		// The help panel draws the background, a banner strip for the current stage, two cards
		// timed by animTime, and the close and next buttons on top.
		case 3:

			g = engine.getGraphics();

			g.clear(0x00, 0x00, 0x00);
			g.drawPixmap(Assets.helpBg, offsetX, 0);

			// Each stage takes its banner from titleBanner one strip height lower: source y 0, 99
			// and 198 in the small layout and 0, 159 and 318 in the large one.
			if (stage == 0) {
				if (!Config.largeScreen) {
					g.drawPixmap(Assets.titleBanner, 100, 86, 0, 0, 604, 99);
				} else {
					g.drawPixmap(Assets.titleBanner, 160, 129, 0, 0, 967, 159);
				}

				// Timeline: before 0.3 only the banner shows; from 0.3 to 0.5 the left card flips;
				// from 0.5 the left card is shown; from 0.5 to 0.7 the right card flips; from 0.7
				// both cards rest and animating is cleared. At animTime 0.6 the left card and the
				// right flip are both drawn.
				if (animating) {

					if (animTime >= 0.3f && animTime <= 0.5f) {
						if (!Config.largeScreen) {
							animator.draw(deltaTime, g, Assets.cardFlip, 100, 251,
									264, 196, 3, 1, 0.01F);
						} else {
							animator.draw(deltaTime, g, Assets.cardFlip, 187, 377,
									397, 296, 3, 1, 0.01F);
						}

						// The whoosh plays during the left flip window and the chime during the
						// right flip window, and only when sound is enabled.
						if (Config.settings.isSoundEnabled()) {
							Assets.sfxWhoosh.play(0.1f);
						}
					}

					if (animTime >= 0.5f && animTime <= 0.8f) {
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							// cardFront is cut from a sheet of 264x196 faces at x 0, 264 and 528
							// and y 0 and 196. Stage 0 shows the faces at 0,0 and 264,0; stage 1
							// shows 528,0 and 0,196; stage 2 shows 264,196 and 528,196.
							g.drawPixmap(Assets.cardFront, 100, 251, 0, 0, 264, 196);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 0, 0, 397, 296);
						}
					}

					if (animTime >= 0.5f && animTime <= 0.7f) {
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 0, 0, 264, 196);
							animator.draw(deltaTime, g, Assets.cardFlip, 435, 251,
									264, 196, 3, 1, 0.01F);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 0, 0, 397, 296);
							animator.draw(deltaTime, g, Assets.cardFlip, 698, 377,
									397, 296, 3, 1, 0.01F);
						}

						if (Config.settings.isSoundEnabled()) {
							Assets.chimeSound.play(0.1f);
						}
					}

					// Setting animating to false here stops updateHelp from advancing the clock,
					// so later frames take the still branch below.
					if (animTime >= 0.7f) {
						animating = false;
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 0, 0, 264, 196);
							g.drawPixmap(Assets.cardBack, 439, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 439, 251, 264, 0, 264, 196);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 0, 0, 397, 296);
							g.drawPixmap(Assets.cardBack, 698, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 698, 377, 397, 0, 397, 296);
						}
					}
				} else {
					if (!Config.largeScreen) {
						g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
						g.drawPixmap(Assets.cardFront, 100, 251, 0, 0, 264, 196);
						g.drawPixmap(Assets.cardBack, 439, 251, 0, 0, 267, 199);
						g.drawPixmap(Assets.cardFront, 439, 251, 264, 0, 264, 196);
					} else {
						g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
						g.drawPixmap(Assets.cardFront, 187, 377, 0, 0, 397, 296);
						g.drawPixmap(Assets.cardBack, 698, 377, 0, 0, 401, 302);
						g.drawPixmap(Assets.cardFront, 698, 377, 397, 0, 397, 296);
					}
				}
			}

			// Stage 1 repeats the stage 0 timeline with the second banner strip and the next pair
			// of card faces.
			if (stage == 1) {

				if (!Config.largeScreen) {
					g.drawPixmap(Assets.titleBanner, 100, 86, 0, 99, 604, 99);
				} else {
					g.drawPixmap(Assets.titleBanner, 160, 129, 0, 159, 967, 159);
				}

				if (animating) {

					if (animTime >= 0.3f && animTime <= 0.5f) {
						if (!Config.largeScreen) {
							animator.draw(deltaTime, g, Assets.cardFlip, 100, 251,
									264, 196, 3, 1, 0.01F);
						} else {
							animator.draw(deltaTime, g, Assets.cardFlip, 187, 377,
									397, 296, 3, 1, 0.01F);
						}

						if (Config.settings.isSoundEnabled()) {
							Assets.sfxWhoosh.play(0.1f);
						}
					}

					if (animTime >= 0.5f && animTime <= 0.8f) {
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 528, 0, 264, 196);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							// The large sheet uses 397x296 faces, so 397 * 2 = 794 selects the
							// third face in the top row.
							g.drawPixmap(Assets.cardFront, 187, 377, 0 + 397 * 2, 0,
									397, 296);
						}
					}

					if (animTime >= 0.5f && animTime <= 0.7f) {
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 528, 0, 264, 196);
							animator.draw(deltaTime, g, Assets.cardFlip, 435, 251,
									264, 196, 3, 1, 0.01F);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 0 + 397 * 2, 0,
									397, 296);
							animator.draw(deltaTime, g, Assets.cardFlip, 698, 377,
									397, 296, 3, 1, 0.01F);
						}

						if (Config.settings.isSoundEnabled()) {
							Assets.chimeSound.play(0.1f);
						}
					}

					if (animTime >= 0.7f) {
						animating = false;
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 528, 0, 264, 196);
							g.drawPixmap(Assets.cardBack, 439, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 439, 251, 0, 196, 264, 196);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 0 + 397 * 2, 0,
									397, 296);
							g.drawPixmap(Assets.cardBack, 698, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 698, 377, 0, 296, 397, 296);
						}
					}
				} else {
					if (!Config.largeScreen) {
						g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
						g.drawPixmap(Assets.cardFront, 100, 251, 528, 0, 264, 196);
						g.drawPixmap(Assets.cardBack, 439, 251, 0, 0, 267, 199);
						g.drawPixmap(Assets.cardFront, 439, 251, 0, 196, 264, 196);

					} else {
						g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
						g.drawPixmap(Assets.cardFront, 187, 377, 0 + 397 * 2, 0, 397,
								296);
						g.drawPixmap(Assets.cardBack, 698, 377, 0, 0, 401, 302);
						g.drawPixmap(Assets.cardFront, 698, 377, 0, 296, 397, 296);
					}
				}
			}

			// Stage 2 repeats the same timeline with the third banner strip and the bottom-row
			// faces.
			if (stage == 2) {
				if (!Config.largeScreen) {
					g.drawPixmap(Assets.titleBanner, 100, 86, 0, 198, 604, 99);
				} else {
					g.drawPixmap(Assets.titleBanner, 160, 129, 0, 318, 967, 159);
				}

				if (animating) {
					if (animTime >= 0.3f && animTime <= 0.5f) {
						if (!Config.largeScreen) {
							animator.draw(deltaTime, g, Assets.cardFlip, 100, 251,
									264, 196, 3, 1, 0.01F);
						} else {
							animator.draw(deltaTime, g, Assets.cardFlip, 187, 377,
									397, 296, 3, 1, 0.01F);
						}

						if (Config.settings.isSoundEnabled()) {
							Assets.sfxWhoosh.play(0.1f);
						}
					}
					if (animTime >= 0.5f && animTime <= 0.8f) {
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 264, 196, 264, 196);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 397, 296, 397, 296);
						}
					}
					if (animTime >= 0.5f && animTime <= 0.7f) {
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 264, 196, 264, 196);
							animator.draw(deltaTime, g, Assets.cardFlip, 435, 251,
									264, 196, 3, 1, 0.01F);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 397, 296, 397, 296);
							animator.draw(deltaTime, g, Assets.cardFlip, 698, 377,
									397, 296, 3, 1, 0.01F);
						}

						if (Config.settings.isSoundEnabled()) {
							Assets.chimeSound.play(0.1f);
						}
					}
					if (animTime >= 0.7f) {
						animating = false;
						if (!Config.largeScreen) {
							g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 100, 251, 264, 196, 264, 196);
							g.drawPixmap(Assets.cardBack, 439, 251, 0, 0, 267, 199);
							g.drawPixmap(Assets.cardFront, 439, 251, 528, 196, 264, 196);
						} else {
							g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 187, 377, 397, 296, 397, 296);
							g.drawPixmap(Assets.cardBack, 698, 377, 0, 0, 401, 302);
							g.drawPixmap(Assets.cardFront, 698, 377, 794, 296, 397, 296);
						}
					}
				} else {
					if (!Config.largeScreen) {
						g.drawPixmap(Assets.cardBack, 100, 251, 0, 0, 267, 199);
						g.drawPixmap(Assets.cardFront, 100, 251, 264, 196, 264, 196);
						g.drawPixmap(Assets.cardBack, 439, 251, 0, 0, 267, 199);
						g.drawPixmap(Assets.cardFront, 439, 251, 528, 196, 264, 196);
					} else {
						g.drawPixmap(Assets.cardBack, 187, 377, 0, 0, 401, 302);
						g.drawPixmap(Assets.cardFront, 187, 377, 397, 296, 397, 296);
						g.drawPixmap(Assets.cardBack, 698, 377, 0, 0, 401, 302);
						g.drawPixmap(Assets.cardFront, 698, 377, 794, 296, 397, 296);
					}
				}
			}

			// The close and next buttons are drawn last so they sit above the banner and cards in
			// every stage.
			closeButton.draw(deltaTime, g, Assets.closeFrames);
			nextButton.draw(deltaTime, g, Assets.nextFrames);

			break;
		// The info panel draws the full home menu with the credits image centred over it.
		case 4:
			g = engine.getGraphics();

			g.clear(0x00, 0x00, 0x00);
			g.drawPixmap(Assets.background, offsetX, 0);
			if (!Config.largeScreen) {
				g.drawPixmap(Assets.logo, 215, 116);
			} else {
				g.drawPixmap(Assets.logo, 344, 138);
			}

			playButton.draw(deltaTime, g, Assets.playFrames);
			optionsButton.draw(deltaTime, g, Assets.optionsFrames);
			scoreButton.draw(deltaTime, g, Assets.scoreFrames);
			helpButton.draw(deltaTime, g, Assets.helpFrames);
			infoButton.draw(deltaTime, g, Assets.infoFrames);
			donateButton.draw(deltaTime, g, Assets.donateFrames);

			g.drawPixmap(Assets.cornerIcon, 10, 10);

			g.drawPixmap(Assets.credits,
					Config.screenWidth / 2 - Assets.credits.getWidth() / 2,
					Config.screenHeight / 2 - Assets.credits.getHeight() / 2);

			break;
		}

	}

	@Override
	public void resume() {

	}

	public int getState() {
		return state;
	}

	/**
	 * Forces the screen back to the home menu whatever value is passed in.
	 */
	public void resetState(int i) {
		state = 0;
	}
}
