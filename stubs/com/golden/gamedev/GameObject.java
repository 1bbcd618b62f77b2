/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev;

import com.golden.gamedev.engine.BaseAudio;
import com.golden.gamedev.engine.BaseInput;
import com.golden.gamedev.object.GameFontManager;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** One screen of a GameEngine; start() runs it in the parent's window until finish(). Starts nest. */
public abstract class GameObject {

	public final GameEngine parent;
	public final BaseInput bsInput;
	public final BaseAudio bsSound;
	public final BaseAudio bsMusic;
	public final GameFontManager fontManager;
	boolean running;

	public GameObject(GameEngine parent) {
		this.parent = parent;
		bsInput = parent.bsInput;
		bsSound = parent.bsSound;
		bsMusic = parent.bsMusic;
		fontManager = parent.fontManager;
	}

	public abstract void initResources();

	public abstract void update(long elapsedTime);

	public abstract void render(Graphics2D g);

	public void start() {
		initResources();
		running = true;
		parent.loop(this);
	}

	public void finish() {
		running = false;
	}

	public BufferedImage getImage(String path) {
		return parent.getImage(path);
	}

	public BufferedImage getImage(String path, boolean useMask) {
		return parent.getImage(path, useMask);
	}

	public BufferedImage[] getImages(String path, int cols, int rows, boolean useMask) {
		return parent.getImages(path, cols, rows, useMask);
	}

	public int getWidth() {
		return parent.getWidth();
	}

	public int getHeight() {
		return parent.getHeight();
	}

	public boolean keyPressed(int keyCode) {
		return parent.keyPressed(keyCode);
	}

	public boolean keyDown(int keyCode) {
		return parent.keyDown(keyCode);
	}

	public void playSound(String audiofile) {
		parent.playSound(audiofile);
	}
}
