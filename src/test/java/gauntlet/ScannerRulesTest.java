/*
 * Writes level text to t.lvl and reads it with GauntletScanner.parseFile. It checks the exception
 * thrown for each kind of bad level, the attribute and GLOBAL lines, and a round trip through
 * unparseGrid. It also checks how starting play skips a level that fails to parse.
 */
package gauntlet;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What GauntletScanner reads and writes, and what Puzzle does with a level that it refuses. */
class ScannerRulesTest
{
    @BeforeEach
    void files() throws Exception
    {
        Harness.freshFiles();
    }
    
    static Grid parse(String level) throws Exception
    {
        Harness.write("t.lvl",level);
        return GauntletScanner.parseFile("t.lvl");
    }
    
    @Test
    void badLevelsAreRefused()
    {
        // The first two levels lack a goal and a ball, and the third puts a block over the goal. Z
        // is no item letter, cursor x 2 lies outside a width of 2, and teleporter t has no target.
        assertThrows(GauntletScanner.GoalNotFoundException.class,() -> parse("2,1,1:0,0:\nsi\n"));
        assertThrows(GauntletScanner.StartNotFoundException.class,() -> parse("2,1,1:0,0:\ngi\n"));
        assertThrows(GauntletScanner.BlockCoversNonCoverableException.class,() -> parse("2,1,2:0,0:\ngi\nis\n"));
        assertThrows(GauntletScanner.InvalidBlockTypeException.class,() -> parse("3,1,1:0,0:\ngsZ\n"));
        assertThrows(GauntletScanner.CursorOutOfRangeException.class,() -> parse("2,1,1:2,0:\ngs\n"));
        assertThrows(GauntletScanner.UnspecifiedAttributeException.class,() -> parse("3,1,1:0,0:\ngst\n"));
    }
    
    @Test
    void attributeAndGlobalLinesSetTheItemsAndTheGrid() throws Exception
    {
        // The row holds a ball, a turbo tile, a teleporter, a goal, a block and an empty cell at x
        // 0 to 5.
        Grid grid = parse("6,1,1:0,0:\ns>tgi.\n"
            + "0,0,0:\"dir=e\"\n"
            + "1,0,0:\"mobile=t\"\n"
            + "5,0,0:\"dir=n\"\n"
            + "2,0,0:\"target=4,0,0 color=Red anim=false animDelay=50\"\n"
            + "GLOBAL:\"offscreen_updates=false\"\n"
            + "GLOBAL:\"animate_teleports=true\"\n");
        
        assertEquals(Direction.EAST,grid.get(0,0,0).motion);
        assertTrue(grid.get(1,0,0).mobile);
        // Making the turbo mobile picks its image, just as color=Red picks the teleporter's.
        assertEquals("TurboBlockME.png",grid.get(1,0,0).imageFile);
        Teleport teleport = (Teleport)grid.get(2,0,0);
        assertSame(grid.get(4,0,0),teleport.target);
        assertEquals("TransporterRed.png",teleport.imageFile);
        assertFalse(teleport.animate);
        assertEquals(50,teleport.animDelay);
        assertFalse(grid.offscreenUpdates);
        assertTrue(grid.animateTeleports);
    }
    
    @Test
    void unparseGridWritesWhatParseFileReadsBack() throws Exception
    {
        Grid grid = parse("4,2,2:1,1:\nit>i\nigii\n....\ns.m.\n0,1,1:\"dir=e\"\n"
            + "1,0,0:\"target=3,1,0 color=Red\"\n2,0,0:\"mobile=t\"\n");
        GauntletScanner.unparseGrid(grid,"OUTPUT.lvl");
        Grid back = GauntletScanner.parseFile("OUTPUT.lvl");
        
        assertEquals(grid.height(),back.height());
        // String.valueOf turns empty cells into "null", so those cells are compared too.
        for (int z = 0; z < grid.height(); z++)
            for (int y = 0; y < grid.length(); y++)
                for (int x = 0; x < grid.width(); x++)
                    assertEquals(String.valueOf(grid.get(x,y,z)),String.valueOf(back.get(x,y,z)));
        // The direction, the teleporter's target and color, the mobility and the cursor all
        // survive the round trip.
        assertEquals(Direction.EAST,back.get(0,1,1).motion);
        assertSame(back.get(3,1,0),((Teleport)back.get(1,0,0)).target);
        assertEquals("Red",((Teleport)back.get(1,0,0)).color);
        assertTrue(back.get(2,0,0).mobile);
        assertEquals(1,back.cursorX);
        assertEquals(1,back.cursorY);
    }
    
    @Test
    void aLevelThatDoesNotParseIsSkipped() throws Exception
    {
        Harness.write("levels/Broken.lvl","2,1,1:0,0:\nsi\n");
        Harness.write("levels/levels.dat","Broken BROKEN01\nFirst_Roll ROLLBALL\n");
        Harness game = new Harness();
        // The broken first level is skipped: the index, continue and completed count all move to
        // 1, the six-wide First_Roll is played, and the broken level is renamed corrupted1.
        game.play(0);
        assertEquals(1,game.levelIndex);
        assertEquals(1,game.levelContinue);
        assertEquals(1,game.levelsCompleted);
        assertEquals(6,Puzzle.grid.width());
        assertEquals("corrupted1",game.theLevelInfo.getLevelName(0));
        
        // When no level is left to play, the game ends.
        Harness.write("levels/levels.dat","Broken BROKEN01\n");
        Harness broken = new Harness();
        // The exit status is -1.
        assertEquals(-1,Harness.exitStatus(() -> broken.play(0)));
    }
}
