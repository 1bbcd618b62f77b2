/*
 * Base class for the menu screens. It loads the title and menu backgrounds and a bold font, and
 * moves a highlighted selection with the Up and Down keys, while Escape asks the parent for the
 * exit screen and ends this one. Subclasses set TOTAL_OPTION after calling initResources and call
 * update first, then check Enter themselves. They draw items with drawText, whose row arguments
 * line up with the indexes they compare against.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.GameObject;
import com.golden.gamedev.object.GameFont;

import gauntlet.Gumball;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class Menu extends GameObject {
	
	BufferedImage title, menu;
	GameFont font, smallFont;
	/**
	 * TOTAL_OPTION is the highest selectable index, not a count: indexes run from 0 to
	 * TOTAL_OPTION inclusive, and it stays 0 until a subclass sets it.
	 */
	int TOTAL_OPTION, selectedIndex;

	public Menu(GameEngine parent) {
		super(parent);
	}

	public void initResources() {
		title = getImage("images/Title.png", false);
		menu = getImage("images/Menu.png", false);
		// get the font
		font = fontManager.getFont(new Font("Comic Sans MS", Font.BOLD, 18));
		smallFont = fontManager.getFont(new Font("Comic Sans MS", Font.BOLD, 18));
		
		selectedIndex = 0;
	}

	public void update(long elapsed) {
		switch (bsInput.getKeyPressed()) {
		    case KeyEvent.VK_ESCAPE :
				playSound("sounds/MenuSelect.wav");
				parent.nextGameID = Gumball.GAME_EXIT;
				finish();
				return;
		    case KeyEvent.VK_UP :
				playSound("sounds/MenuMove.wav");
				// The selection wraps around: with TOTAL_OPTION 8, Up from 0 gives -1, which
				// becomes 8, and Down from 8 gives 9, which becomes 0.
				if(--selectedIndex < 0)
				    selectedIndex = TOTAL_OPTION;
				return;
		    case KeyEvent.VK_DOWN :
				playSound("sounds/MenuMove.wav");
				if(++selectedIndex > TOTAL_OPTION)
				    selectedIndex = 0;
				return;
		}
	}

	public void render(Graphics2D g) {
	}
	
	//draws the text centered on the given row, highlighted when selected
	void drawText(Graphics2D g, String txt, int row, boolean selected) {
		if (selected) {
		    g.setColor(Color.GRAY);
		    // Rows are 20 pixels apart, so row 12 starts at y 240; the box is one pixel wider than
		    // the text on each side and starts 3 pixels below the row.
		    g.fillRect(getWidth() / 2 - font.getWidth(txt) / 2 - 1, row * 20 + 3, font.getWidth(txt) + 2, font.getHeight() - 4);
		}
		
		g.setColor(Color.BLACK);		
		font.drawString(g, txt, GameFont.CENTER, 0, row * 20, getWidth());
   }
   
	//draws the text left aligned on the given row, highlighted when selected
	void drawLeftText(Graphics2D g, String txt, int row, boolean selected) {
		if (selected) {
		    g.setColor(Color.GRAY);
		    g.fillRect(getWidth() / 2 - font.getWidth(txt) / 2 - 1, row * 20 + 3, font.getWidth(txt) + 2, font.getHeight() - 4);
		}
		
		g.setColor(Color.RED);		
		font.drawString(g, txt, GameFont.LEFT, 0, row * 20, getWidth());
    }
}
