/*
 * Checks the text files the game keeps: the codes and best times LevelScanner reads from
 * levels.dat and scores.dat, and the progress and key bindings Harness reads and writes.
 */
package gauntlet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The level list, the best times, player.dat and input.dat as the game reads and writes them. */
class SaveFilesTest
{
    @BeforeEach
    void files() throws Exception
    {
        Harness.freshFiles();
    }
    
    @Test
    void levelCodesAreStoredUpperCaseAndMatchOnTheirFirstEightCharacters() throws Exception
    {
        Harness.write("levels/levels.dat","a abcdefghij\nb xyz\n");
        LevelScanner levels = new LevelScanner("levels/levels.dat");
        assertEquals("ABCDEFGHIJ",levels.getCode(0));
        // A code matches only on its first eight upper-case characters, so the full ten-character
        // code and a lower-case entry both give -1.
        assertEquals(0,levels.checkCode("ABCDEFGH"));
        assertEquals(1,levels.checkCode("XYZ"));
        assertEquals(-1,levels.checkCode("xyz"));
        assertEquals(-1,levels.checkCode("ABCDEFGHIJ"));
    }
    
    @Test
    void bestTimesAreReadUntilABadEntryAndWrittenBack() throws Exception
    {
        Harness.write("levels/levels.dat","a A1\nb B1\nc C1\n");
        // The unknown level zzz is skipped, and the later time for level a replaces the earlier
        // one. The unreadable time for c ends the read, which leaves c at the default holder and
        // 9999.
        Harness.write("levels/scores.dat","b Bob 12\nzzz Nobody 1\na Ann 30\na Amy 20\nc Carl soon\n");
        LevelScanner levels = new LevelScanner("levels/levels.dat");
        assertEquals("Amy",levels.getStringName(0));
        assertEquals(20,levels.getLongScore(0));
        assertEquals("Bob",levels.getStringName(1));
        assertEquals("Anonymous",levels.getStringName(2));
        assertEquals(9999,levels.getLongScore(2));
        levels.saveScores();
        assertEquals("a Amy 20\nb Bob 12\nc Anonymous 9999\n",Harness.read("levels/scores.dat"));
        
        new File("levels/scores.dat").delete();
        assertEquals("Anonymous",new LevelScanner("levels/levels.dat").getStringName(0));
    }
    
    @Test
    void playerProgressIsReadBackAsWrittenAndResetPastTheLastLevel() throws Exception
    {
        Harness game = new Harness();
        game.levelIndex = 2;
        game.levelsCompleted = 1;
        game.levelContinue = 1;
        // Only levelIndex and levelContinue are written; levelsCompleted is not.
        game.savePlayer();
        assertEquals("2\n1\n",Harness.read("player.dat"));
        game.getPlayer();
        assertEquals(2,game.levelIndex);
        assertEquals(1,game.levelContinue);
        
        // Index 3 lies past the last of the three shipped levels, so the index and the completed
        // count reset to 0, while levelContinue keeps 2.
        Harness.write("player.dat","3\n2\n");
        game.getPlayer();
        assertEquals(0,game.levelIndex);
        assertEquals(0,game.levelsCompleted);
        assertEquals(2,game.levelContinue);
    }
    
    @Test
    void aBrokenKeyFileGivesTheDefaultKeys() throws Exception
    {
        Harness.write("input.dat","# LEFT\nleft\n");
        // A code that is not a number drops the whole file for the seven defaults: the four arrow
        // keys, Space, R and Shift.
        assertArrayEquals(new int[] {37,39,38,40,32,82,16},new Harness().controller);
    }
}
