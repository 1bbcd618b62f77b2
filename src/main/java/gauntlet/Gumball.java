/*
 * Boots the game and keeps player progress across runs. initResources loads key bindings, level
 * data and saved progress in that order, because reading progress checks the level count. getGame
 * then gives the engine a title screen or a puzzle, or, for the exit id, saves and ends the
 * process. levelIndex, levelsCompleted and levelContinue are public so the screens built here can
 * change them, and savePlayer writes two of them back to player.dat on exit.
 */
package gauntlet;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.GameLoader;
import com.golden.gamedev.GameObject;
import com.golden.gamedev.funbox.ErrorNotificationDialog;
import com.golden.gamedev.util.FileUtil;

import gauntlet.menu.Title;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Scanner;

public class Gumball extends GameEngine
{
    /**
     * Ids passed to getGame; GAME_EXIT saves and quits instead of building a screen.
     */
    public static final int TITLE_SCREEN = 0;
    public static final int GAME_MODE    = 1;
    public static final int GAME_EXIT    = 2;
    
    public boolean          showFPS      = false;
    
    public int[]            controller;
    public LevelScanner     theLevelInfo;
    
    public int              levelIndex;
    public int              levelsCompleted;
    public int              levelContinue;
    
    public Gumball()
    {
        distribute = true;
    }
    
    public void initResources()
    {
        loadController();
        loadLevelInfo();
        getPlayer();
        setFPS(100);
    }
    
    /**
     * Key codes come from the odd-numbered lines (1, 3, ... 11) of input.dat, so the even lines
     * can hold labels. Any failure, such as a missing file, too few lines or a non-numeric entry,
     * falls back to the built-in arrow-key layout.
     */
    private void loadController()
    {
        try
        {
            File file = new File("input.dat");
            if (!file.exists())
                throw new FileNotFoundException();
            
            String[] str = FileUtil.fileRead(file);
            controller = new int[] {
                Integer.parseInt(str[1]),
                Integer.parseInt(str[3]),
                Integer.parseInt(str[5]),
                Integer.parseInt(str[7]),
                Integer.parseInt(str[9]),
                Integer.parseInt(str[11])
            };
        }
        catch (Exception exc)
        {
            // left, right, up, down, space, R, shift
            controller = new int[] {
                KeyEvent.VK_LEFT,KeyEvent.VK_RIGHT,KeyEvent.VK_UP,KeyEvent.VK_DOWN,
                KeyEvent.VK_SPACE,KeyEvent.VK_R,KeyEvent.VK_SHIFT
            };
        }
    }
    
    /**
     * On failure the exception is only printed, and theLevelInfo stays null.
     */
    private void loadLevelInfo()
    {
        try
        {
            theLevelInfo = new LevelScanner("levels/levels.dat");
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }
    
    public GameObject getGame(int id)
    {
        switch (id)
        {
            case TITLE_SCREEN:
                return new Title(this);
            case GAME_MODE:
                return new Puzzle(this);
            case GAME_EXIT:
                // saveGame calls System.exit, so the return below is not reached for this id.
                saveGame();
                return null;
        }
        
        return null;
    }
    
    /* *
     * Update game.
     *
     * @param el The time elapsed.
     */
    public void update(long el)
    {
    }
    
    /* *
     * Render on screen.
     *
     * @param g Graphics2D
     */
    public void render(Graphics2D g)
    {
        if (showFPS == true)
            drawFPS(g,20,20);
    }
    
    public static void main(String[] args)
    {
        GameLoader game = new GameLoader();
        
        // does not play sounds
        game.setup(new Gumball() {
            // Runs the normal engine setup first, so the sound and music objects exist before they
            // are switched off.
            protected void initEngine()
            {
                super.initEngine();
                bsSound.setActive(false);
                bsMusic.setActive(false);
            }
        },new Dimension(640,480),false);
        
        game.start();
    }
    
    /**
     * Scores and progress are written before System.exit, since nothing runs after it.
     */
    public void saveGame()
    {
        theLevelInfo.saveScores();
        savePlayer();
        System.exit(0);
    }
    
    /* *
     * Notify error.
     *
     * @param throwable The error.
     */
    protected void notifyError(Throwable throwable)
    {
        new ErrorNotificationDialog(throwable,bsGraphics,
            "Gumball Gauntlet 0.1","support@gauntlet.example");
    }
    
    public void savePlayer()
    {
        // The stored count never drops below the level being played; e.g. levelIndex 4 with
        // levelsCompleted 2 writes 4.
        levelsCompleted = Math.max(levelIndex,levelsCompleted);
        
        // Writes two lines, the completed count and then the continue level, in the order
        // getPlayer reads them back; write errors are printed and otherwise ignored.
        try
        {
            FileWriter fw = new FileWriter("player.dat");
            
            fw.write(levelsCompleted + "\n");
            fw.write(levelContinue + "\n");
            fw.close();
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }
    
    public void getPlayer()
    {
        try
        {
            FileReader fr = new FileReader("player.dat");
            Scanner in = new Scanner(fr);
            
            levelsCompleted = in.nextInt();
            levelContinue = in.nextInt();
            in.close();
            // A saved count that reaches the level total, e.g. 10 of 10 levels, starts play over
            // at level 0; levelContinue is kept as read.
            if (levelsCompleted < theLevelInfo.getLevelCount())
                levelIndex = levelsCompleted;
            else
                levelIndex = levelsCompleted = 0;
        }
        catch (FileNotFoundException fnfe)
        {
            levelsCompleted = levelContinue = levelIndex = 0;
        }
        catch (Exception e)
        {
            levelsCompleted = levelContinue = levelIndex = 0;
        }
    }
    
    /* *
     * Notify exit.
     */
    protected void notifyExit()
    {
        saveGame();
    }
    
}
