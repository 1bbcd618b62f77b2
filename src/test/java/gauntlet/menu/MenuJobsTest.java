/*
 * Drives the title menu's sub screens with key codes, either fed to an opened screen a few at a
 * time or queued and run from the start. It then checks the game's fields, the screen's fields,
 * the rendered image or the files the screens saved. Files are reset before each test, and some
 * tests write their own level list, scores or player progress first.
 */
package gauntlet.menu;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import gauntlet.Gumball;
import gauntlet.Harness;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The title menu's sub screens, each driven by keys. */
class MenuJobsTest
{
    @BeforeEach
    void files() throws Exception
    {
        Harness.freshFiles();
    }
    
    /** A level list of the given length, all named after the first level's file. */
    static void manyLevels(int count) throws Exception
    {
        StringBuilder list = new StringBuilder();
        // Count 3 gives "First_Roll CODE0" to "First_Roll CODE2", so every entry loads the same
        // level and codes stay distinct.
        for (int i = 0; i < count; i++)
            list.append("First_Roll CODE").append(i).append('\n');
        Harness.write("levels/levels.dat",list.toString());
    }
    
    @Test
    void loadAReachedLevelOrOneByItsCode() throws Exception
    {
        Harness.write("player.dat","2\n0\n");
        Harness game = new Harness();
        // UP from the preselected entry, then ENTER, picks index 1 and switches to game mode.
        game.keys(game.open(new LoadLevel(game)),VK_UP,VK_ENTER);
        assertEquals(1,game.levelIndex);
        assertEquals(1,game.levelContinue);
        assertEquals(Gumball.GAME_MODE,game.nextGameID);
        
        // The mode is reset so the GAME_MODE check below can only pass through the code path.
        game.nextGameID = Gumball.TITLE_SCREEN;
        LoadLevel screen = game.open(new LoadLevel(game));
        game.keys(screen,VK_DOWN,VK_ENTER,VK_ENTER);
        // PIPEDOWN is expected to match the third entry of the level list, index 2; levelFound is
        // set before the next ENTER loads it.
        game.keys(screen,VK_P,VK_I,VK_P,VK_E,VK_D,VK_O,VK_W,VK_N,VK_ENTER);
        assertTrue(screen.levelFound);
        game.keys(screen,VK_ENTER);
        assertEquals(2,game.levelIndex);
        assertEquals(2,game.levelContinue);
        assertEquals(Gumball.GAME_MODE,game.nextGameID);
    }
    
    @Test
    void aWrongCodeKeepsTheLevelAndTheSavedProgress() throws Exception
    {
        Harness.write("player.dat","2\n1\n");
        Harness game = new Harness();
        LoadLevel screen = game.open(new LoadLevel(game));
        // Entering the unknown code XYZ sets codeAttempt, but the game keeps the progress read
        // from player.dat: levelsCompleted 2, levelContinue 1.
        game.keys(screen,VK_DOWN,VK_ENTER,VK_ENTER,VK_X,VK_Y,VK_Z,VK_ENTER);
        
        assertTrue(screen.codeAttempt);
        assertFalse(screen.levelFound);
        assertEquals(2,game.levelIndex);
        assertEquals(1,game.levelContinue);
        assertEquals(2,game.levelsCompleted);
    }
    
    @Test
    void theLevelListGoesInPagesOfThirteen() throws Exception
    {
        manyLevels(15);
        Harness.write("player.dat","14\n0\n");
        Harness game = new Harness();
        LoadLevel screen = game.open(new LoadLevel(game));
        // Fifteen levels need more than the 13 rows of one page, so the screen opens offering
        // More.
        assertEquals(screen.PREV_MORE,screen.prevLoadState);
        
        // From the preselected third row down to More, below the 13 rows of the first page.
        for (int i = 0; i < 11; i++)
            game.keys(screen,VK_DOWN);
        // On the second page the state turns to PREV_BACK.
        game.keys(screen,VK_ENTER);
        assertEquals(screen.PREV_BACK,screen.prevLoadState);
        // The second page holds indices 13 and 14; one DOWN and ENTER loads 14, the last of the
        // fifteen.
        game.keys(screen,VK_DOWN,VK_ENTER);
        assertEquals(14,game.levelIndex);
    }
    
