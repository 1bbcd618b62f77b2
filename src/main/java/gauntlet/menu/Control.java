/*
 * Lets the player rebind six game keys and saves the bindings to input.dat. update alternates
 * between browsing the list and capturing a key. Enter on rows 0 to 5 turns capture on, and the
 * next key pressed is stored unless it is Escape, which cancels. A key already bound to another
 * row keeps capture on and sets reusedKey. Bindings live in the parent game's controller array,
 * which render reads each frame. saveController writes that array on Escape and on leaving through
 * the last option.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.engine.BaseInput;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.util.FileUtil;

import gauntlet.Gumball;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.File;

public class Control extends Menu {
	/**
	 * changeControl is true while waiting for a new key; reusedKey makes render show the
	 * uniqueness warning.
	 */
	boolean changeControl, reusedKey;
	int controlNum;
	private int[] controller;

	// ===========================================================
	// CONTROL MENU
	// ===========================================================
	public Control(GameEngine parent) {
		super(parent);
		controller = ((Gumball) parent).controller;
	}

	public void initResources() {
		super.initResources();
		TOTAL_OPTION = 6;
		// The selection starts on the return option, index 6, one past the six key rows.
		selectedIndex = TOTAL_OPTION;
		reusedKey = false;
	}

	public void update(long timeElapsed) {

		if (!changeControl) {
			// Menu navigation runs only while not capturing, so arrow keys pressed during capture
			// become bindings instead of moving the selection.
			super.update(timeElapsed);

			if (keyPressed(KeyEvent.VK_ESCAPE)) {
				saveController();
			}

			if (keyPressed(KeyEvent.VK_ENTER)) {
				switch (selectedIndex) {
				case 6:
					saveController();
					finish();
					break;
				default:
					changeControl = true;
					controlNum = selectedIndex;
				}
			}
		}
		else {
			int key = bsInput.getKeyPressed();

			// Capture ends on any key, then turns back on if that key is found on another row.
			if (key != BaseInput.NO_KEY) {
				changeControl = false;
				if (key != KeyEvent.VK_ESCAPE) {
					for (int i = 0; i < controller.length; i++) {
						// Pressing the key already bound to the same row is accepted, since the
						// row equal to controlNum is skipped.
						if (key == controller[i] && i != controlNum) {
							// Can only use a key once; retry
							changeControl = true;
							reusedKey = true;
						}
					}

					// If we've got no duplicates, set the new controls
					if (!changeControl) {
						((Gumball) parent).controller[selectedIndex] = key;
						reusedKey = false;
					}
				}
			}
		}
		return;
	}

	private void saveController() {
		// Save the user's changed controller to a data file
		try {
			int[] controller = ((Gumball) parent).controller;
			// Two lines per key: a # line with the key's readable name, then the numeric key code;
			// index 0, for example, gives the LEFT line then its code.
			String[] toWrite = new String[controller.length * 2];
			for (int i = 0; i < controller.length; ++i) {
				switch (i) {
				case 0:
					toWrite[i * 2] = "# LEFT   = " + KeyEvent.getKeyText(controller[i]);
					break;
				case 1:
					toWrite[i * 2] = "# RIGHT  = " + KeyEvent.getKeyText(controller[i]);
					break;
				case 2:
					toWrite[i * 2] = "# UP     = " + KeyEvent.getKeyText(controller[i]);
					break;
				case 3:
					toWrite[i * 2] = "# DOWN   = " + KeyEvent.getKeyText(controller[i]);
					break;
				case 4:
					toWrite[i * 2] = "# SELECT = " + KeyEvent.getKeyText(controller[i]);
					break;
				case 5:
					toWrite[i * 2] = "# FIRE   = " + KeyEvent.getKeyText(controller[i]);
					break;
				}
				toWrite[i * 2 + 1] = String.valueOf(controller[i]);
			}
			FileUtil.fileWrite(toWrite, new File("input.dat"));
		} catch (Exception e) {
			// We don't really need to fail out simply because we couldn't save
			// the input.dat
			e.printStackTrace();
			System.err.println("ERROR: Saving robot controller");
		}
	}

	public void render(Graphics2D g) {
		g.drawImage(menu, 0, 0, null);

		drawText(g, "GAME CONTROL", 2, false);
		drawText(g, "------------", 3, false);
		int[] controller = ((Gumball) parent).controller;
		drawControl(g, "MOVE LEFT   : ", controller[0], 6, selectedIndex == 0);
		drawControl(g, "MOVE RIGHT  : ", controller[1], 7, selectedIndex == 1);
		drawControl(g, "MOVE UP     : ", controller[2], 8, selectedIndex == 2);
		drawControl(g, "MOVE DOWN   : ", controller[3], 9, selectedIndex == 3);
		drawControl(g, "SELECT      : ", controller[4], 11, selectedIndex == 4);
		drawControl(g, "RESTART     : ", controller[5], 12, selectedIndex == 5);
		drawText(g, "Return to Main Menu", 20, selectedIndex == TOTAL_OPTION);
	}

	/**
	 * Shared scratch buffer, cleared at the start of each drawControl call.
	 */
	private static final StringBuffer buffer = new StringBuffer();

	void drawControl(Graphics2D g2d, String controlName, int code, int row, boolean selected) {
		buffer.setLength(0);
		buffer.append(controlName);

		g2d.setColor(Color.RED);

		if (changeControl && selected) {
			// While capturing, the selected row shows blanks in place of the key name, and the
			// prompt is drawn at fixed pixel positions below the list.
			buffer.append("          ");
			smallFont.drawString(g2d, "Press New Keyboard Input", 200, 280);
			if (reusedKey) {
				smallFont.drawString(g2d, "Must be unique key", 200, 300);
			}
		}
		else {
			buffer.append(KeyEvent.getKeyText(code));
			// Pads each entry to the label plus ten characters, so rows with short key names keep
			// a common length when centred.
			while (buffer.length() < controlName.length() + 10) {
				buffer.append(" ");
			}
		}
		drawText(g2d, buffer.toString(), row, selected);
	}

	void drawText(Graphics2D g2d, String text, int row, boolean selected) {
		if (selected) {
			g2d.setColor(Color.YELLOW);
			g2d.fillRect(getWidth() / 2 - font.getWidth(text) / 2 - 1, row * 20 + 3, font.getWidth(text) + 2,
					font.getHeight() - 4);
		}
		g2d.setColor(Color.RED);
		font.drawString(g2d, text, GameFont.CENTER, 0, row * 20, getWidth());
	}
}
