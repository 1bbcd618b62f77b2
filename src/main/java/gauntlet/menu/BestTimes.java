/*
 * Shows the per-level best-time table in pages of up to 13 rows, with options to page forward,
 * page back or return to the main menu. update runs a small state machine. BEST_INIT works out
 * from bestTimeStart and the level count whether earlier or later pages exist, then moves to one
 * of four states. Each of those states sets how many options exist and what Enter does. Paging
 * shifts bestTimeStart by 13 and returns to BEST_INIT, so the options are rebuilt on the next
 * update. render draws the table, then the option labels for the current state.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.object.GameFont;

import gauntlet.Gumball;
import gauntlet.LevelScanner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class BestTimes extends Menu {

	/**
	 * Level data taken from the parent game; supplies the level count, names, players and scores.
	 */
	LevelScanner internalLevelInfo;

	// Where in the list of best times we are
	private int bestTimeState, bestTimeStart, totalTimes, totalShownTimes;

	// ===========================================================
	// BEST TIME MENU
	// ===========================================================
	final int BEST_INIT = 0;
	/**
	 * The four states after BEST_INIT differ only in which paging options exist: none, back only,
	 * more only, or both.
	 */
	final int BEST_NEITHER = 1;
	final int BEST_BACK = 2;
	final int BEST_MORE = 3;
	final int BEST_BOTH = 4;

	public BestTimes(GameEngine parent) {
		super(parent);

		internalLevelInfo = ((Gumball) parent).theLevelInfo;
		totalTimes = internalLevelInfo.getLevelCount();
		bestTimeStart = 0;
		selectedIndex = 0;
	}

	public void initResources() {
		super.initResources();
		bestTimeState = BEST_INIT;
		selectedIndex = 0;
	}

	public void update(long timeElapsed) {
		super.update(timeElapsed);

		switch (bestTimeState) {
		case BEST_INIT:
			initBestTimes();
			break;
		case BEST_NEITHER:
			bestTimeNeither();
			break;
		case BEST_BACK:
			bestTimeBack();
			break;
		case BEST_MORE:
			bestTimeMore();
			break;
		case BEST_BOTH:
			bestTimeBoth();
			break;
		}

		return;
	}

	private void initBestTimes() {
		boolean hasLess = false, hasMore = false;

		if (bestTimeStart > 0) {
			hasLess = true;
		}
		// Later rows exist when more than 13 levels lie past the start, e.g. 30 levels at start 13
		// gives 30 > 26, so More is offered.
		if (totalTimes > (bestTimeStart + 13)) {
			hasMore = true;
		}

		if (hasLess && hasMore) {
			bestTimeState = BEST_BOTH;
		}
		else if (hasLess) {
			bestTimeState = BEST_BACK;
		}
		else if (hasMore) {
			bestTimeState = BEST_MORE;
		}
		else {
			bestTimeState = BEST_NEITHER;
		}
		// Equals min(totalTimes - bestTimeStart, 12); for 30 levels at start 26 this is 4.
		totalShownTimes = Math.min((totalTimes + 1) - bestTimeStart - 1, 12);
	}

	private void bestTimeNeither() {

		// Only the return option exists here, and either Enter or Escape leaves the screen.
		TOTAL_OPTION = 1;
		if (keyPressed(KeyEvent.VK_ENTER) || keyPressed(KeyEvent.VK_ESCAPE)) {
			playSound("sounds/MenuSelect.wav");
			finish();
		}
	}

	private void bestTimeBack() {
		TOTAL_OPTION = 2;
		if (keyPressed(KeyEvent.VK_ENTER)) {
			// Index 0 is Back and index 1 returns, matching the rows drawn by bestBackRender.
			switch (selectedIndex) {
			case 0:
				bestBack();
				break;
			case 1:
				playSound("sounds/MenuSelect.wav");
				finish();
				break;
			}
		}
	}

	private void bestTimeMore() {
		TOTAL_OPTION = 2;
		if (keyPressed(KeyEvent.VK_ENTER)) {
			switch (selectedIndex) {
			case 0:
				bestMore();
				break;
			case 1:
				playSound("sounds/MenuSelect.wav");
				finish();
				break;
			}
		}
	}

	private void bestTimeBoth() {
		TOTAL_OPTION = 3;
		if (keyPressed(KeyEvent.VK_ENTER)) {
			// The order must match bestBothRender: More at 0, Back at 1, return at 2.
			switch (selectedIndex) {
			case 0:
				bestMore();
				break;
			case 1:
				bestBack();
				break;
			case 2:
				playSound("sounds/MenuSelect.wav");
				finish();
				break;
			}
		}
	}

	private void bestMore() {
		// Resetting the state and selection makes the next update rebuild the options for the new
		// page.
		if (totalTimes > (bestTimeStart + 13)) {
			bestTimeStart += 13;
		}
		bestTimeState = BEST_INIT;
		selectedIndex = 0;
	}

	private void bestBack() {
		// Starts change only in steps of 13 from 0, so a start above 0 is at least 13 and never
		// goes negative here.
		if (bestTimeStart > 0) {
			bestTimeStart -= 13;
		}
		bestTimeState = BEST_INIT;
		selectedIndex = 0;
	}

	public void render(Graphics2D g) {
		g.drawImage(menu, 0, 0, null);

		drawText(g, "BEST TIMES", 2, false);
		drawText(g, "-----------------------------", 4, false);
		drawLeftText(g, "LEVEL", 3, 140);
		drawLeftText(g, "PLAYER", 3, 280);
		drawRightText(g, "TIME", 3, -150);
		drawLevelScores(g);

		switch (bestTimeState) {
		case BEST_NEITHER:
			bestNeitherRender(g);
			break;
		case BEST_BACK:
			bestBackRender(g);
			break;
		case BEST_MORE:
			bestMoreRender(g);
			break;
		case BEST_BOTH:
			bestBothRender(g);
			break;
		}
	}

	// Draws up to 13 rows of level, player and time, starting at bestTimeStart
	public void drawLevelScores(Graphics2D g) {
		// Stops at the last level or after 13 rows. Row i is drawn at text row 5 + i, so a full
		// page fills rows 5 to 17, above the option rows 18 to 20.
		for (int i = 0; (i + bestTimeStart < totalTimes) && (i < 13); ++i) {
			drawLeftText(g, formatString(internalLevelInfo.getPrettyLevelName(bestTimeStart + i), 120), 5 + i, 140);
			drawLeftText(g, formatString(internalLevelInfo.getStringName(bestTimeStart + i), 120), 5 + i, 280);
			drawRightText(g, formatString(internalLevelInfo.getStringScore(bestTimeStart + i), 60), 5 + i, -150);
		}

	}

	private void bestNeitherRender(Graphics2D g) {
		drawText(g, "Return to Main Menu", 20, true);
	}

	private void bestBackRender(Graphics2D g) {
		drawText(g, "Back...", 19, selectedIndex == 0);
		drawText(g, "Return to Main Menu", 20, selectedIndex == 1);
	}

	private void bestMoreRender(Graphics2D g) {
		drawText(g, "More...", 19, selectedIndex == 0);
		drawText(g, "Return to Main Menu", 20, selectedIndex == 1);
	}

	private void bestBothRender(Graphics2D g) {
		drawText(g, "More..", 18, selectedIndex == 0);
		drawText(g, "Back...", 19, selectedIndex == 1);
		drawText(g, "Return to Main Menu", 20, selectedIndex == 2);
	}

	/**
	 * Text rows are 20 pixels apart; column is the x position, 140 and 280 for the level and
	 * player columns.
	 */
	public void drawLeftText(Graphics2D g2d, String text, int row, int column) {
		g2d.setColor(Color.RED);
		// top-left
		font.drawString(g2d, text, GameFont.LEFT, column, row * 20, getWidth());
	}

	/**
	 * The font aligns the text to the right within the screen width, offset by column, which is
	 * -150 for the time column.
	 */
	public void drawRightText(Graphics2D g2d, String text, int row, int column) {
		g2d.setColor(Color.RED);
		// top-right
		font.drawString(g2d, text, GameFont.RIGHT, column, row * 20, getWidth());
	}

	public String formatString(String text, int space) {
		// Chop characters off the end until the text fits in the given width
		while (font.getWidth(text) > space) {
			text = text.substring(0, text.length() - 1);
		}

		return text;
	}

	void drawText(Graphics2D g2d, String text, int row, boolean selected) {
		if (selected) {
			g2d.setColor(Color.YELLOW);
			// The yellow box is as wide as the text plus two pixels and centred on the screen. It
			// is drawn before the red text so it sits behind it.
			g2d.fillRect(getWidth() / 2 - font.getWidth(text) / 2 - 1, row * 20 + 3, font.getWidth(text) + 2,
					font.getHeight() - 4);
		}
		g2d.setColor(Color.RED);
		font.drawString(g2d, text, GameFont.CENTER, 0, row * 20, getWidth());
	}
}
