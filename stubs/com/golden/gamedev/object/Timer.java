/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

/** Answers true each time its delay has passed. */
public class Timer {

	private final int delay;
	private long currentTick;

	public Timer(int delay) {
		this.delay = delay;
	}

	public boolean action(long elapsedTime) {
		currentTick += elapsedTime;
		if (currentTick >= delay) {
			currentTick -= delay;
			return true;
		}
		return false;
	}
}
