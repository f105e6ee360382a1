/*
 * Draws the stopwatch reading from one digit strip image, left to right from x. Two minute digits
 * come first, then a separator, two second digits, a second separator and three millisecond
 * digits.
 */
package com.valnerio.ProjectStar.board;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;

public final class StopwatchDisplay extends Stopwatch {

	public final void draw(Graphics g, Image digits, int x, int y, int numWidth, int height, int colWidth) {
		for(int i = 0; i < this.formatMinutes().length(); i++) {
			// Digit d is read from source x d*numWidth+1, so 4 with numWidth 10 reads from x 41;
			// each glyph moves x by its width plus one.
			g.drawPixmap(digits, x, y, Integer.parseInt(this.formatMinutes().charAt(i) + "") * numWidth + 1, 0, numWidth, height);
			x += numWidth + 1;
		}
		// The two separator glyphs follow the ten digits, at numWidth*10 and colWidth beyond that.
		g.drawPixmap(digits, x, y, numWidth * 10, 0, colWidth, height);
		x += colWidth + 1;
		for(int i = 0; i < this.formatSeconds().length(); i++) {
			g.drawPixmap(digits, x, y, Integer.parseInt(this.formatSeconds().charAt(i) + "") * numWidth + 1, 0, numWidth, height);
			x += numWidth + 1;
		}
		g.drawPixmap(digits, x, y, numWidth * 10 + colWidth, 0, colWidth, height);
		x += colWidth + 1;
		for(int i = 0; i < this.formatMillis().length(); i++) {
			g.drawPixmap(digits, x, y, Integer.parseInt(this.formatMillis().charAt(i) + "") * numWidth + 1, 0, numWidth, height);
			x += numWidth + 1;
		}
	}
}
