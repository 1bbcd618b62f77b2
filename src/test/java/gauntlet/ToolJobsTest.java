/*
 * Runs the two level-file tools, GauntletScanner and LevelScanner, through their main methods on
 * files reset before each test. It checks the level the scanner writes back, the index it reads,
 * and what either tool prints on standard error or ends with.
 */
package gauntlet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The two level-file tools, run by their main methods. */
class ToolJobsTest
{
    @BeforeEach
    void files() throws Exception
    {
        Harness.freshFiles();
    }
    
    /** Runs the action and answers what it printed on standard error. */
    static String errors(Executable action) throws Throwable
    {
        // System.err is global, so the old stream is kept and put back in finally even when the
        // action throws; otherwise later tests would print into this buffer.
        PrintStream before = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out,true));
        try
        {
            action.execute();
        }
        finally
        {
            System.setErr(before);
        }
        return out.toString();
    }
    
    @Test
    void scannerWritesTheLevelBackAndReportsABadOne() throws Throwable
    {
        GauntletScanner.main(new String[] {"levels/First_Roll.lvl"});
        // Reading OUTPUT.lvl back with parseFile checks that main wrote a level equal in its ball,
        // goal and mobile tile.
        Grid grid = GauntletScanner.parseFile("OUTPUT.lvl");
        assertTrue(grid.get(1,1,1) instanceof Ball);
        assertTrue(grid.get(4,3,0) instanceof Goal);
        assertTrue(grid.get(5,3,1).mobile);
        assertEquals(Arrays.asList("First_Roll.lvl","Ice_and_Turbo.lvl","Down_the_Pipe.lvl"),
            GauntletScanner.getLevelIndex("levels/levels.dat"));
        
        Harness.write("bad.lvl","2,1,1:0,0:\nsi\n");
        // The bad level must be reported on standard error by name, not thrown out of main, or
        // errors would rethrow it and fail the test.
        assertTrue(errors(() -> GauntletScanner.main(new String[] {"bad.lvl"})).contains("GoalNotFoundException"));
        
        new File("levels/levels.dat").delete();
        // With the index file gone, the same good level now makes main end with status 1.
        assertEquals(1,Harness.exitStatus(() -> GauntletScanner.main(new String[] {"levels/First_Roll.lvl"})));
    }
    
    @Test
    void levelScannerLoadsAListAndEndsWithStatusOneOnABrokenOne() throws Throwable
    {
        assertTrue(errors(() -> LevelScanner.main(new String[] {"levels/levels.dat"})).contains("all done"));
        
        // The second entry has a name but no code.
        Harness.write("broken.dat","First_Roll ROLLBALL\nIce_and_Turbo\n");
        assertEquals(1,Harness.exitStatus(() -> LevelScanner.main(new String[] {"broken.dat"})));
    }
}
