/*
 * Each test writes a small level to levels/t.lvl, lists it alone in levels.dat and plays it in a
 * Harness. A push sets an item's motion directly and runs 300 frames. assertAt then checks both
 * the item's own coordinates and that the grid holds it in that cell. The last test drives a bare
 * Grid to check the order its iterator lists items in.
 */
package gauntlet;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** How the items move in a running Puzzle, and the order the grid keeps them in. */
class ItemRulesTest
{
    Harness game;
    Puzzle puzzle;
    
    @BeforeEach
    void files() throws Exception
    {
        Harness.freshFiles();
    }
    
    /** Plays a level of the given text. */
    void level(String text) throws Exception
    {
        // A level's text is a 'width,length,height:cursorX,cursorY:' header, then one row per y
        // for each layer from z 0 up, then optional 'x,y,z:"attributes"' lines; i is a fixed
        // block, g a goal, s a ball, m a movable block and . an empty cell.
        Harness.write("levels/t.lvl",text);
        Harness.write("levels/levels.dat","t TESTCODE\n");
        game = new Harness();
        puzzle = game.play(0);
        game.frames(puzzle,30);
    }
    
    /** Pushes the item as an arrow key does, and lets the pieces run for three seconds. */
    void push(Item item,Direction direction)
    {
        item.motion = direction;
        game.frames(puzzle,300);
    }
    
    static void assertAt(Item item,int x,int y,int z)
    {
        assertEquals(Arrays.asList(x,y,z),Arrays.asList(item.x,item.y,item.z));
        assertSame(item,Puzzle.grid.get(x,y,z));
    }
    
    @Test
    void aBallRollsUntilBlockedAndFallsOffAnEdge() throws Exception
    {
        level("6,2,2:0,0:\niiiiii\ngiiiii\ns...i.\n......\n");
        Item ball = Puzzle.grid.get(0,0,1);
        push(ball,Direction.EAST);
        // The ball rolls through the empty cells of layer 1 and stops at x 3, next to the block at
        // x 4.
        assertAt(ball,3,0,1);
        
        push(ball,Direction.WEST);
        assertTrue(ball.removed);
        assertEquals(Puzzle.FAIL_POPUP_MODE,Puzzle.updateState);
    }
    
    @Test
    void aBlockMovesOneCellAndAGoalTakesOnlyABall() throws Exception
    {
        level("6,2,2:0,1:\niiiigi\niiiiii\n.m....\ns.....\n");
        Item block = Puzzle.grid.get(1,0,1);
        push(block,Direction.EAST);
        assertAt(block,2,0,1);
        push(block,Direction.EAST);
        push(block,Direction.EAST);
        // The goal at (4,0,0) keeps the block out of the cell above it, so the third push leaves
        // it at x 3.
        assertAt(block,3,0,1);
        assertEquals(1,Puzzle.grid.balls);
    }
    
    @Test
    void iceKeepsABlockMoving() throws Exception
    {
        level("6,2,2:0,0:\nicccii\ngiiiii\nm.....\n.....s\n");
        Item block = Puzzle.grid.get(0,0,1);
        push(block,Direction.EAST);
        // Ice under x 1 to 3 carries the block past them to x 4, the first cell over a plain
        // block.
        assertAt(block,4,0,1);
    }
    
    @Test
    void aTurboBlockPushesWhatRestsOnIt() throws Exception
    {
        level("6,2,2:0,1:\ni>iiii\ngiiiii\n.m....\n.....s\n");
        // Without any push, the turbo tile at (1,0,0) moves the block resting on it one cell east
        // during the opening frames.
        assertAt(Puzzle.grid.getTop(2,0),2,0,1);
        assertTrue(Puzzle.grid.getTop(2,0).mobile);
    }
    
    @Test
    void aPipeTurnsABall() throws Exception
    {
        level("3,3,2:0,0:\niiq\niii\niig\ns..\n...\n...\n");
        Item ball = Puzzle.grid.get(0,0,1);
        // The pipe at (2,0,0) turns the ball south to the goal at (2,2,0), which takes it in and
        // wins.
        push(ball,Direction.EAST);
        assertTrue(ball.removed);
        assertEquals(0,Puzzle.grid.balls);
        assertEquals(Puzzle.WIN_POPUP_MODE,Puzzle.updateState);
    }
    
    @Test
    void aRampTakesABallUpALevel() throws Exception
    {
        level("5,2,3:4,0:\niiiii\ngiiii\nii).s\n.....\ni....\n.....\n");
        Item ball = Puzzle.grid.get(4,0,1);
        push(ball,Direction.WEST);
        // The ramp at (2,0,1) lifts the ball to layer 2, where it rolls on until the block at
        // (0,0,2) stops it.
        assertAt(ball,1,0,2);
    }
    
    @Test
    void aTeleporterMovesAnItemToItsTarget() throws Exception
    {
        level("4,2,2:0,0:\nitii\ngiii\nm...\n...s\n1,0,0:\"target=2,1,0\"\n");
        Item block = Puzzle.grid.get(0,0,1);
        push(block,Direction.EAST);
        // Entering the cell over the teleporter at (1,0,0) sends the block to the cell over its
        // target and leaves that cell empty.
        assertAt(block,2,1,1);
        assertNull(Puzzle.grid.get(1,0,1));
    }
    
    static List<Item> order(Grid grid)
    {
        List<Item> items = new ArrayList<Item>();
        for (Item item : grid)
            items.add(item);
        return items;
    }
    
    @Test
    void theGridListsLowerCellsFirstAndKeepsAnItemUntilItLeavesItsLastCell()
    {
        Grid grid = new Grid(3,3,3);
        Item a = new Block(grid,2,2,2,false);
        Item b = new Block(grid,0,0,0,false);
        Item c = new Block(grid,1,0,0,false);
        grid.set(2,2,2,a);
        grid.set(0,0,0,b);
        grid.set(1,0,0,c);
        // Items are listed in the order of their cells, lowest layer first, not in the order they
        // were set.
        assertEquals(Arrays.asList(b,c,a),order(grid));
        
        grid.set(0,1,0,a);
        grid.set(2,2,2,null);
        grid.set(1,0,0,null);
        // a still holds a cell after leaving (2,2,2), so it stays listed, now after b; c has no
        // cell left and is gone.
        assertEquals(Arrays.asList(b,a),order(grid));
        grid.set(0,1,0,null);
        assertEquals(Arrays.asList(b),order(grid));
        
        // Leaving its only cell and taking another before the next look keeps it listed.
        grid.set(0,0,0,null);
        grid.set(2,1,0,b);
        assertEquals(Arrays.asList(b),order(grid));
    }
}
