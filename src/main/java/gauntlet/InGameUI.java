/*
 * Draws the side panel of a running level and the popups laid over it, and turns key presses in
 * those popups into state changes. The per-frame handlers menu, winPopup, failPopup and
 * resetsExceeded set boolean flags that GUIrender reads to pick a popup. They also steer play by
 * writing Puzzle's static updateState and numResets and the parent Gumball's level counters. Level
 * name, code and best score are cached as truncated strings, so refreshGUI must run whenever
 * levelIndex changes, to reload them and clear every popup flag.
 */
package gauntlet;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.GameObject;
import com.golden.gamedev.engine.BaseInput;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.object.GameFontManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class InGameUI extends GameObject
{

	private GameFont				small;
	private GameFont				font;
	private GameFontManager	fontManager;

	private int									width;
	private int									height;
	private BufferedImage			backgroundImage;
	private LevelScanner			internalLevelInfo;
	private int									selectedIndex;
	/**
	 * Highest menu index, not a count: the menu has four entries, 0 to 3.
	 */
	private int									totalOptions;
	/**
	 * Current step of the win sequence, one of CHECK_BEST_TIME, NEW_WIN or NEW_BEAT_GAME declared
	 * below.
	 */
	private int									winState;
	private boolean							inMenu;
	private boolean							win;
	private boolean							fail;
	private boolean							gameWon;
	private boolean							newBestTime;
	private boolean							emptyName;
	private boolean				skipPrompt;

	private int									level;
	private String							levelName;
	private String							bestPlayerName;
	private String							bestPlayerTime;
	private String							levelCode;
	private String							playerName;

	public InGameUI(GameFontManager fontManager, int width,
					 int height, String backgroundImageFileName, GameEngine parent)
	{
		super(parent);
		this.fontManager = fontManager;
		this.small = this.fontManager.getFont(new Font("Arial",Font.BOLD,16));
		this.font = this.fontManager.getFont(new Font("Verdana",Font.BOLD,16));
		this.width = width;
		this.height = height;
		this.backgroundImage = getImage(backgroundImageFileName);
		this.internalLevelInfo = ((Gumball)parent).theLevelInfo;
		selectedIndex = 0;
		totalOptions = 3;
		this.winState = 0;
		inMenu = false;
		win = false;
		fail = false;
		gameWon = false;
		newBestTime = false;
		emptyName = false;
		skipPrompt = false;
		level = ((Gumball)parent).levelIndex;
		// Each cached string is cut to fit within 110 pixels of the panel font.
		levelName = formatString(internalLevelInfo.getPrettyLevelName(level),110);
		bestPlayerName = formatString(internalLevelInfo.getStringName(level),110);
		bestPlayerTime = formatString(internalLevelInfo.getStringScore(level),110);
		levelCode = formatString(internalLevelInfo.getCode(level),110);
		this.playerName = new String();
	}

	public void refreshGUI()
	{
		level = ((Gumball)parent).levelIndex;
		levelName = formatString(internalLevelInfo.getPrettyLevelName(level),110);
		bestPlayerName = formatString(internalLevelInfo.getStringName(level),110);
		bestPlayerTime = formatString(internalLevelInfo.getStringScore(level),110);
		levelCode = formatString(internalLevelInfo.getCode(level),110);
		playerName = new String();
		inMenu = false;
		win = false;
		fail = false;
		gameWon = false;
		newBestTime = false;
		emptyName = false;
		skipPrompt = false;
		playerName = "";

		// Makes the next win begin at the best-time check.
		winState = 0;
	}

	public void GUIrender(Graphics2D g)
	{
		printInGameGUI(g);
		// Only one popup is drawn, picked in this priority order, so a set menu flag hides any
		// other popup whose flag is still set.
		if(inMenu)
		{
			printInGameMenu(g);
		}
		else if(fail)
		{
			printFail(g);
		}
		else if(newBestTime)
		{
			printBestTime(g);
		}
		else if(win)
		{
			printWin(g);
		}
		else if(gameWon)
		{
			printGameWon(g);
		}
		else if(skipPrompt)
		{
			printSkipPrompt(g);
		}
	}

	/**
	 * Drawing happens only through GUIrender.
	 */
	public void render(Graphics2D g)
	{
	}

	public void update(long lastTick)
	{}

	public void initResources()
	{
	}

	public void printFail(Graphics2D g)
	{
		int w = 400;
		int h = 100;

		g.setColor(Color.BLACK);
    	// Boxes are centred on the screen; e.g. width 640 and w 400 put the left edge at 120. Text
    	// rows are 20 pixels apart, so row 10 sits at y 200.
    	g.fillRect((width - w) / 2,(height - h) / 2,w,h);
    	g.setColor(Color.RED);
    	drawText(g,"You Fail!",10,false);
    	drawText(g,"Press Enter to Restart Level",12,false);
	}

	public void drawBackground(Graphics2D g)
	{
		// Placed at x 480, left of the x 520 column where printInGameGUI draws its labels.
		g.drawImage(backgroundImage,480,0, null);
	}

	public void printWin(Graphics2D g)
	{
		int w = 300;
		int h = 100;

		g.setColor(Color.BLACK);
    	g.fillRect((width - w) / 2,(height - h) / 2,w,h);
    	g.setColor(Color.RED);
    	drawText(g,"You Win!",10,false);
    	drawText(g,"Press Enter to Load Next Level",12,false);
	}

	public void printGameWon(Graphics2D g)
	{
		int w = 400;
		int h = 100;

		g.setColor(Color.BLACK);
    	g.fillRect((width - w) / 2,(height - h) / 2,w,h);
    	g.setColor(Color.RED);
    	drawText(g,"You Beat the Game!",10,false);
    	drawText(g,"Press Enter to return to the Main Menu",12,false);
	}

	public void printBestTime(Graphics2D g)
	{
		int w = 300;
		int h = 100;

		g.setColor(Color.BLACK);
    	g.fillRect((width - w) / 2,(height - h) / 2,w,h);
    	g.setColor(Color.RED);
    	drawText(g,"You Have A Best Time!",10,false);
    	drawText(g,"Type your name: " + playerName,12,false);
    	drawText(g,"ENTER when done.",13,false);
	}

	public void printInGameMenu(Graphics2D g)
	{
		int w = 300;
		int h = 100;

		g.setColor(Color.BLACK);
    	g.fillRect((width - w) / 2,(height - h) / 2,w,h);
    	g.setColor(Color.RED);
    	drawText(g,"Restart Level",10,selectedIndex == 0);
    	drawText(g,"Resume Game",11,selectedIndex == 1);
    	drawText(g,"Exit to Main Menu",12,selectedIndex == 2);
    	drawText(g,"Exit Game",13,selectedIndex == 3);
	}

	public void menu(long dt)
	{
		inMenu = true;
		// Up from 0 wraps to 3 and down from 3 wraps to 0; only one key is handled per frame.
		if(keyPressed(KeyEvent.VK_UP))
		{
			selectedIndex--;
			if(selectedIndex < 0)
				selectedIndex = totalOptions;
		}
		else if(keyPressed(KeyEvent.VK_DOWN))
		{
			selectedIndex++;
			if(selectedIndex > totalOptions)
				selectedIndex = 0;
		}
		else if (keyPressed(KeyEvent.VK_SPACE) || keyPressed(KeyEvent.VK_ENTER))
		{
			switch(selectedIndex)
			{
				case 0: //Restart the level
					// Counts as a reset, the same counter the fail popup raises.
					Puzzle.numResets++;
					Puzzle.updateState = Puzzle.START_LEVEL;
					inMenu = false;
					break;
				case 1: //Resume Game
					Puzzle.updateState = Puzzle.DEFAULT;
					inMenu = false;
					break;
				case 2: //Exit to main menu
					parent.nextGameID = Gumball.TITLE_SCREEN;
					Puzzle.updateState = Puzzle.GAME_CLOSE;
					// nextGameID is set before finish, so the id is in place when this game object
					// ends.
					finish();
					break;
				case 3: //Exit Game
					parent.nextGameID = Gumball.GAME_EXIT;
					Puzzle.updateState = Puzzle.GAME_CLOSE;
					finish();
					break;
			}
		}
	}
	
	final int CHECK_BEST_TIME = 0;
	final int NEW_WIN = 1;
	final int NEW_BEAT_GAME = 2;

	public void winPopup(long dt)
	{
		// Runs the current step of the win sequence each frame: the best-time check, then the win
		// popup, then, after the last level, the game-won popup.
		switch(winState)
		{
			case CHECK_BEST_TIME:
				checkBestTime();
				break;
			case NEW_WIN:
				newWin();
				break;
			case NEW_BEAT_GAME:
				newBeatGame();
				break;
		}
	}

	public void newWin()
	{
		// On the last level, e.g. index 9 of size 10, this switches to the game-won step, so win
		// is not set and that popup shows instead.
		if(((Gumball)parent).levelIndex >= internalLevelInfo.getSize()-1)
		{
			winState = NEW_BEAT_GAME;
		}

		if(winState == NEW_WIN)
		{
    		win = true;
		}

    	// Enter moves on: levelIndex rises, levelsCompleted is raised to match, the continue point
    	// follows, and the reset counter clears for the new level.
    	if(keyPressed(KeyEvent.VK_ENTER))
    	{
    		((Gumball)parent).levelIndex++;
			if(((Gumball)parent).levelsCompleted < ((Gumball)parent).levelIndex)
			{
				((Gumball)parent).levelsCompleted = ((Gumball)parent).levelIndex;
			}
			((Gumball)parent).levelContinue = ((Gumball)parent).levelIndex;
			Puzzle.numResets = 0;
        	Puzzle.updateState = Puzzle.START_LEVEL;
        	win = false;
    	}
	}

	public void checkBestTime()
	{
		// A lower time is better, so the prompt appears only when this run beats the stored score;
		// otherwise the sequence goes straight to the win step.
		if(Puzzle.currentScore < internalLevelInfo.getLongScore(((Gumball)parent).levelIndex))
    	{
    		newBestTime = true;
			// Read every frame, before the Enter and Backspace checks, as the candidate character
			// for the name.
			int key = this.bsInput.getKeyPressed();
	    	if(keyPressed(KeyEvent.VK_ENTER))
	    	{
	    		if(playerName.length() == 0)
	    		{
	    			// An empty name is saved under a fixed default name.
	    			playerName = "Perezoso";
	    			internalLevelInfo.newScore(playerName, Puzzle.currentScore, level);
	    			newBestTime = false;
    				winState = NEW_WIN;
	    		}
	    		else
	    		{
	    			internalLevelInfo.newScore(playerName, Puzzle.currentScore, level);
	    			newBestTime = false;
    				winState = NEW_WIN;
	    		}
	    	}
	    	else if(keyPressed(KeyEvent.VK_BACK_SPACE))
	    	{
	    		// Backspace on an empty name does nothing.
	    		if(playerName.length()>0)
	    		{
	    			playerName = playerName.substring(0,playerName.length()-1);
	    		}
	        }
	    	else if(key != BaseInput.NO_KEY)
	    	{
	    		// getKeyText gives the key's name, e.g. "A" for VK_A.
	    		if(key >= KeyEvent.VK_0 && key <= KeyEvent.VK_Z && key != KeyEvent.VK_SEMICOLON && key != KeyEvent.VK_EQUALS && key != KeyEvent.VK_ESCAPE)
	    		{
	    			// Names are capped at 10 characters; further keys are ignored.
	    			if(playerName.length() < 10)
	    			{
	    				playerName =  playerName + KeyEvent.getKeyText(key);
	    			}
	    		}
	    	}
    	}
    	else
    	{
    		winState = NEW_WIN;
    	}
	}

	public void newBeatGame()
	{
		// Stays true until Enter, which sends the player to the title screen and resets levelIndex
		// to 0 for the next game.
		gameWon = true;
    	if(keyPressed(KeyEvent.VK_ENTER))
    	{
    		parent.nextGameID = Gumball.TITLE_SCREEN;
    		Puzzle.updateState = Puzzle.GAME_CLOSE;
    		gameWon = false;
    		Puzzle.numResets = 0;
    		((Gumball)parent).levelIndex = 0;

    	}
	}

	public void failPopup(long dt)
	{
		// Enter restarts the level and counts a reset; Escape switches Puzzle to its menu mode
		// without clearing fail.
		fail = true;
    	if(keyPressed(KeyEvent.VK_ENTER))
    	{
    		Puzzle.numResets++;
        	Puzzle.updateState = Puzzle.START_LEVEL;
        	fail = false;
    	}
    	else if(keyPressed(KeyEvent.VK_ESCAPE))
    	{
    		Puzzle.updateState = Puzzle.MENU_MODE;
    	}
	}

	void drawText(Graphics2D g,String text,int y,boolean selected)
    {
        // A selected entry gets a yellow bar one pixel wider than the text on each side, drawn
        // first so the red text lands on top.
        if (selected == true)
        {
            g.setColor(Color.YELLOW);
            g.fillRect(width / 2 - font.getWidth(text) / 2 - 1,y * 20 + 3,
                       font.getWidth(text) + 2,font.getHeight() - 4);
        }
        
    	g.setColor(Color.RED);
        font.drawString(g,text,GameFont.CENTER,0,y * 20,width);
    }

	public void drawLeftText(Graphics2D g,String text,int y,int pos)
    {
        g.setColor(Color.BLACK);
        font.drawString(g,text,GameFont.LEFT,
                        pos,y * 20,getWidth());
    }

	public void drawRightText(Graphics2D g,String text,int y,int pos)
    {
    		g.setColor(Color.BLACK);
        font.drawString(g,text,GameFont.RIGHT,
                        pos,y * 20,getWidth());
    }

	public void printInGameGUI(Graphics2D g)
	{
	    g.setColor(Color.BLACK);
		// Labels sit at x 520, and each value is right-aligned on the row below its label; rows 5
		// to 8, 13 and 19 to 22 are used, at 20 pixels each.
		drawLeftText(g,"Level " + (level + 1) + ": ",5,520);
		drawRightText(g,levelName,6,-20);
		drawLeftText(g,"Level Code: ",7,520);
		drawRightText(g,levelCode,8,-20);
		drawLeftText(g,"Best Player:",19,520);
		drawRightText(g,bestPlayerName,20,-20);
		drawLeftText(g,"Best Time:",21,520);
		drawRightText(g,bestPlayerTime + "s",22,-20);
		drawLeftText(g,"Time: " + Puzzle.currentScore,13,520);
	}

	public void resetsExceeded(long dt)
	{
		skipPrompt = true;
		// The skip offer applies only when a next level exists; e.g. index 8 of 10 levels can skip
		// to 9.
		if(((Gumball)parent).levelIndex + 1 < internalLevelInfo.getLevelCount())
		{
			// Y skips with the same progress updates as a win, and N replays; both clear the reset
			// counter. With no key pressed, the prompt stays up for the next frame.
			if(keyPressed(KeyEvent.VK_Y))
	    	{
				((Gumball)parent).levelIndex++;
				if(((Gumball)parent).levelsCompleted < ((Gumball)parent).levelIndex)
				{
					((Gumball)parent).levelsCompleted = ((Gumball)parent).levelIndex;
				}
				((Gumball)parent).levelContinue = ((Gumball)parent).levelIndex;
				Puzzle.numResets = 0;
	        	skipPrompt = false;
				Puzzle.updateState = Puzzle.START_LEVEL;
	    	}
	    	else if(keyPressed(KeyEvent.VK_N))
	    	{
	    		Puzzle.numResets = 0;
	    		skipPrompt = false;
	    		Puzzle.updateState = Puzzle.START_LEVEL;
	    	}
		}
		else
		{
			// On the last level there is nothing to skip to, so the level restarts at once with
			// the counter cleared.
			Puzzle.numResets = 0;
			skipPrompt = false;
			Puzzle.updateState = Puzzle.START_LEVEL;
		}

	}

	public void printSkipPrompt(Graphics2D g)
	{
		int w = 300;
		int h = 100;

		g.setColor(Color.BLACK);
    	g.fillRect((width - w) / 2,(height - h) / 2,w,h);
    	g.setColor(Color.RED);
    	drawText(g,"Do you wish to skip this level?",10,false);
    	drawText(g,"(Y)es or (N)o",12,false);
	}

	public String formatString(String str,int maxPixelLength)
	{
		String newString = str;

		// Drops one trailing character at a time until the text fits; e.g. a name whose last two
		// characters push it past the limit loops twice.
		while(font.getWidth(newString) > maxPixelLength)
		{
			newString = newString.substring(0,newString.length()-1);
		}

		return newString;
	}
}
