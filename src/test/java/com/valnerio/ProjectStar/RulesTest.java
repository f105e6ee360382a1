/*
 * Checks the board and framework classes directly, without Robolectric or an activity: pool reuse,
 * face rolls, the wheel's timer, stopwatch pausing, button bounds and sprite dragging. Touch
 * events are built by hand with only a type and a position.
 */
package com.valnerio.ProjectStar;

import static org.junit.Assert.*;

import com.valnerio.ProjectStar.board.Board;
import com.valnerio.ProjectStar.board.BoardView;
import com.valnerio.ProjectStar.board.Button;
import com.valnerio.ProjectStar.board.Stopwatch;
import com.valnerio.ProjectStar.board.SwayingSprite;
import com.valnerio.ProjectStar.framework.ObjectPool;
import com.valnerio.ProjectStar.framework.TouchEvent;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

// The rules under the jobs, on the board classes and the framework alone.
public class RulesTest {

	@Test
	public void poolHandsFreedObjectsBackUpToItsMax() {
		// With a maximum of 1 the pool keeps only one freed object: first is kept, second is
		// dropped, so the second obtain builds a new object.
		ObjectPool pool = new ObjectPool(Object::new, 1);
		Object first = pool.obtain();
		Object second = pool.obtain();
		assertNotSame(first, second);
		pool.free(first);
		pool.free(second);
		assertSame(first, pool.obtain());
		assertNotSame(second, pool.obtain());
	}

	@Test
	public void nextFrameIsOnTheBoardAndSixInARowAreAllDifferent() {
		// The probes at 50 and 150 fall in the four cells of a 2x2 board with cells of size 100.
		Board board = new Board(2, 0, 0, 100);
		Set<Integer> faces = new HashSet<>();
		int face = 1;
		faces.add(face);
		for (int i = 0; i < 5; i++) {
			// Each roll must give a face that shows on the board and differs from all five before
			// it, so six faces appear in all.
			face = board.roll(face);
			assertTrue(board.isMatch(50, 50, face) || board.isMatch(150, 50, face) || board.isMatch(50, 150, face)
					|| board.isMatch(150, 150, face));
			faces.add(face);
		}
		assertEquals(6, faces.size());
		// The cell borders are no cell's.
		assertFalse(board.isMatch(99, 50, face) || board.isMatch(100, 50, face));
	}

	@Test
	public void aBoardViewTurnsAtItsOwnSpeed() {
		BoardView view = new BoardView(1, 0, 0, 100);
		view.advance(1.5f);
		// Advancing 1.5 s at speed 1 leaves the timer at 0 rather than 0.5.
		assertEquals(0f, (Float) AppHost.field(view, "timer"), 0);
	}

	private static int elapsed(Stopwatch watch) {
		// update comes before reading the formatted fields; minutes are left out, which is fine
		// for runs under a minute.
		watch.update();
		return Integer.parseInt(watch.formatSeconds()) * 1000 + Integer.parseInt(watch.formatMillis());
	}

	@Test
	public void aPausedStopwatchStandsStillEachTime() throws InterruptedException {
		Stopwatch watch = new Stopwatch();
		watch.start();
		Thread.sleep(30);
		watch.pause();
		int paused = elapsed(watch);
		assertTrue(paused >= 30);
		Thread.sleep(30);
		assertEquals(paused, elapsed(watch));
		watch.resume();
		// Resuming and pausing at once must add less than the 300 ms sleep.
		watch.pause();
		Thread.sleep(300);
		int again = elapsed(watch);
		assertTrue(again >= paused && again - paused < 300);
	}

	private static TouchEvent touch(int type, int x, int y) {
		TouchEvent event = new TouchEvent();
		event.type = type;
		event.x = x;
		event.y = y;
		return event;
	}

	@Test
	public void aButtonTakesARectAddedAfterItsFrameTable() {
		Button button = new Button(100, 100, 50, 50, 1, 5, 0, 0);
		button.setFrameRects(new int[][] { { 0, 0, 10, 10 } });
		// Bounds set after the frame table decide the hit area, and 125,125 must count as a press.
		button.setBounds(20, 20, 10, 10);
		assertTrue(button.isPressed(touch(0, 125, 125)));
	}

	@Test
	public void aSpriteDraggedPastItsTurnSwaysBackAfterRelease() {
		SwayingSprite sprite = new SwayingSprite(100, 100, 20, 20, 1, 10, 0, 1);
		sprite.setBounds(0, 0, 20, 20);
		// Dragging from 110,110 up to 110,60 moves the top from 100 to 50; a release there counts
		// as a click, and 100 empty events sway it back to within 10 of 100.
		sprite.dragOrSway(touch(0, 110, 110));
		sprite.dragOrSway(touch(2, 110, 60));
		assertEquals(50, sprite.getY());
		assertTrue(sprite.isClicked(touch(1, 110, 60)));
		for (int i = 0; i < 100; i++)
			sprite.dragOrSway(new TouchEvent());
		assertTrue(sprite.getY() >= 90 && sprite.getY() <= 110);
	}
}
