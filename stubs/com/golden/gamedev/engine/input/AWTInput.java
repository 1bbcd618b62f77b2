/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.engine.input;

import com.golden.gamedev.engine.BaseInput;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Keyboard and mouse of a window. Events are queued as they come and taken in at the start of a frame, up to and
 * including the first press or release, so that each press is seen by one frame and none is lost.
 */
public class AWTInput extends BaseInput implements KeyListener, MouseListener, MouseMotionListener {

	private final Queue<AWTEvent> events = new LinkedList<AWTEvent>();
	private final Set<Integer> keysDown = new HashSet<Integer>();
	private final Set<Integer> buttonsDown = new HashSet<Integer>();
	private int keyPressed = NO_KEY;
	private int mousePressed, mouseReleased;
	private int mouseX, mouseY;

	public AWTInput(Component component) {
		if (component != null) {
			component.addKeyListener(this);
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
		}
	}

	public void update() {
		keyPressed = NO_KEY;
		mousePressed = mouseReleased = 0;
		AWTEvent e;
		synchronized (events) {
			while ((e = events.poll()) != null && !apply(e)) {
			}
		}
	}

	/** Applies one event; true for a press or release, which ends the frame's input. */
	private boolean apply(AWTEvent e) {
		switch (e.getID()) {
			case KeyEvent.KEY_PRESSED:
				int code = ((KeyEvent) e).getKeyCode();
				if (!keysDown.add(code)) {
					return false; // auto-repeat of a held key
				}
				keyPressed = code;
				return true;
			case KeyEvent.KEY_RELEASED:
				keysDown.remove(((KeyEvent) e).getKeyCode());
				return false;
			case MouseEvent.MOUSE_PRESSED:
				move((MouseEvent) e);
				mousePressed = ((MouseEvent) e).getButton();
				buttonsDown.add(mousePressed);
				return true;
			case MouseEvent.MOUSE_RELEASED:
				move((MouseEvent) e);
				mouseReleased = ((MouseEvent) e).getButton();
				buttonsDown.remove(mouseReleased);
				return true;
			default:
				move((MouseEvent) e);
				return false;
		}
	}

	private void move(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
	}

	private void queue(AWTEvent e) {
		synchronized (events) {
			events.add(e);
		}
	}

	public int getKeyPressed() {
		return keyPressed;
	}

	public boolean isKeyPressed(int keyCode) {
		return keyPressed == keyCode;
	}

	public boolean isKeyDown(int keyCode) {
		return keysDown.contains(keyCode);
	}

	public boolean isMousePressed(int button) {
		return mousePressed == button;
	}

	public boolean isMouseDown(int button) {
		return buttonsDown.contains(button);
	}

	public boolean isMouseReleased(int button) {
		return mouseReleased == button;
	}

	public int getMouseX() {
		return mouseX;
	}

	public int getMouseY() {
		return mouseY;
	}

	public void keyPressed(KeyEvent e) {
		queue(e);
	}

	public void keyReleased(KeyEvent e) {
		queue(e);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		queue(e);
	}

	public void mouseReleased(MouseEvent e) {
		queue(e);
	}

	public void mouseDragged(MouseEvent e) {
		queue(e);
	}

	public void mouseMoved(MouseEvent e) {
		queue(e);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
