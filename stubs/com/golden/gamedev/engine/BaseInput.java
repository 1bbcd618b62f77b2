/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.engine;

/** Keyboard state as the game loop sees it, one frame at a time. */
public abstract class BaseInput {

	public static final int NO_KEY = Integer.MIN_VALUE;

	/** The key code pressed in this frame, or NO_KEY. */
	public abstract int getKeyPressed();

	public abstract boolean isKeyPressed(int keyCode);

	public abstract boolean isKeyDown(int keyCode);

	/** Called by the loop at the start of each frame: takes in the input that came since the last one. */
	public abstract void update();
}
