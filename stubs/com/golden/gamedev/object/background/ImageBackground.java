/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object.background;

import com.golden.gamedev.object.Background;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** A background image. */
public class ImageBackground extends Background {

	private final BufferedImage image;

	public ImageBackground(BufferedImage image) {
		this.image = image;
	}

	/** Draws the w x h part of the image at (xbg, ybg) on the screen at (x, y). */
	public void render(Graphics2D g, int xbg, int ybg, int x, int y, int w, int h) {
		g.drawImage(image, x, y, x + w, y + h, xbg, ybg, xbg + w, ybg + h, null);
	}
}
