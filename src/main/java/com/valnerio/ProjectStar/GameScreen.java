/*
 * Runs one timed round of a drag-and-drop matching game, plus its pause menu, high-score name
 * entry and results screen, as a three-state machine. update drives the state and present draws it
 * from the same fields. State 0 plays a short countdown, state 1 is live play, and state 2 covers
 * both the pause menu and game over, told apart by gameOver. During play the ball is dragged onto
 * a 2x2 wheel area: a match adds the ball's row to hitSet, six distinct rows score a point and
 * extend the round timer, and a miss cuts two seconds. After game over, a score above any of the
 * three records opens the soft keyboard for a name of up to three characters. The results panel
 * then slides in, and only after that are retry and menu accepted.
 */
package com.valnerio.ProjectStar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.engine.input.events.KeyInputEvent;
import com.valnerio.ProjectStar.board.Animator;
import com.valnerio.ProjectStar.board.BoardView;
import com.valnerio.ProjectStar.board.DigitDrawer;
import com.valnerio.ProjectStar.board.Button;
import com.valnerio.ProjectStar.board.Frame;
import com.valnerio.ProjectStar.board.LoopingAnimation;
import com.valnerio.ProjectStar.board.Point;
import com.valnerio.ProjectStar.board.Stopwatch;
import com.valnerio.ProjectStar.board.StopwatchDisplay;
import com.valnerio.ProjectStar.board.SwayingSprite;
import com.valnerio.ProjectStar.framework.Engine;
import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;
import com.valnerio.ProjectStar.framework.Screen;
import com.valnerio.ProjectStar.framework.TouchEvent;
import com.valnerio.ProjectStar.platform.GameActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class GameScreen extends Screen
{
	/**
	 * 0 is the countdown, 1 is play, 2 is the pause menu or game over; update and present both
	 * switch on this value.
	 */
	private int state;
	/**
	 * keyboardToggled mirrors whether the soft keyboard was last toggled open, because
	 * toggleSoftInput only flips it. showKeyboardHint asks the end of the state-2 update to toggle
	 * it. canTouchHit limits the grab sound to one play per press. The two sound flags keep each
	 * results slide sound to a single play.
	 */
	private boolean gameOver, introDone,
		keyboardToggled, nameEntryPending,
		showKeyboardHint, canTouchHit,
		sliderSoundPlayed, slideBackSoundPlayed;
	/**
	 * gameTimer counts the round down; countdown first runs the intro count, then is replaced by a
	 * stopwatch counting play time up.
	 */
	private StopwatchDisplay gameTimer;
	private Stopwatch countdown;
	private Button pauseButton, resumeButton, exitButton,
		retryButton, menuButton, submitButton;
	/**
	 * Holds the row numbers matched in the current set; adding a row already present does not grow
	 * it, so six distinct rows are needed for a point.
	 */
	private HashSet hitSet;
	/**
	 * scoreStep is the milliseconds added to the round per point, starting at 4100 and dropping by
	 * 100 per point while the wheel speeds up, never below 100. comboIndex runs 1 to 7 to pick the
	 * combo note.
	 */
	private int score,
		scoreStep = 4100, comboIndex = 1;
	private BoardView wheel;
	private SwayingSprite ball;
	/**
	 * bounceEffect is built as a ShakeTween over the bonus image but stored as an Animator, so
	 * only the Animator members are used on it here.
	 */
	private Animator hitEffect = new Animator(Assets.hitEffectSheet, Assets.hitEffectFrames, 0.033f, 0),
		missEffect = new Animator(Assets.missEffectSheet, Assets.missEffectFrames, 0.033f, 0),
		bounceEffect = new ShakeTween(this, Assets.bonus, 100, 0.03f, 0);
	private LoopingAnimation hitIcon, missIcon, comboIcon,
		backdrop, cover, panel, sparkle, pulseIcon;
	private DigitDrawer digits;
	private Paint textPaint;
	/**
	 * Negative shift that centres a background wider than the screen, e.g. a 900 px image on an
	 * 800 px screen gives -50.
	 */
	private int offsetX = 0;
	private InputMethodManager mgr;
	/**
	 * Round length in milliseconds, one minute, matching the setMinutes(1) given to gameTimer.
	 */
	private int durationMs = 60000;
	private float clickVolume = 0.3f;
	/**
	 * A single space is the placeholder for no name typed yet; DEL restores it instead of emptying
	 * the string, so the length is never zero.
	 */
	private String inputText = " ";
	/**
	 * Last countdown second that was drawn, compared each frame to restart the pulse animation
	 * when the number changes.
	 */
	private int lastIconState = 0;
	/**
	 * Seconds since the last bonus and the last miss; starting at 5 means no timer tint at the
	 * start, and they stop counting once past 5.
	 */
	private float flashTimer = 5.0f, shakeTimer = 5.0f;

	public GameScreen(Engine engine)
	{
		super(engine);
		
		// Centres the background horizontally only when it overflows the screen; a narrower one
		// stays at x = 0.
		if(Assets.background.getWidth() > Config.screenWidth)
			offsetX -= (Assets.background.getWidth() - Config.screenWidth) / 2;
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		// Both start true, so the first game-over frame with a record score opens the keyboard
		// without a tap.
		nameEntryPending = true;
		showKeyboardHint = true;
		canTouchHit = true;
		
		gameTimer = new StopwatchDisplay();
		gameTimer.setMinutes(1);
		countdown = new Stopwatch();
		countdown.setSeconds(3);
		
		// The pause button sits at (2, 2) and is 2 px larger than its image each way; its bounds
		// cover the whole button.
		pauseButton = new Button(2, 2, Assets.pauseUp.getWidth() + 2, Assets.pauseUp.getHeight() + 2, 1, 10.0f, 0, 0);
		pauseButton.setBounds(0, 0, pauseButton.getWidth(), pauseButton.getHeight());
		score = 0;
		digits = new DigitDrawer();
		hitSet = new HashSet();
		// The results panel starts off the left edge, half a screen width out, and is vertically
		// centred; the results intro slides it right.
		panel = new LoopingAnimation(0 - (Config.screenWidth * 50) / 100, Config.screenHeight / 2 - Assets.resultPanel.getHeight() / 2, Assets.resultPanel.getWidth() / 11, Assets.resultPanel.getHeight(), 1, 1, 1);
		// Gives the bonus effect a single frame covering the whole bonus image; its transform
		// matrix is reset on every new bonus.
		bounceEffect.addFrame(new Frame(0, 0, Assets.bonus.getWidth(), Assets.bonus.getHeight()));
		bounceEffect.transform = new Matrix();
		int ballSize = 180;

		// Two fixed layouts: the large-screen values are about 1.5 times the small ones, e.g.
		// wheel cell 95 becomes 143 and ball 180 becomes 270.
		if(!Config.largeScreen){
			wheel = new BoardView(2, 359, 95, 180);
			hitIcon = new LoopingAnimation(746, 73, 19, 19, 1, 1.0f, 0);
			missIcon = new LoopingAnimation(777, 73, 19, 19, 1, 1.0f, 0);
			comboIcon = new LoopingAnimation(721, 60, 80, 147, 1, 1.0f, 0);
			resumeButton = new Button(engine.getGraphics().getWidth() / 2 - 73, engine.getGraphics().getHeight() / 2 - 55, 200, 53, 1, 1.0f, 0, 0);
			exitButton = new Button(engine.getGraphics().getWidth() / 2 - 50, engine.getGraphics().getHeight() / 2 + 15, 153, 40, 1, 1.0f, 0, 0);
			pulseIcon = new LoopingAnimation(engine.getGraphics().getWidth() / 2 - 48, engine.getGraphics().getHeight() / 2 - 56, 97, 113, 9, 0.01f, 0);
			backdrop = new LoopingAnimation(0, 0, 902, 594, 1, 1.0f, 0);
			// Backdrop and cover start past the right edge and slide left during the results intro
			// to 125 and 721.
			backdrop.setX(800);
			backdrop.setY(65);
			cover = new LoopingAnimation(0, 0, 247, 457, 5, 0.03f, 1);
			cover.setX(1400);
			cover.setY(40);
			sparkle = new LoopingAnimation(0, 0, 32, 32, 3, 0.08f, 0);
			// Marked finished so nothing plays until gameplay restarts it.
			sparkle.setFinished(true);
			bounceEffect.position = new Point(530, 480);
			bounceEffect.setFinished(true);
			retryButton = new Button(486, 217, 85, 35, 1, 0.1f, 0, 0);
			retryButton.setBounds(0, 0, retryButton.getWidth(), retryButton.getHeight());
			menuButton = new Button(486, 259, 85, 35, 1, 0.1f, 0, 0);
			menuButton.setBounds(0, 0, menuButton.getWidth(), menuButton.getHeight());
			textPaint.setTextSize(50);
			submitButton = new Button(Config.screenWidth / 2 + 42, 158, 134, 97, 1, 0.1f, 0, 0);
			submitButton.setBounds(0, 0, submitButton.getWidth(), submitButton.getHeight());
		} else {
			wheel = new BoardView(2, 617, 143, 270);
			hitIcon = new LoopingAnimation(1197, 110, 29, 29, 1, 1.0f, 0);
			missIcon = new LoopingAnimation(1244, 110, 29, 29, 1, 1.0f, 0);
			comboIcon = new LoopingAnimation(1159, 90, 121, 222, 1, 1.0f, 0);
			resumeButton = new Button(engine.getGraphics().getWidth() / 2 - 150, engine.getGraphics().getHeight() / 2 - 102, 300, 80, 1, 1.0f, 0, 0);
			exitButton = new Button(engine.getGraphics().getWidth() / 2 - 115, engine.getGraphics().getHeight() / 2 + 2, 230, 60, 1, 1.0f, 0, 0);
			pulseIcon = new LoopingAnimation(engine.getGraphics().getWidth() / 2 - 72, engine.getGraphics().getHeight() / 2 - 85, 145, 170, 14, 0.01f, 0);
			backdrop = new LoopingAnimation(0, 0, 902, 594, 1, 1.0f, 0);
			backdrop.setX(1280);
			backdrop.setY(100);
			cover = new LoopingAnimation(0, 0, 371, 687, 5, 0.03f, 1);
			cover.setX(2185);
			cover.setY(60);
			sparkle = new LoopingAnimation(0, 0, 32, 32, 3, 0.08f, 0);
			sparkle.setFinished(true);
			bounceEffect.position = new Point(800, 720);
			bounceEffect.setFinished(true);
			retryButton = new Button(742, 328, 128, 53, 1, 0.1f, 0, 0);
			retryButton.setBounds(0, 0, retryButton.getWidth(), retryButton.getHeight());
			menuButton = new Button(741, 391, 128, 53, 1, 0.1f, 0, 0);
			menuButton.setBounds(0, 0, menuButton.getWidth(), menuButton.getHeight());
			textPaint.setTextSize(70);
			submitButton = new Button(Config.screenWidth / 2 + 76, 236, 134, 97, 1, 0.1f, 0, 0);
			submitButton.setBounds(0, 0, submitButton.getWidth(), submitButton.getHeight());
			ballSize = 270;
		}

		resumeButton.setBounds(0, 0, resumeButton.getWidth(), resumeButton.getHeight());
		exitButton.setBounds(0, 0, exitButton.getWidth(), exitButton.getHeight());
		resumeButton.setFinished(true);
		exitButton.setFinished(true);
		// Frame 2 is the idle look; update switches to frame 1 while a button is pressed.
		resumeButton.setFrame(2);
		exitButton.setFrame(2);
		hitIcon.setFrame(0);
		missIcon.setFrame(0);
		comboIcon.setFrame(0);
		hitIcon.setFinished(true);
		missIcon.setFinished(true);
		comboIcon.setFinished(true);
		// Every new screen, including one created by Retry, begins in the countdown state.
		state = 0;

		// The ball is vertically centred near the left edge; its base position is where it returns
		// after each release.
		if(!Config.largeScreen) ball = new SwayingSprite(70, engine.getGraphics().getHeight() / 2 - ballSize / 2, ballSize, ballSize, 1, 10.0f, 0, 1);
		else ball = new SwayingSprite(120, engine.getGraphics().getHeight() / 2 - ballSize / 2, ballSize, ballSize, 1, 10.0f, 0, 1);

		ball.setBounds(0, 0, ballSize, ballSize);
		ball.setRow(1);
		hitEffect.position = new Point(0, 0);
		hitEffect.setFinished(true);
		missEffect.position = new Point(0, 0);
		missEffect.setFinished(true);
		// The engine must be a GameActivity; any other engine type makes this cast throw
		// ClassCastException.
		mgr = (InputMethodManager) ((GameActivity)engine).getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Music is loaded once into the shared Assets field and reused, so a retry does not reload
		// the track.
		if(Assets.music == null) Assets.music = engine.getAudio().newMusic("music/ingame.ogg");
		Assets.music.setLooping(true);
		Assets.music.setVolume(0.3f);
		Assets.music.play();
	}

	/**
	 * Stops both stopwatches and enters state 2; gameOver stays false, so state 2 shows the pause
	 * menu, and Resume restarts both stopwatches.
	 */
	public final void pause()
	{
		gameTimer.pause();
		countdown.pause();
		state = 2;
	}
	
	public final int getState()
	{
		return state;
	}

	@Override
	public final void update(float deltaTime)
	{
		List touchEvents, keys;
		int len;
		switch(state)
		{
			case 0:
				// Touch and key events are read and dropped, so nothing acts during the countdown.
				touchEvents = engine.getInput().getTouchEvents();
				engine.getInput().getKeyEvents();
				len = touchEvents.size();
				for(int i = 0; i < len; i ++)
					touchEvents.get(i);
				countdown.update();
				// The first frame starts a 4000 ms downward count; present shows 3, 2 and 1 from
				// its seconds value.
				if(!countdown.isStarted())
				{
					countdown.configure(4000, "DOWN");
					countdown.start();
				}
				// When the intro ends, countdown is replaced by a fresh stopwatch counting up from
				// 0, and the round timer starts at durationMs.
				if(countdown.isFinished() || countdown.getSeconds() == 0)
				{
					countdown = new Stopwatch();
					state = 1;
					countdown.configure(0, "UP");
					gameTimer.configure(durationMs, "DOWN");
					countdown.start();
					gameTimer.start();
				}
				break;
			case 1:
				// These counters feed the timer tint in present; resetting either one to 0 shows
				// the tint for about one second.
				if(flashTimer <= 5.0f)
					flashTimer += deltaTime;
				if(shakeTimer <= 5.0f)
					shakeTimer += deltaTime;
				hitEffect.advance(deltaTime);
				missEffect.advance(deltaTime);
				// While the bonus effect runs, it drifts up and left by 1 px per frame; on the
				// frame it finishes, the sparkle starts at (140, 60).
				if(!bounceEffect.isFinished())
				{
					bounceEffect.advance(deltaTime);
					bounceEffect.position.x --;
					bounceEffect.position.y --;
					if(bounceEffect.isFinished())
					{
						sparkle.setX(140);
						sparkle.setY(60);
						sparkle.elapsed = 0;
						sparkle.setFrame(1);
						sparkle.setFinished(false);
					}
				}
				if(gameTimer.isRunning())
				{
					gameTimer.update();
					countdown.update();
				}
				// Time running out ends the round; the record jingle plays if the score beats any
				// one of the three stored scores.
				if(gameTimer.isFinished())
				{
					gameOver = true;
					if(score > Config.settings.getRecordScores()[0] ||
						score > Config.settings.getRecordScores()[1] ||
						score > Config.settings.getRecordScores()[2])
					if(Config.settings.isSoundEnabled()) Assets.newRecord.play(1.0f);
					state = 2;
				}
				touchEvents = engine.getInput().getTouchEvents();
				engine.getInput().getKeyEvents();
				len = touchEvents.size();
				for(int i = 0; i < len; i ++)
				{
					TouchEvent event = (TouchEvent)touchEvents.get(i);
					if(pauseButton.isClicked(event))
					{
						if(Config.settings.isSoundEnabled()) Assets.clickSound.play(clickVolume);
						pause();
					}
					pauseButton.handleTouch(event);
					ball.handleTouch(event);
					// The grab sound plays once when a press starts; canTouchHit is set back on
					// release.
					if(ball.pressed && canTouchHit && Config.settings.isSoundEnabled())
					{
						Assets.grab.play(0.4f);
						canTouchHit = false;
					}
					if(ball.isClicked(event))
					{
						canTouchHit = true;
						// Matching uses the ball's centre, while the wheel area and quadrant tests
						// use the touch point.
						int ballX = ball.getX() + ball.getWidth() / 2,
							ballY = ball.getY() + ball.getHeight() / 2,
							effectX, effectY;
						// The wheel area is a square two cells wide at the wheel origin; the shift
						// doubles the cell size.
						if(isInside(event, wheel.getX(), wheel.getY(), wheel.getCellSize() << 1, wheel.getCellSize() << 1))
						{
							if(wheel.isMatch(ballX, ballY, ball.getRow()))
							{
								hitSet.add(ball.getRow());
								// Picks the cell under the touch to centre the effect. With strict
								// bounds, border pixels fail all three tests and fall to the
								// bottom-right cell, e.g. x = 96 for a wheel at x = 2 with 95 px
								// cells.
								if(isInside(event, wheel.getX(), wheel.getY(), wheel.getCellSize(), wheel.getCellSize()))
								{
									effectX = wheel.getX();
									effectY = wheel.getY();
								} else if(isInside(event, wheel.getX() + wheel.getCellSize(), wheel.getY(), wheel.getCellSize(), wheel.getCellSize())) {
									effectX = wheel.getX() + wheel.getCellSize();
									effectY = wheel.getY();
								} else if(isInside(event, wheel.getX(), wheel.getY() + wheel.getCellSize(), wheel.getCellSize(), wheel.getCellSize())) {
									effectX = wheel.getX();
									effectY = wheel.getY() + wheel.getCellSize();
								} else {
									effectX = wheel.getX() + wheel.getCellSize();
									effectY = wheel.getY() + wheel.getCellSize();
								}
								hitEffect.time = 0;
								hitEffect.setFrameIndex(1);
								hitEffect.setFinished(false);
								hitEffect.position.x = effectX + (wheel.getCellSize() / 2);
								hitEffect.position.y = effectY + (wheel.getCellSize() / 2);
								// Six distinct rows complete a set: the set is cleared, a point is
								// scored and time is added.
								if(hitSet.size() == 6)
								{
									hitSet.clear();
									score ++;
									// Reaching 999 ends the round at once, which keeps the score
									// to at most three digits for the results screen.
									if(score == 999)
									{
										gameOver = true;
										if(score > Config.settings.getRecordScores()[0] ||
                                                score > Config.settings.getRecordScores()[1] ||
                                                score > Config.settings.getRecordScores()[2])
											if(Config.settings.isSoundEnabled()) Assets.newRecord.play(1.0f);
										state = 2;
									}
									// Each point slows the wheel by 0.01 while its speed is above
									// 1, and shrinks the time bonus by 100 ms.
									if(wheel.getSpeed() > 1)
									{
										wheel.setSpeed(wheel.getSpeed() - 0.01f);
										if(scoreStep > 100) scoreStep -= 100;
									}
									// The timer is reconfigured with the extended time limit
									// rather than paused and resumed.
									gameTimer.configure(gameTimer.getLimit() + scoreStep, "DOWN");
									// Restarts the bonus effect at its fixed start point;
									// flashTimer = 0 turns on the bonus tint of the timer digits.
									bounceEffect.setFinished(false);
									bounceEffect.transform.reset();
									if(Config.settings.isSoundEnabled()) Assets.bonusSound.play(0.7f);
									if(!Config.largeScreen)
									{
										bounceEffect.position.x = 530;
										bounceEffect.position.y = 480;
									} else {
										bounceEffect.position.x = 800;
										bounceEffect.position.y = 720;
									}
									bounceEffect.setFrameIndex(1);
									flashTimer = 0;
								}
								// The wheel picks the ball's next row from its current one.
								ball.setRow(wheel.roll(ball.getRow()));
								hitIcon.setFrame(1);
								missIcon.setFrame(0);
								if(Config.settings.isSoundEnabled())
								{
									// Consecutive hits step through the notes 1, 2, 3, 2, 3, 4, 5;
									// after the seventh, comboIndex wraps back to 1.
									switch(comboIndex)
									{
										case 1: Assets.comboNote1.play(1.0f); break;
										case 2: Assets.comboNote2.play(1.0f); break;
										case 3: Assets.comboNote3.play(1.0f); break;
										case 4: Assets.comboNote2.play(1.0f); break;
										case 5: Assets.comboNote3.play(1.0f); break;
										case 6: Assets.comboNote4.play(1.0f); break;
										case 7: Assets.comboNote5.play(1.0f); break;
									}
								}
								comboIndex ++;
								if(comboIndex == 8) comboIndex = 1;
							} else {
								// On a miss the miss indicator lights, the alert tint starts and
								// the combo restarts; hitSet is left as it was.
								hitIcon.setFrame(0);
								missIcon.setFrame(1);
								shakeTimer = 0;
								if(isInside(event, wheel.getX(), wheel.getY(), wheel.getCellSize(), wheel.getCellSize()))
								{
									effectX = wheel.getX();
									effectY = wheel.getY();
								} else if(isInside(event, wheel.getX() + wheel.getCellSize(), wheel.getY(), wheel.getCellSize(), wheel.getCellSize())) {
									effectX = wheel.getX() + wheel.getCellSize();
									effectY = wheel.getY();
								} else if(isInside(event, wheel.getX(), wheel.getY() + wheel.getCellSize(), wheel.getCellSize(), wheel.getCellSize())) {
									effectX = wheel.getX();
									effectY = wheel.getY() + wheel.getCellSize();
								} else {
									effectX = wheel.getX() + wheel.getCellSize();
									effectY = wheel.getY() + wheel.getCellSize();
								}
								missEffect.time = 0;
								missEffect.setFrameIndex(1);
								missEffect.setFinished(false);
								missEffect.position.x = effectX + (wheel.getCellSize() / 2);
								// The miss effect is raised above the cell centre, by 16 px on
								// small screens and 23 px on large ones.
								if(Config.largeScreen) missEffect.position.y = effectY - 23 + (wheel.getCellSize() / 2);
								else missEffect.position.y = effectY - 16 + (wheel.getCellSize() / 2);
								// A miss shortens the round limit by 2000 ms.
								gameTimer.configure(gameTimer.getLimit() - 2000, "DOWN");
								if(Config.settings.isSoundEnabled()) Assets.miss.play(1.0f);
								comboIndex = 1;
							}
						} else {
							// Releasing outside the wheel has no penalty; it only clears both
							// indicators.
							hitIcon.setFrame(0);
							missIcon.setFrame(0);
						}
						// After any release the ball snaps back to its base position.
						ball.setX(ball.getBaseX());
						ball.setY(ball.getBaseY());
					}
				}
				// An empty event lets the ball sway in place while not held.
				if(!ball.pressed) ball.dragOrSway(new TouchEvent());
				// The meter shows the rows collected so far (0 to 5), or frame 6 once at least one
				// set has been scored and a new set has no rows yet.
				if(score > 0 && hitSet.size() == 0)
					comboIcon.setFrame(6);
				else
					comboIcon.setFrame(hitSet.size());
				wheel.advance(deltaTime);
				break;
			case 2:
				keys = engine.getInput().getKeyEvents();
				for(int i = 0; i < keys.size(); i ++)
				{
					KeyInputEvent key = (KeyInputEvent)keys.get(i);
					if(gameOver)
					{
						// Enter toggles the keyboard and flips keyboardToggled to match; clearing
						// showKeyboardHint stops the end of update from toggling it a second time.
						if(key.keyCode == KeyEvent.KEYCODE_ENTER && key.type == 1)
						{
							if(inputText.length() > 0)
							{
								mgr.toggleSoftInput(0, 0);
								if(keyboardToggled) keyboardToggled = false;
								else keyboardToggled = true;
								showKeyboardHint = false;
							}
						}
						// Deleting the only character brings back the placeholder, e.g. "A"
						// becomes " " and "AB" becomes "A".
						if(key.keyCode == KeyEvent.KEYCODE_DEL && key.type == 1)
						{
							if(inputText.length() == 1)
								inputText = " ";
							else
								inputText = inputText.substring(0, inputText.length() - 1);
						}
						// Leaving with Back works only after the results intro has finished.
						if(key.keyCode == KeyEvent.KEYCODE_BACK && key.type == 1)
						{
							if(gameOver && introDone)
							{
								Assets.music.pause();
								engine.setScreen(new LoadingScreen(engine));
							}
						}
						if(!(key.keyCode == KeyEvent.KEYCODE_ENTER || key.keyCode == KeyEvent.KEYCODE_DEL || key.keyCode == KeyEvent.KEYCODE_BACK))
						{
							// The length is taken before appending so the third character can be
							// detected below.
							len = inputText.length();
							if(key.type == 1 && Character.isLetterOrDigit(key.keyChar) && inputText.length() < 3)
							{
								// The placeholder is recognised by identity with the same " "
								// literal assigned on delete and at construction; the first
								// character replaces it instead of being appended.
								if(inputText == " ")
									inputText = String.valueOf(key.keyChar).toUpperCase(Locale.US);
								else
									inputText += String.valueOf(key.keyChar).toUpperCase(Locale.US);
							}
							// The third character closes the keyboard: " " to "A" to "AB" (len 2)
							// to "ABC" (length 3) toggles it.
							if(len == 2 && inputText.length() == 3)
							{
								mgr.toggleSoftInput(0, 0);
								if(keyboardToggled) keyboardToggled = false;
								else keyboardToggled = true;
								showKeyboardHint = false;
							}
						}
					} else {
						// While paused, any key except Back toggles the soft keyboard and
						// records it as hidden.
						if(key.keyCode != KeyEvent.KEYCODE_BACK)
						{
							mgr.toggleSoftInput(0, 0);
							keyboardToggled = false;
						}
					}
				}
				touchEvents = engine.getInput().getTouchEvents();
				engine.getInput().getKeyEvents();
				len = touchEvents.size();
				for(int i = 0; i < len; i ++)
				{
					TouchEvent event = (TouchEvent)touchEvents.get(i);
					if(gameOver)
					{
						// Retry and Menu only respond after the results slide-in has finished.
						if(introDone)
						{
							retryButton.handleTouch(event);
							menuButton.handleTouch(event);
							if(retryButton.isClicked(event))
							{
								if(Config.settings.isSoundEnabled()) Assets.clickSound.play(clickVolume);
								// Retry builds a fresh screen that starts at the countdown with
								// the music still playing.
								engine.setScreen(new GameScreen(engine));
							}
							if(menuButton.isClicked(event))
							{
								if(Config.settings.isSoundEnabled()) Assets.clickSound.play(clickVolume);
								Assets.music.pause();
								engine.setScreen(new LoadingScreen(engine));
							}
						}
						if(nameEntryPending)
						{
							if(!Config.largeScreen)
							{
								// Tapping the name box area sets the hint, and the end of update
								// then toggles the keyboard.
								if(isInside(event, 255, 155, 150, 50) && event.type == 1)
									showKeyboardHint = true;
							} else {
								if(isInside(event, 454, 250, 210, 70) && event.type == 1)
									showKeyboardHint = true;
							}
							submitButton.isPressed(event);
							// Submit is ignored while the name is still the placeholder.
							if(submitButton.isClicked(event) && inputText != " ")
							{
								if(keyboardToggled)
								{
									mgr.toggleSoftInput(0, 0);
									keyboardToggled = false;
								}
								// Finds the first rank whose stored score this score beats, then
								// inserts the name and score there.
								for(int rank = 0; rank < Config.settings.getRecordScores().length; rank ++)
								{
									if(score > Config.settings.getRecordScores()[rank])
									{
										// shift the lower entries down by one place
										for(int slot = 2; slot >= 0 && slot > rank; slot --)
										{
											// Moves entries down one place from the bottom: for
											// rank 0, slot 2 takes slot 1, then slot 1 takes slot
											// 0, and the new entry goes into slot 0.
											Config.settings.setName(Config.settings.getRecordName(slot - 1), slot);
											Config.settings.setScore(Config.settings.getRecordScores()[slot - 1], slot);
										}
										Config.settings.setName(inputText, rank);
										Config.settings.setScore(score, rank);
										nameEntryPending = false;
										showKeyboardHint = false;
										// Saves the engine state and then the settings right away,
										// and the break keeps the entry to a single rank.
										engine.saveState();
										Config.save();
										break;
									}
								}
							}
						}
					}
					else
					{
						// Frame 1 shows the pressed look, and frame 2 the idle one.
						if(resumeButton.isPressed(event))
							resumeButton.setFrame(1);
						else
							resumeButton.setFrame(2);
						if(exitButton.isPressed(event))
							exitButton.setFrame(1);
						else
							exitButton.setFrame(2);
						if(resumeButton.isClicked(event))
						{
							if(Config.settings.isSoundEnabled()) Assets.clickSound.play(clickVolume);
							// Resume returns to play and restarts both stopwatches that pause()
							// stopped.
							state = 1;
							gameTimer.resume();
							countdown.resume();
						}
						if(exitButton.isClicked(event))
						{
							if(Config.settings.isSoundEnabled()) Assets.clickSound.play(clickVolume);
							Assets.music.pause();
							engine.setScreen(new LoadingScreen(engine));
						}
					}
				}
				// The pause menu has nothing further to update.
				if(!gameOver) return;
				else if(nameEntryPending)
				{
					// A score that beats a record uses the pending hint to toggle the keyboard;
					// any other score skips name entry and goes straight to the results intro.
					if(score > Config.settings.getRecordScores()[0] ||
							score > Config.settings.getRecordScores()[1] ||
							score > Config.settings.getRecordScores()[2])
					{
						if(showKeyboardHint)
						{
							mgr.toggleSoftInput(0,0);
							if(keyboardToggled) keyboardToggled = false;
							else keyboardToggled = true;
							showKeyboardHint = false;
						}
					} else {
						nameEntryPending = false;
					}
				}
				else if(!introDone)
				{
					if(!Config.largeScreen)
					{
						// The panel slides right 20 px per frame until its x reaches the screen
						// width; on an 800 px screen it starts at -400, so this takes 60 frames.
						if(panel.getX() < engine.getGraphics().getWidth())
						{
							if(Config.settings.isSoundEnabled() && !sliderSoundPlayed) Assets.slideIn.play(0.5f);
							panel.setX(panel.getX() + 20);
							sliderSoundPlayed = true;
						} else {
							// Next, backdrop and cover slide left together 10 px per frame. Once
							// the backdrop is no further right than 125, both snap to their final
							// places, e.g. 800 becomes 120 after 68 steps and is set to 125.
							if(backdrop.getX() > 125)
							{
								if(Config.settings.isSoundEnabled() && !slideBackSoundPlayed) Assets.slideBack.play(1.0f);
								backdrop.setX(backdrop.getX() - 10);
								cover.setX(cover.getX() - 10);
								slideBackSoundPlayed = true;
							} else {
								backdrop.setX(125);
								cover.setX(721);
								introDone = true;
							}
						}
					} else {
						// Same intro on the large layout, with 32 px and 16 px steps and end
						// points of 200 and 1092.
						if(panel.getX() < engine.getGraphics().getWidth())
						{
							if(Config.settings.isSoundEnabled() && !sliderSoundPlayed) Assets.slideIn.play(0.5f);
							panel.setX(panel.getX() + 32);
							sliderSoundPlayed = true;
						} else {
							if(backdrop.getX() > 200)
							{
								if(Config.settings.isSoundEnabled() && !slideBackSoundPlayed) Assets.slideBack.play(1.0f);
								backdrop.setX(backdrop.getX() - 16);
								cover.setX(cover.getX() - 16);
								slideBackSoundPlayed = true;
							} else {
								backdrop.setX(200);
								cover.setX(1092);
								introDone = true;
							}
						}
					}
				}
				break;
		}
	}

	@Override
	public final void present(float deltaTime)
	{
		// The music follows the sound setting on every frame, so toggling sound takes effect at
		// once.
		if(Config.settings.isSoundEnabled()) Assets.music.play();
		else Assets.music.pause();
		Graphics graphics;
		switch(state)
		{
			case 0:
				graphics = engine.getGraphics();
				graphics.drawPixmap(Assets.background, offsetX, 0);
				if(!Config.largeScreen)
				{
					graphics.drawPixmap(Assets.sidePanel, 330, 0);
					gameTimer.draw(graphics, Assets.digits, (graphics.getWidth() / 2) + 9, 34, 18, 21, 8);
				} else {
					graphics.drawPixmap(Assets.sidePanel, 573, 0);
					gameTimer.draw(graphics, Assets.digits, 685, 50, 29, 34, 11);
				}
				comboIcon.draw(deltaTime, graphics, Assets.comboMeter);
				hitIcon.draw(deltaTime, graphics, Assets.hitIndicator);
				missIcon.draw(deltaTime, graphics, Assets.missIndicator);
				// Restarts the pulse animation whenever the displayed second changes, so each
				// number animates from its first frame.
				if(countdown.getSeconds() != lastIconState)
				{
					lastIconState = countdown.getSeconds();
					pulseIcon.elapsed = 0;
					pulseIcon.setFrame(1);
					pulseIcon.setFinished(false);
				}
				// Only the values 3, 2 and 1 have images; any other value draws no number.
				switch(countdown.getSeconds())
				{
					case 1: pulseIcon.draw(deltaTime, graphics, Assets.one); break;
					case 2: pulseIcon.draw(deltaTime, graphics, Assets.two); break;
					case 3: pulseIcon.draw(deltaTime, graphics, Assets.three); break;
				}
				break;
			case 1:
				graphics = engine.getGraphics();
				graphics.drawPixmap(Assets.background, offsetX, 0);
				// The bonus effect is drawn before the side panel, so the panel covers any
				// overlap.
				if(!bounceEffect.isFinished())
					bounceEffect.draw(graphics);
				if(!Config.largeScreen) graphics.drawPixmap(Assets.sidePanel, 330, 0);
				else graphics.drawPixmap(Assets.sidePanel, 573, 0);
				comboIcon.draw(deltaTime, graphics, Assets.comboMeter);
				hitIcon.draw(deltaTime, graphics, Assets.hitIndicator);
				missIcon.draw(deltaTime, graphics, Assets.missIndicator);
				wheel.draw(graphics);
				if(pauseButton.pressed) pauseButton.draw(deltaTime, graphics, Assets.pauseDown);
				else pauseButton.draw(deltaTime, graphics, Assets.pauseUp);
				Image timerDigits;
				// Picks the digit tint: plain when both events are over a second old, the alert
				// tint for about a second after a miss, and otherwise the bonus tint.
				if(shakeTimer > 1 && flashTimer > 1)
					timerDigits = Assets.digits;
				else if(shakeTimer < 1)
					timerDigits = Assets.alertDigits;
				else
					timerDigits = Assets.bonusDigits;
				if(!Config.largeScreen)
				{
					// In the last ten seconds of a running timer the alert digits are shown,
					// whatever tint was picked.
					if(gameTimer.getMinutes() <= 0 && gameTimer.getSeconds() < 10 && gameTimer.isRunning())
						gameTimer.draw(graphics, Assets.alertDigits, (graphics.getWidth() / 2) + 9, 34, 18, 21, 8);
					else
						gameTimer.draw(graphics, timerDigits, (graphics.getWidth() / 2) + 9, 34, 18, 21, 8);
					digits.drawDigits(graphics, Assets.digits, 776, 27, 18, 21, score);
				} else {
					if(gameTimer.getMinutes() <= 0 && gameTimer.getSeconds() < 10 && gameTimer.isRunning())
						gameTimer.draw(graphics, Assets.alertDigits, 685, 50, 29, 34, 11);
					else
						gameTimer.draw(graphics, timerDigits, 685, 50, 29, 34, 11);
					digits.drawDigits(graphics, Assets.digits, 1240, 40, 29, 44, score);
				}
				if(!hitEffect.isFinished())
					hitEffect.draw(graphics);
				if(!missEffect.isFinished())
					missEffect.draw(graphics);
				// The ball is drawn last so it stays above the wheel and the effects while
				// dragged.
				ball.draw(deltaTime, graphics, Assets.ball);
				break;
			// Redraws the play scene without the effects, then dims it under the pause or
			// game-over layers.
			case 2:
				graphics = engine.getGraphics();
				graphics.drawPixmap(Assets.background, offsetX, 0);
				if(!Config.largeScreen) graphics.drawPixmap(Assets.sidePanel, 330, 0);
				else graphics.drawPixmap(Assets.sidePanel, 573, 0);
				comboIcon.draw(deltaTime, graphics, Assets.comboMeter);
				hitIcon.draw(deltaTime, graphics, Assets.hitIndicator);
				missIcon.draw(deltaTime, graphics, Assets.missIndicator);
				wheel.draw(graphics);
				ball.draw(deltaTime, graphics, Assets.ball);
				// Always draws the up image, because no presses reach the pause button in this
				// state.
				pauseButton.draw(deltaTime, graphics, Assets.pauseUp);
				if(!Config.largeScreen)
				{
					if(gameTimer.getMinutes() <= 0 && gameTimer.getSeconds() < 10 && gameTimer.isRunning())
						gameTimer.draw(graphics, Assets.alertDigits, (graphics.getWidth() / 2) + 9, 34, 18, 21, 8);
					else
						gameTimer.draw(graphics, Assets.digits, (graphics.getWidth() / 2) + 9, 34, 18, 21, 8);
					// After game over the small score is hidden, because the results panel shows
					// it.
					if(!gameOver)
						digits.drawDigits(graphics, Assets.digits, 776, 27, 18, 21, score);
				} else {
					if(gameTimer.getMinutes() <= 0 && gameTimer.getSeconds() < 10 && gameTimer.isRunning())
						gameTimer.draw(graphics, Assets.alertDigits, 685, 50, 29, 34, 11);
					else
						gameTimer.draw(graphics, Assets.digits, 685, 50, 29, 34, 11);
					if(!gameOver)
						digits.drawDigits(graphics, Assets.digits, 1240, 40, 29, 44, score);
				}
				// Dims the whole screen with black at alpha 180; the extra pixel covers the right
				// and bottom edges.
				graphics.drawRect(0, 0, Config.screenWidth + 1, Config.screenHeight + 1, Color.argb(180, 0, 0, 0));
				if(!gameOver)
				{
					if(!Config.largeScreen)
					{
						graphics.drawPixmap(Assets.pauseBoard, (engine.getGraphics().getWidth() / 2) - 185, (engine.getGraphics().getHeight() / 2) - 113);
						resumeButton.draw(deltaTime, graphics, Assets.resumeButton);
						exitButton.draw(deltaTime, graphics, Assets.quitButton);
					} else {
						graphics.drawPixmap(Assets.pauseBoard, (engine.getGraphics().getWidth() / 2) - 318, (engine.getGraphics().getHeight() / 2) - 188);
						resumeButton.draw(deltaTime, graphics, Assets.resumeButton);
						exitButton.draw(deltaTime, graphics, Assets.quitButton);
					}
				} else {
					// This view only shows for a record score; a non-record score has
					// nameEntryPending cleared by update.
					if(nameEntryPending)
					{
						if(score > Config.settings.getRecordScores()[0] ||
							score > Config.settings.getRecordScores()[1] ||
							score > Config.settings.getRecordScores()[2])
						{
							if(!Config.largeScreen)
							{
								graphics.drawPixmap(Assets.newHighBg, (Config.screenWidth / 2) - 180, 0);
								// Centres the name on a point 112 px into the banner: on an 800 px
								// screen, 220 + 112 = 332, minus half the text width.
								int offset = ((Config.screenWidth / 2) - 180) + 112 - (int)textPaint.measureText(inputText) / 2;
								graphics.drawText(inputText, offset, 198, textPaint);
							} else {
								graphics.drawPixmap(Assets.newHighBg, (Config.screenWidth / 2) - 256, 0);
								int offset = ((Config.screenWidth / 2) - 256) + 175 - (int)textPaint.measureText(inputText) / 2;
								graphics.drawText(inputText, offset, 310, textPaint);
							}
							// The OK image is hidden while pressed, which gives visual feedback on
							// the tap.
							if(!submitButton.pressed)
								submitButton.draw(deltaTime, graphics, Assets.newHighOk);
						}
					} else {
						panel.draw(deltaTime, graphics, Assets.resultPanel);
						cover.draw(deltaTime, graphics, Assets.resultCover);
						backdrop.draw(deltaTime, graphics, Assets.resultBackdrop);
						if(introDone)
						{
							if(!Config.largeScreen)
							{
								// One- or two-digit scores are drawn in big digits. For three
								// digits the first is drawn small and the last two big, e.g. 123
								// gives 1 small and 23 big.
								if(String.valueOf(score).length() == 1 || String.valueOf(score).length() == 2)
									digits.drawDigits(graphics, Assets.bigDigits, 290, 205, 90, 106, score);
								else {
									int firstCharacter = Integer.parseInt(String.valueOf(score).substring(0, 1));
									int lastCharacters = Integer.parseInt(String.valueOf(score).substring(1, 3));
									digits.drawDigits(graphics, Assets.bigDigits, 290, 205, 90, 106, lastCharacters);
									digits.drawDigits(graphics, Assets.digits, 185, 218, 18, 21, firstCharacter);
								}
							} else {
								if(String.valueOf(score).length() == 1 || String.valueOf(score).length() == 2)
									digits.drawDigits(graphics, Assets.bigDigits, 450, 310, 145, 170, score);
								else {
									int firstCharacter = Integer.parseInt(String.valueOf(score).substring(0, 1));
									int lastCharacters = Integer.parseInt(String.valueOf(score).substring(1, 3));
									digits.drawDigits(graphics, Assets.bigDigits, 450, 310, 145, 170, lastCharacters);
									digits.drawDigits(graphics, Assets.digits, 290, 330, 29, 44, firstCharacter);
								}
							}
							// The Retry and Menu images are drawn only while pressed.
							if(retryButton.pressed)
								retryButton.draw(deltaTime, graphics, Assets.btRetry);
							if(menuButton.pressed)
								menuButton.draw(deltaTime, graphics, Assets.btMenu);
						}
					}
				}
				break;
		}
	}

	/**
	 * Strict bounds: a point counts as inside only when left < x < left + width - 1 (likewise for
	 * y), e.g. left 2 and width 95 accept x from 3 to 95.
	 */
	private static boolean isInside(TouchEvent event, int left, int top, int width, int height)
	{
		return event.x > left &&
			event.x < left + width - 1 &&
			event.y > top &&
			event.y < top + height - 1;
	}

	/**
	 * Saves state and settings and stops the music when the app pauses; a running round is also
	 * paused, while a countdown or a screen already in state 2 keeps its state.
	 */
	@Override
	public final void onPause() { engine.saveState(); Config.save(); Assets.music.pause(); if (state == 1) pause(); }

	/**
	 * Pauses only a running round, leaving the countdown and state 2 as they are.
	 */
	@Override
	public final void onInterrupt() { if (state == 1) pause(); }
}
