/*
 * Plays the game without a window through Harness. Each test first restores the shipped files and
 * then builds a Harness, which reads the key bindings, level list, best times and progress as it
 * starts. It then opens the Title or a Puzzle screen and feeds key presses three frames apiece.
 * Results are read from Puzzle's static state (updateState, grid, numResets, currentScore) and
 * from the Harness's levelIndex, levelContinue and nextGameID, so each test begins with play() or
 * open() rather than an earlier test's screen.
 */
package gauntlet;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import gauntlet.menu.Title;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game's jobs, each played by keys through the program's own screens. */
class GameJobsTest
{
    /**
     * Copies back the shipped images and levels and deletes player.dat, input.dat and scores.dat,
     * so each test starts on the default keys with no saved progress or times unless it writes
     * them.
     */
    @BeforeEach
    void files() throws Exception
    {
        Harness.freshFiles();
    }
    
    /** Pushes the selected item and lets the pieces run for two seconds. */
    static void push(Harness game,Puzzle puzzle,int key)
    {
        // keys() runs three frames; the 200 frames after it, at 10 ms each, give a pushed piece
        // two seconds to come to rest.
        game.keys(puzzle,key);
        game.frames(puzzle,200);
    }
    
    /** Plays First_Roll to its win: the block goes north twice, then the ball east and south. */
    static void winFirstRoll(Harness game,Puzzle puzzle)
    {
        // The cursor starts on the ball at (1,1), as the fail test shows, so four rights and two
        // downs reach the block at (5,3) and Space selects it; the cursor follows a selected
        // block, so two pushes north leave both at (5,1).
        game.keys(puzzle,VK_RIGHT,VK_RIGHT,VK_RIGHT,VK_RIGHT,VK_DOWN,VK_DOWN,VK_SPACE);
        push(game,puzzle,VK_UP);
        push(game,puzzle,VK_UP);
        // Space releases the block and four lefts bring the cursor back to (1,1), where Space
        // selects the ball for its roll east and then south.
        game.keys(puzzle,VK_SPACE,VK_LEFT,VK_LEFT,VK_LEFT,VK_LEFT,VK_SPACE);
        push(game,puzzle,VK_RIGHT);
        push(game,puzzle,VK_DOWN);
    }
    
    @Test
    void startReadsBindingsLevelsScoresAndProgress() throws Exception
    {
        // Each binding is a '#' label line followed by a key code, and the six codes fill
        // controller in this order.
        Harness.write("input.dat","# LEFT\n65\n# RIGHT\n68\n# UP\n87\n# DOWN\n83\n# SELECT\n32\n# FIRE\n82\n");
        Harness.write("levels/scores.dat","First_Roll Ann 42\n");
        // The first line becomes levelIndex and the second levelContinue.
        Harness.write("player.dat","2\n1\n");
        Harness game = new Harness();
        
        assertArrayEquals(new int[] {65,68,87,83,32,82},game.controller);
        assertEquals(3,game.theLevelInfo.getLevelCount());
        assertEquals("Ann",game.theLevelInfo.getStringName(0));
        assertEquals(2,game.levelIndex);
        assertEquals(1,game.levelContinue);
        assertTrue(game.open(game.getGame(Gumball.TITLE_SCREEN)) instanceof Title);
    }
    
    @Test
    void newGameStartsLevelOne() throws Exception
    {
        // Saved progress points at level 2, yet New Game, the title's first item, sets levelIndex
        // back to 0; a width of 6 identifies the first level.
        Harness.write("player.dat","2\n2\n");
        Harness game = new Harness();
        Title title = game.open(new Title(game));
        game.keys(title,VK_ENTER);
        
        assertEquals(Gumball.GAME_MODE,game.nextGameID);
        game.play(game.levelIndex);
        assertEquals(0,game.levelIndex);
        assertEquals(6,Puzzle.grid.width());
    }
    
    @Test
    void continueGameStartsTheSavedLevel() throws Exception
    {
        Harness.write("player.dat","2\n1\n");
        Harness game = new Harness();
        Title title = game.open(new Title(game));
        // Continue starts the level saved as levelContinue (1), not the saved levelIndex (2), as
        // the width of 7 confirms.
        game.keys(title,VK_DOWN,VK_ENTER);
        
        assertEquals(Gumball.GAME_MODE,game.nextGameID);
        game.play(game.levelIndex);
        assertEquals(1,game.levelIndex);
        assertEquals(7,Puzzle.grid.width());
    }
    
