/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev;

import com.golden.gamedev.engine.BaseAudio;
import com.golden.gamedev.engine.BaseInput;
import com.golden.gamedev.engine.input.AWTInput;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.object.GameFontManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * A game: the engine's parts, a frame loop (update, render into a back buffer that keeps its content, show)
 * and helpers for images, keys and sound.
 */
public abstract class Game {

	public boolean distribute;
	public BaseInput bsInput;
	public BaseAudio bsSound;
	public BaseAudio bsMusic;
	/** The window; null when the game runs without one. */
	public Frame bsGraphics;
	public GameFontManager fontManager;

	Dimension size;
	Canvas canvas;
	volatile boolean exitRequested;
	private BufferedImage buffer;
	private long frameDelay = 20;
	private int fps, frames;
	private long fpsTime;
	private GameFont fpsFont;

	/** Creates the engine's parts; called again, it keeps the window and the input. */
	protected void initEngine() {
		if (bsInput == null) {
			bsInput = new AWTInput(canvas);
		}
		if (buffer == null) {
			buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		}
		bsSound = new BaseAudio();
		bsMusic = new BaseAudio();
		fontManager = new GameFontManager();
		fpsFont = fontManager.getFont(new Font("Dialog", Font.BOLD, 12));
	}

	public abstract void initResources();

	public abstract void update(long elapsedTime);

	public abstract void render(Graphics2D g);

	void run() {
		initEngine();
		initResources();
		runGame();
	}

	/** A plain game loops until the window closes. */
	void runGame() {
		loop(null);
	}

	/** Runs frames of the object (or of this game alone when null) while it is running; an interrupt ends them. */
	void loop(GameObject object) {
		long last = System.currentTimeMillis();
		while (object == null || object.running) {
			try {
				Thread.sleep(Math.max(1, last + frameDelay - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			long elapsed = now - last;
			last = now;
			countFPS(now);
			bsInput.update();
			if (exitRequested) {
				exitRequested = false;
				notifyExit();
			}
			if (object != null) {
				object.update(elapsed);
			}
			update(elapsed);
			Graphics2D g = buffer.createGraphics();
			if (object != null) {
				object.render(g);
			}
			render(g);
			g.dispose();
			if (canvas != null) {
				Graphics gr = canvas.getGraphics();
				if (gr != null) {
					show(gr);
					gr.dispose();
				}
				Toolkit.getDefaultToolkit().sync();
			}
		}
	}

	void show(Graphics g) {
		if (buffer != null) {
			g.drawImage(buffer, 0, 0, null);
		}
	}

	private void countFPS(long now) {
		frames++;
		if (now - fpsTime >= 1000) {
			fps = frames;
			frames = 0;
			fpsTime = now;
		}
	}

	public BufferedImage getImage(String path) {
		try {
			BufferedImage image = ImageIO.read(new File(path));
			if (image == null) {
				throw new IOException("not an image");
			}
			return image;
		} catch (IOException e) {
			throw new RuntimeException("Resource not found (" + path + "): " + e.getMessage(), e);
		}
	}

	public BufferedImage getImage(String path, boolean useMask) {
		return getImage(path);
	}

	/** Cuts one image into cols x rows equal frames, left to right, then top to bottom. */
	public BufferedImage[] getImages(String path, int cols, int rows, boolean useMask) {
		BufferedImage image = getImage(path);
		int w = image.getWidth() / cols, h = image.getHeight() / rows;
		BufferedImage[] images = new BufferedImage[cols * rows];
		for (int i = 0; i < images.length; i++) {
			images[i] = image.getSubimage((i % cols) * w, (i / cols) * h, w, h);
		}
		return images;
	}

	public int getWidth() {
		return size.width;
	}

	public int getHeight() {
		return size.height;
	}

	public boolean keyPressed(int keyCode) {
		return bsInput.isKeyPressed(keyCode);
	}

	public boolean keyDown(int keyCode) {
		return bsInput.isKeyDown(keyCode);
	}

	public void showCursor() {
		if (canvas != null) {
			canvas.setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}

	public void playSound(String audiofile) {
		bsSound.play(audiofile);
	}

	public void setFPS(int fps) {
		frameDelay = 1000 / fps;
	}

	public void drawFPS(Graphics2D g, int x, int y) {
		g.setColor(Color.BLACK);
		fpsFont.drawString(g, "FPS = " + fps, x, y);
	}

	protected void notifyError(Throwable error) {
		error.printStackTrace();
	}

	protected void notifyExit() {
		System.exit(0);
	}
}
