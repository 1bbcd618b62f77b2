/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Text in a java.awt.Font; y is the top of the text. */
public class GameFont {

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int CENTER = 3;

	private final Font font;
	private final FontMetrics metrics;

	public GameFont(Font font) {
		this.font = font;
		metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);
	}

	public int getWidth(String text) {
		return metrics.stringWidth(text);
	}

	public int getHeight() {
		return metrics.getHeight();
	}

	public void drawString(Graphics2D g, String text, int x, int y) {
		g.setFont(font);
		g.drawString(text, x, y + metrics.getAscent());
	}

	/** Draws the text left-aligned at x, right-aligned to x + width, or centred in that span. */
	public void drawString(Graphics2D g, String text, int alignment, int x, int y, int width) {
		if (alignment == RIGHT) {
			x += width - getWidth(text);
		} else if (alignment == CENTER) {
			x += (width - getWidth(text)) / 2;
		}
		drawString(g, text, x, y);
	}
}
