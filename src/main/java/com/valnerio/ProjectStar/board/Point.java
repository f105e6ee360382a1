/*
 * Plain mutable pair of int coordinates; the empty constructor leaves both at 0.
 */
package com.valnerio.ProjectStar.board;

public final class Point {

	public int y;
	public int x;

	public Point() {

	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
