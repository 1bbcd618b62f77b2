/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** An image at a position in the world, drawn through the shared background's view. */
public class Sprite {

	private BufferedImage image;
	private double x, y;
	private boolean active = true;

	public Sprite() {
	}

	public Sprite(BufferedImage image) {
		this(image, 0, 0);
	}

	public Sprite(BufferedImage image, double x, double y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void forceX(double x) {
		this.x = x;
	}

	public void forceY(double y) {
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void update(long elapsedTime) {
	}

	public void render(Graphics2D g) {
		Background bg = getBackground();
		g.drawImage(image, (int) (x - bg.getX()) + bg.clipX, (int) (y - bg.getY()) + bg.clipY, null);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Whether any part of the sprite falls inside the background's clip. */
	public boolean isOnScreen() {
		Background bg = getBackground();
		double sx = x - bg.getX(), sy = y - bg.getY();
		int w = (image == null) ? 0 : image.getWidth(), h = (image == null) ? 0 : image.getHeight();
		return sx + w > 0 && sy + h > 0 && sx < bg.clipW && sy < bg.clipH;
	}

	public Background getBackground() {
		return Background.getDefaultBackground();
	}
}
