/*
 * Draws a Board's 2x2 grid by copying one tile per cell from Assets.pieces, placed at the board
 * origin and offset by cellSize per column and row.
 */
package com.valnerio.ProjectStar.board;

import com.valnerio.ProjectStar.Assets;
import com.valnerio.ProjectStar.framework.Graphics;

public final class BoardView extends Board {

	public BoardView(float speed, int x, int y, int size) {
		super(speed, x, y, size);
	}

	public final void draw(Graphics g) {
		// Tiles are stacked vertically, so the tile for value v starts at (v - 1) * cellSize;
		// value 3 with cellSize 100 reads from y = 200.
		g.drawPixmap(Assets.pieces, getX(), getY(), 0, (cells[0][0] - 1) * getCellSize(), getCellSize(),
				getCellSize());
		g.drawPixmap(Assets.pieces, getX() + getCellSize(), getY(), 0, (cells[0][1] - 1) * getCellSize(),
				getCellSize(), getCellSize());
		g.drawPixmap(Assets.pieces, getX(), getY() + getCellSize(), 0, (cells[1][0] - 1) * getCellSize(),
				getCellSize(), getCellSize());
		g.drawPixmap(Assets.pieces, getX() + getCellSize(), getY() + getCellSize(), 0,
				(cells[1][1] - 1) * getCellSize(), getCellSize(), getCellSize());
	}
}
