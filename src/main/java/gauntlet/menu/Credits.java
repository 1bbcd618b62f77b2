/*
 * Shows a fixed credits screen and closes it on Enter or Escape after playing the menu select
 * sound. update skips the parent menu's update, so there is no selection to move. render always
 * highlights the single return line as the only action.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.object.GameFont;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class Credits extends Menu {

	// ===========================================================
	// Credits MENU
	// ===========================================================
	public Credits(GameEngine parent) {
		super(parent);
	}

	public void initResources() {
		super.initResources();
	}

	public void update(long timeElapsed) {
		if (keyPressed(KeyEvent.VK_ENTER) || keyPressed(KeyEvent.VK_ESCAPE)) {
			playSound("sounds/MenuSelect.wav");
			finish();
		}
		return;
	}

	public void render(Graphics2D g) {
		g.drawImage(menu, 0, 0, null);

		// Only sets the color here; drawText sets red again itself for every line.
		g.setColor(Color.RED);
		drawText(g, "GAME CREDITS", 2, false);
		drawText(g, "----------", 3, false);
		drawText(g, "Team:", 5, false);
		drawText(g, "Alex Rivers", 6, false);
		drawText(g, "Sam Taylor", 7, false);
		drawText(g, "Jordan Lane", 8, false);
		drawText(g, "Casey Brooks", 9, false);
		drawText(g, "Morgan Hale", 10, false);
		drawText(g, "Golden T Game Engine", 15, false);
		drawText(g, "Your free Java Game Engine", 16, false);
		drawText(g, "http://www.goldenstudios.or.id/", 17, false);

		drawText(g, "Return to Main Menu", 20, true);
	}

	void drawText(Graphics2D g2d, String text, int row, boolean selected) {
		if (selected) {
			g2d.setColor(Color.YELLOW);
			// The box is centred like the text, two pixels wider than it, and starts three pixels
			// below the row's top edge at row * 20.
			g2d.fillRect(getWidth() / 2 - font.getWidth(text) / 2 - 1, row * 20 + 3, font.getWidth(text) + 2,
					font.getHeight() - 4);
		}
		g2d.setColor(Color.RED);
		font.drawString(g2d, text, GameFont.CENTER, 0, row * 20, getWidth());
	}
}