    @Test
    void bestTimesListsEachLevelAndPagesThrough() throws Exception
    {
        Harness.write("levels/scores.dat","First_Roll Ann 42\n");
        Harness game = new Harness();
        BestTimes screen = game.open(new BestTimes(game));
        // One scores line for one level gives a single option and the name and time at row 0.
        assertEquals(1,screen.TOTAL_OPTION);
        assertEquals("Ann",screen.internalLevelInfo.getStringName(0));
        assertEquals("42",screen.internalLevelInfo.getStringScore(0));
        // start() lays the page out again in its first frame, which takes the first key.
        game.queue(VK_SHIFT,VK_ENTER);
        game.run(screen);
        
        // Two pages of 13 hold 26 levels, so a 27th forces a third page.
        manyLevels(27);
        game = new Harness();
        screen = game.open(new BestTimes(game));
        assertEquals(2,screen.TOTAL_OPTION);
        game.keys(screen,VK_ENTER);
        // The middle page offers one option more than the first, and the next ENTER brings the
        // count back to 2.
        assertEquals(3,screen.TOTAL_OPTION);
        game.keys(screen,VK_ENTER);
        assertEquals(2,screen.TOTAL_OPTION);
    }
    
    @Test
    void controlsRebindRefuseAUsedKeySaveAndLoadAtTheNextStart() throws Exception
    {
        Harness game = new Harness();
        Control screen = game.open(new Control(game));
        // RIGHT is code 39, already bound elsewhere, so it is refused and slot 0 keeps 37, the
        // LEFT key.
        game.keys(screen,VK_UP,VK_UP,VK_UP,VK_UP,VK_UP,VK_UP,VK_ENTER,VK_RIGHT);
        assertTrue(screen.reusedKey);
        assertEquals(37,game.controller[0]);
        game.keys(screen,VK_A);
        // A, code 65, is free and replaces it.
        assertEquals(65,game.controller[0]);
        game.keys(screen,VK_ENTER,VK_ESCAPE);
        assertEquals(65,game.controller[0]);
        // Six DOWNs reach the save entry; a new Harness then loads the saved list at its start, A
        // first, then RIGHT, UP, DOWN, SPACE and R.
        game.keys(screen,VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_ENTER);
        
        assertArrayEquals(new int[] {65,39,38,40,32,82},new Harness().controller);
    }
    
    @Test
    void helpShowsItsIntroductionAndThreePages()
    {
        Harness game = new Harness();
        // The test passes if these keys, through the introduction and three pages, bring the
        // screen to its end.
        game.queue(VK_DOWN,VK_ENTER,VK_DOWN,VK_ENTER,VK_DOWN,VK_ENTER,VK_DOWN,VK_ENTER);
        game.run(new Help(game));
    }
    
    @Test
    void creditsReturnOnEnter()
    {
        Harness game = new Harness();
        game.queue(VK_ENTER);
        game.run(new Credits(game));
    }
    
    @Test
    void optionsFromTheTitleSwitchFPSAndSound()
    {
        Harness game = new Harness();
        // Seven DOWNs reach Options on the title.
        game.queue(VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_DOWN,VK_ENTER);
        game.queue(VK_UP,VK_UP,VK_ENTER,VK_DOWN,VK_ENTER,VK_DOWN,VK_ENTER);
        game.queue(VK_DOWN,VK_ENTER);
        game.run(new Title(game));
        
        assertTrue(game.showFPS);
        assertFalse(game.bsSound.isActive());
        assertEquals(Gumball.GAME_EXIT,game.nextGameID);
    }
    
    @Test
    void theSelectedSoundEntryIsShownOnTheOptionsScreen()
    {
        Harness game = new Harness();
        Option options = game.open(new Option(game));
        game.keys(options,VK_UP);
        BufferedImage shot = new BufferedImage(640,480,BufferedImage.TYPE_INT_RGB);
        options.render(shot.createGraphics());
        boolean highlighted = false;
        for (int x = 0; x < 640; x++)
            highlighted |= shot.getRGB(x,8 * 20 + 4) == Color.YELLOW.getRGB();
        assertTrue(highlighted);
    }
}