    @Test
    void arrowsMoveTheCursorSpaceSelectsAndPushesAndTheClockRuns()
    {
        Harness game = new Harness();
        Puzzle puzzle = game.play(0);
        game.keys(puzzle,VK_RIGHT);
        assertEquals(2,puzzle.cursor.x);
        
        // Holding the key repeats the move, but the cursor stops at x 5, the last column of this
        // six-wide level.
        Harness.hold(game.input(),VK_RIGHT);
        game.frames(puzzle,40);
        Harness.release(game.input(),VK_RIGHT);
        assertEquals(5,puzzle.cursor.x);
        
        game.keys(puzzle,VK_DOWN,VK_DOWN,VK_SPACE);
        assertTrue(puzzle.itemSelected);
        Item block = puzzle.cursor.item;
        // With an item selected, an arrow pushes it instead of moving the cursor: the block goes
        // one cell north to y 2, its grid cell moves with it, and the cursor follows.
        push(game,puzzle,VK_UP);
        assertEquals(2,block.y);
        assertSame(block,Puzzle.grid.get(5,2,1));
        assertEquals(2,puzzle.cursor.y);
        game.keys(puzzle,VK_SPACE);
        assertFalse(puzzle.itemSelected);
        assertTrue(Puzzle.currentScore >= 2);
        
        // Space on a teleporter moves the cursor to its target.
        puzzle = game.play(2);
        // On the third level, five rights and two downs reach a teleporter, and Space there jumps
        // the cursor to (2,4) instead of selecting.
        game.keys(puzzle,VK_RIGHT,VK_RIGHT,VK_RIGHT,VK_RIGHT,VK_RIGHT,VK_DOWN,VK_DOWN);
        assertTrue(puzzle.cursor.item instanceof Teleport);
        game.keys(puzzle,VK_SPACE);
        assertEquals(2,puzzle.cursor.x);
        assertEquals(4,puzzle.cursor.y);
    }
    
    @Test
    void winAsksForANameThenLoadsTheNextLevel() throws Exception
    {
        Harness game = new Harness();
        Puzzle puzzle = game.play(0);
        winFirstRoll(game,puzzle);
        assertEquals(Puzzle.WIN_POPUP_MODE,Puzzle.updateState);
        
        // Backspace erases the B, so Enter stores A7 as the first level's best-time holder; the
        // level does not change until a second Enter.
        game.keys(puzzle,VK_A,VK_B,VK_BACK_SPACE,VK_7,VK_ENTER);
        assertEquals("A7",game.theLevelInfo.getStringName(0));
        assertEquals(0,game.levelIndex);
        game.keys(puzzle,VK_ENTER);
        assertEquals(1,game.levelIndex);
        assertEquals(1,game.levelContinue);
        assertEquals(7,Puzzle.grid.width());
        assertEquals(Puzzle.DEFAULT,Puzzle.updateState);
    }
    
    @Test
    void beatingTheLastLevelReturnsToTheTitle()
    {
        Harness game = new Harness();
        Puzzle puzzle = game.play(2);
        game.keys(puzzle,VK_SPACE);
        push(game,puzzle,VK_RIGHT);
        game.frames(puzzle,100);
        assertEquals(Puzzle.WIN_POPUP_MODE,Puzzle.updateState);
        
        game.keys(puzzle,VK_ENTER);
        assertEquals("Perezoso",game.theLevelInfo.getStringName(2));
        // Past the last level, the next Enter returns to the title, closes the puzzle and wraps
        // levelIndex to 0.
        game.keys(puzzle,VK_ENTER);
        assertEquals(Gumball.TITLE_SCREEN,game.nextGameID);
        assertEquals(Puzzle.GAME_CLOSE,Puzzle.updateState);
        assertEquals(0,game.levelIndex);
    }
    
