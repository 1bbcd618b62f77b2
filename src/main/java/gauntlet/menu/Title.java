/*
 * Main title screen that lists nine entries over the title image. Enter acts on the highlighted
 * index: it starts a game, loads a level, opens one of the information screens or exits. Entries 0
 * and 1 differ only in the level index given to the parent, and entries 0, 1 and 8 set the
 * parent's next game ID before finishing.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.object.GameFont;

import gauntlet.Gumball;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class Title extends Menu {
	
	public Title(GameEngine parent) {
		super(parent);		
	}	

	@Override
	public void initResources() {
		super.initResources();		
		// There are nine entries, indexes 0 to 8, matching the cases in update and rows 12 to 20
		// in render.
		TOTAL_OPTION = 8;
	}
	
	@Override
	public void update(long elapsed) {
		super.update(elapsed);
		if (keyPressed(KeyEvent.VK_ENTER)) {
			playSound("sounds/MenuSelect.wav");
		    switch(selectedIndex) {
				case 0 : 			    			    
				    parent.nextGameID = Gumball.GAME_MODE;
				    ((Gumball)parent).levelIndex = 0;
				    finish();					
				    return;			

				case 1 : 		    		    
				    parent.nextGameID = Gumball.GAME_MODE;
				    ((Gumball)parent).levelIndex = ((Gumball)parent).levelContinue;
				    finish();
				    return;

				case 2 : 
					new LoadLevel(parent).start();
					// This screen finishes without setting nextGameID, so whatever value the
					// parent already holds still applies.
					finish();
					return;
					
				// Cases 3 to 7 don't call finish, so this screen keeps running. Only 0, 1, 2 and 8
				// end it.
				case 3 :					
					new BestTimes(parent).start();
					return;
					
				case 4 :
					new Control(parent).start();
					return;			

				case 5 :
					new Help(parent).start();
					return;
									
				case 6 :
					new Credits(parent).start();
					return;
									
				case 7 :
					new Option(parent).start();
					return;
									
				case 8 :
					playSound("sounds/MenuSelect.wav");
					parent.nextGameID = Gumball.GAME_EXIT;
					finish();
					return;					
		    }
		}
	}



	@Override
	public void render(Graphics2D g) {		
	    g.drawImage(title, 0, 0, null);
				
		// Rows 12 to 20 place the entries at y 240 to 400, 20 pixels per row.
		drawText(g, "New Game", 12, selectedIndex == 0);
		drawText(g, "Continue Game", 13, selectedIndex == 1);
		drawText(g, "Load Level", 14, selectedIndex == 2);	
		drawText(g, "Best Times", 15, selectedIndex == 3);	
		drawText(g, "Controls", 16, selectedIndex == 4);			
		drawText(g, "Help", 17, selectedIndex == 5);			
		drawText(g, "Credits", 18, selectedIndex == 6);			
		drawText(g, "Options", 19, selectedIndex == 7);			
		drawText(g, "Quit Game", 20, selectedIndex == 8);			
	}
	
	@Override
	void drawText(Graphics2D g, String txt, int row, boolean selected) {
		if (selected) {
		    g.setColor(Color.YELLOW);
		    g.fillRect(getWidth() / 2 - font.getWidth(txt) / 2 - 1, row * 20 + 3, font.getWidth(txt) + 2, font.getHeight() - 4);
		}
		
	    g.setColor(Color.BLACK);		
		font.drawString(g, txt, GameFont.CENTER, 0, row * 20, getWidth());
    }
}
