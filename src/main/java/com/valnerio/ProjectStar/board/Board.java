package com.valnerio.ProjectStar.board;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

/**
 * Holds a 2x2 grid of face values drawn from dice. advance moves them around every speed time
 * units, and roll replaces them.
 */
public class Board {
	
	private float timer;
	private int[] dice = { 1, 2, 3, 4 };
	private int[] extraDice = { 5, 6 };
	private Set seen = new HashSet();
	private int originX;
	private int originY;
	private int cellSize;
	private Random random;
	private float speed;
	protected int[][] cells;
	
	public Board(float speed, int x, int y, int size) {
		originX = x;
		originY = y;
		cellSize = size;
		random = new Random();
		this.speed = speed;
		cells = new int[2][2];
		cells[0][0] = 0;
		cells[0][1] = 0;
		cells[1][0] = 0;
		cells[1][1] = 0;
		randomizeCells();
	}
	
	// Places the first four dice into the four cells in random order.
	private void randomizeCells() {
		int[] picks = new int[4];
		cells[0][0] = 0;
		cells[0][1] = 0;
		cells[1][0] = 0;
		cells[1][1] = 0;
		int pickNo = 0;
		int r;
		// Draws 1 to 4 until each has come up once, so the cells end up holding a permutation of
		// dice[0..3]. The order in which values first appear decides the cell, row by row.
		do {
			r = random.nextInt(4) + 1;
			boolean notUnique = false;
			for (int d : picks) {
				if (d == r) {
					notUnique = true;
					break;
				}
			}

			if (!notUnique) {
				for (int i = 0; i < picks.length; i++)
					if (picks[i] == 0) {
						picks[i] = r;
						pickNo++;
						break;
					}

				switch (pickNo) {
				case 1:
					cells[0][0] = dice[r - 1];
					break;

				case 2:
					cells[0][1] = dice[r - 1];
					break;

				case 3:
					cells[1][0] = dice[r - 1];
					break;

				case 4:
					cells[1][1] = dice[r - 1];
					break;
				}
			}
		} while (pickNo < 4);
	}
	
	public final float getSpeed() {
		return speed;
	}
	
	// Picks a new target number not seen recently and reshuffles the remaining dice.
	public final int roll(int prevNum) {
		Stack<Integer> stack = new Stack<Integer>();
		// prevNum joins the excluded set. Once six values are excluded the set is cleared, so the
		// draw below still has values to pick.
		seen.add(prevNum);
		int target = -1;
		boolean next = false;
		if (seen.size() == 6) {
			seen.clear();
			next = false;
		}
		while (!next) {
			int r = random.nextInt(6) + 1;
			if (!seen.contains(r)) {
				target = r;
				dice[0] = r;
				next = true;
			}
		}

		next = false;
		// Collects the five values other than target in random order. The loop ends once all five
		// are on the stack.
		while (!next) {
			int r = random.nextInt(6) + 1;
			if (r != target) {
				if (!stack.contains(r))
					stack.push(r);
				if (stack.size() == 5)
					next = true;
			}
		}

		dice[1] = stack.pop();
		dice[2] = stack.pop();
		dice[3] = stack.pop();
		extraDice[0] = stack.pop();
		extraDice[1] = stack.pop();
		// dice[0] is target, so the new target is always among the four cells. The two values in
		// extraDice stay off the board until the next roll.
		randomizeCells();
		// Restarts the countdown so the new layout stays for a full period.
		timer = 0.0F;
		return target;
	}
	
	public final void setSpeed(float speed) {
		this.speed = speed;
	}
	
	// Whether (x, y) lies inside the cell that shows num.
	public final boolean isMatch(int x, int y, int num) {
		// The bounds are strict, so a one-pixel frame around each cell misses. With origin (0,0)
		// and cellSize 100, the top-left cell takes x and y from 1 to 98, and the right column
		// takes x from 101 to 198.
		return x > originX && x < originX + cellSize - 1 && y > originY
				&& y < originY + cellSize - 1 && cells[0][0] == num
				|| x > originX + cellSize
				&& x < originX + (cellSize << 1) - 1 && y > originY
				&& y < originY + cellSize - 1 && cells[0][1] == num
				|| x > originX && x < originX + cellSize - 1
				&& y > originY + cellSize
				&& y < originY + (cellSize << 1) - 1
				&& cells[1][0] == num
				|| x > originX + cellSize
				&& x < originX + (cellSize << 1) - 1
				&& y > originY + cellSize
				&& y < originY + (cellSize << 1) - 1
				&& cells[1][1] == num;
	}
	
	public final int getX() {
		return originX;
	}
	
	public final void advance(float deltaTime) {
		timer += deltaTime;
		// This changes positions only, not which values are on the board.
		if (timer >= speed) {
			randomizeCells();
			timer = 0.0F;
		}
	}
	
	public final int getY() {
		return originY;
	}
	
	public final int getCellSize() {
		return cellSize;
	}
}