    @Test
    void aBallOffTheBoardFailsThenEnterRestartsAndEscapeOpensTheMenu()
    {
        Harness game = new Harness();
        Puzzle puzzle = game.play(0);
        // The ball sits under the starting cursor, so Space selects it, and a push north rolls it
        // off the board, removing it and raising the fail popup.
        Item ball = Puzzle.grid.get(1,1,1);
        game.keys(puzzle,VK_SPACE);
        push(game,puzzle,VK_UP);
        assertTrue(ball.removed);
        assertEquals(Puzzle.FAIL_POPUP_MODE,Puzzle.updateState);
        
        game.keys(puzzle,VK_ENTER);
        assertEquals(Puzzle.DEFAULT,Puzzle.updateState);
        assertEquals(1,Puzzle.numResets);
        assertTrue(Puzzle.grid.get(1,1,1) instanceof Ball);
        
        game.keys(puzzle,VK_SPACE);
        push(game,puzzle,VK_UP);
        game.keys(puzzle,VK_ESCAPE);
        assertEquals(Puzzle.MENU_MODE,Puzzle.updateState);
    }
    
    @Test
    void restartKeyAndTheSkipPromptAtTheSixthReset()
    {
        Harness game = new Harness();
        Puzzle puzzle = game.play(0);
        game.keys(puzzle,VK_RIGHT,VK_R);
        assertEquals(1,puzzle.cursor.x);
        assertEquals(1,Puzzle.numResets);
        
        // Five more presses make the sixth reset, which raises the prompt to skip the level; Y
        // skips to the second level.
        game.keys(puzzle,VK_R,VK_R,VK_R,VK_R,VK_R);
        assertEquals(Puzzle.GAME_RESET,Puzzle.updateState);
        game.keys(puzzle,VK_Y);
        assertEquals(1,game.levelIndex);
        assertEquals(7,Puzzle.grid.width());
        
        game.keys(puzzle,VK_R,VK_R,VK_R,VK_R,VK_R,VK_R);
        assertEquals(Puzzle.GAME_RESET,Puzzle.updateState);
        // N declines the skip: the level stays, the reset count is cleared and play resumes.
        game.keys(puzzle,VK_N);
        assertEquals(1,game.levelIndex);
        assertEquals(0,Puzzle.numResets);
        assertEquals(Puzzle.DEFAULT,Puzzle.updateState);
    }
    
    @Test
    void theInGameMenuResumesRestartsAndExits()
    {
        Harness game = new Harness();
        Puzzle puzzle = game.play(0);
        game.keys(puzzle,VK_ESCAPE,VK_DOWN,VK_ENTER);
        assertEquals(Puzzle.DEFAULT,Puzzle.updateState);
        assertEquals(0,Puzzle.numResets);
        
        // The menu keeps its selection between openings, so UP from resume lands on restart, which
        // puts the cursor back at x 1.
        game.keys(puzzle,VK_RIGHT,VK_ESCAPE,VK_UP,VK_ENTER);
        assertEquals(1,Puzzle.numResets);
        assertEquals(1,puzzle.cursor.x);
        
        game.keys(puzzle,VK_ESCAPE,VK_DOWN,VK_DOWN,VK_ENTER);
        assertEquals(Gumball.TITLE_SCREEN,game.nextGameID);
        
        puzzle = game.play(0);
        // On a freshly played level, the menu starts on restart again, and the item above it ends
        // the game.
        game.keys(puzzle,VK_ESCAPE,VK_UP,VK_ENTER);
        assertEquals(Gumball.GAME_EXIT,game.nextGameID);
    }
    
    @Test
    void quitSavesBestTimesAndProgressThenEnds() throws Exception
    {
        Harness game = new Harness();
        Title title = game.open(new Title(game));
        game.keys(title,VK_ESCAPE);
        assertEquals(Gumball.GAME_EXIT,game.nextGameID);
        
        game.theLevelInfo.newScore("Zed",7,1);
        game.levelIndex = game.levelContinue = 2;
        // Running the exit writes levelIndex and levelContinue to player.dat and the best times,
        // including the new one for level 1, to scores.dat, then exits with status 0.
        assertEquals(0,Harness.exitStatus(() -> game.getGame(game.nextGameID)));
        assertEquals("2\n2\n",Harness.read("player.dat"));
        assertTrue(Harness.read("levels/scores.dat").contains("Ice_and_Turbo Zed 7\n"));
        
        // Closing the window saves the same way.
        game.levelContinue = 1;
        assertEquals(0,Harness.exitStatus(game::notifyExit));
        assertEquals("2\n1\n",Harness.read("player.dat"));
    }
}
