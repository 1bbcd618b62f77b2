/*
 * Options screen with three entries: Show FPS, Sound and Return to Main Menu. Enter on entry 0
 * flips the parent's FPS flag, entry 1 toggles music and sound together, and entry 2 ends the
 * screen. render reads the same flags, so each label shows the current state.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.object.GameFont;

import gauntlet.Gumball;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class Option extends Menu {
	
	public Option(GameEngine parent) {
		super(parent);		
	}	

	@Override
	public void initResources() {
		super.initResources();
		TOTAL_OPTION = 2;
		// The selection starts on the last entry, Return to Main Menu, so pressing Enter right
		// away just leaves.
		selectedIndex = TOTAL_OPTION;
	}
	
	@Override
	public void update(long elapsed) {
		super.update(elapsed);
		if (keyPressed(KeyEvent.VK_ENTER)) {
			playSound("sounds/MenuSelect.wav");
		    switch(selectedIndex) {
				case 0 : 
				    ((Gumball)parent).showFPS = !((Gumball)parent).showFPS;
				    return;			
				case 1 :
					bsMusic.setActive(!bsMusic.isActive());
					bsSound.setActive(!bsSound.isActive());
					// Music restarts from its last file only when this toggle has just turned it
					// back on.
					if(bsMusic.isActive())
					    bsMusic.play(bsMusic.getLastAudioFile());
				    return;
				case 2 :   
					finish();
				    return;
						
		    }
		}
	}

	@Override
	public void render(Graphics2D g) {		
	    g.drawImage(menu, 0, 0, null);
	    
		drawText(g, "GAME OPTIONS", 2, false);
		drawText(g, "------------", 3, false);
		String s = (((Gumball)parent).showFPS) ? " ON " : " OFF";
		// Because Escape in the inherited update sets GAME_EXIT, only entry 2 returns without
		// requesting exit.
		drawText(g, "Show FPS     :"+s, 6, selectedIndex == 0);
		s = (bsSound.isActive()) ? " ON " : " OFF";
		drawText(g, "Sound        :"+s, 8, selectedIndex == 1);
		drawText(g, "Return to Main Menu", 20, selectedIndex== TOTAL_OPTION);
	}
	
	@Override
	void drawText(Graphics2D g, String txt, int row, boolean selected) {
		if (selected) {
		    g.setColor(Color.YELLOW);
		    g.fillRect(getWidth() / 2 - font.getWidth(txt) / 2 - 1, row * 20 + 3, font.getWidth(txt) + 2, font.getHeight() - 4);
		}
		
		g.setColor(Color.RED);
		font.drawString(g, txt, GameFont.CENTER, 0, row * 20, getWidth());
   }
}
