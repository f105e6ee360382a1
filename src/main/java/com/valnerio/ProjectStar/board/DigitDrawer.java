package com.valnerio.ProjectStar.board;

import com.valnerio.ProjectStar.framework.Graphics;
import com.valnerio.ProjectStar.framework.Image;

public final class DigitDrawer {

	// draws the number right to left, one character cell of the digit strip at a time
	public static void drawDigits(Graphics g, Image digitsImage, int x, int y, int chrWidth, int chrHeight,
			int number) {
		for (int i = String.valueOf(number).length() - 1; i >= 0; i--) {
			// Source x is digit * chrWidth + 1, so 7 at width 10 starts at 71, and cells overlap
			// by one pixel. The number must be non-negative, because '-' fails to parse.
			g.drawPixmap(digitsImage, x, y,
					Integer.parseInt("" + String.valueOf(number).charAt(i)) * chrWidth + 1, 0, chrWidth, chrHeight);
			x -= chrWidth - 1;
		}
	}
}
