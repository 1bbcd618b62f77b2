/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

/** The view onto the world: its location in the world and the screen area (clip) it is shown in. */
public class Background {

	private static Background defaultBackground;
	private double x, y;
	int clipX, clipY, clipW = Integer.MAX_VALUE, clipH = Integer.MAX_VALUE;

	public static Background getDefaultBackground() {
		if (defaultBackground == null) {
			defaultBackground = new Background();
		}
		return defaultBackground;
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipW = width;
		clipH = height;
	}

	public void setLocation(double x, double y) {
		setAbsoluteLocation(x, y);
	}

	public void setAbsoluteLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
