/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Opens a window of the given size and runs the game in it. */
public class GameLoader {

	private Game game;

	public void setup(Game game, Dimension size, boolean fullscreen) {
		this.game = game;
		game.size = size;
	}

	public void start() {
		final Game g = game;
		Class<?> named = g.getClass();
		while (named.isAnonymousClass()) {
			named = named.getSuperclass();
		}
		Frame frame = new Frame(named.getSimpleName());
		Canvas canvas = new Canvas() {
			public void paint(Graphics gr) {
				g.show(gr);
			}

			public void update(Graphics gr) {
				paint(gr);
			}
		};
		canvas.setPreferredSize(g.size);
		frame.add(canvas);
		frame.setResizable(false);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				g.exitRequested = true;
			}
		});
		g.bsGraphics = frame;
		g.canvas = canvas;
		frame.setVisible(true);
		canvas.requestFocus();
		int status = 0;
		try {
			g.run();
		} catch (Throwable t) {
			g.notifyError(t);
			status = 1;
		}
		frame.dispose();
		System.exit(status);
	}
}
