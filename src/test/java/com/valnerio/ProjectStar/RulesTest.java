package com.valnerio.ProjectStar;

import static org.junit.Assert.*;

import com.valnerio.ProjectStar.board.Board;
import com.valnerio.ProjectStar.framework.ObjectPool;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

// The rules under the jobs, on the board classes and the framework alone.
public class RulesTest {

	@Test
	public void poolHandsFreedObjectsBackUpToItsMax() {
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
		Board board = new Board(2, 0, 0, 100);
		Set<Integer> faces = new HashSet<>();
		int face = 1;
		faces.add(face);
		for (int i = 0; i < 5; i++) {
			face = board.nextFrame(face);
			assertTrue(board.isMatch(50, 50, face) || board.isMatch(150, 50, face) || board.isMatch(50, 150, face)
					|| board.isMatch(150, 150, face));
			faces.add(face);
		}
		assertEquals(6, faces.size());
		// The cell borders are no cell's.
		assertFalse(board.isMatch(99, 50, face) || board.isMatch(100, 50, face));
	}
}
