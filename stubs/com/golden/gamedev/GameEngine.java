/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev;

/** Runs one game object after another, picked by nextGameID, until getGame answers null. */
public abstract class GameEngine extends Game {

	public int nextGameID = 0;

	public abstract GameObject getGame(int gameID);

	void runGame() {
		GameObject game;
		while ((game = getGame(nextGameID)) != null) {
			game.start();
		}
	}
}
