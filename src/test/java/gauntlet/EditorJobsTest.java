package gauntlet;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.golden.gamedev.engine.input.AWTInput;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The level editor's jobs. The editor is started by its own main in a window (the
 * tests need a display) and given mouse and key events on its canvas.
 */
class EditorJobsTest
{
    static final String FILE = "levels/mine.lvl";
    Thread editor;
    Canvas canvas;
    AWTInput input;
    
    @BeforeEach
    void start() throws Exception
    {
        Harness.freshFiles();
        new File(FILE).delete();
        Harness.trapExit(true);
        editor = new Thread(() -> {
            try
            {
                LevelEdit.main(new String[] {"8","8","3",FILE});
            }
            catch (Harness.Exit e)
            {
            }
        });
        editor.start();
        long end = System.currentTimeMillis() + 10000;
        while (input == null && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
            for (Frame frame : Frame.getFrames())
                if (frame.isShowing() && ((Canvas)frame.getComponent(0)).getKeyListeners().length > 0)
                {
                    canvas = (Canvas)frame.getComponent(0);
                    input = (AWTInput)canvas.getKeyListeners()[0];
                }
        }
        assertNotNull(input,"the editor's window");
        // Then its first layer is filled and its frames run.
        while (LevelEdit.grid.get(7,7,0) == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        Thread.sleep(200);
    }
    
    @AfterEach
    void stop() throws Exception
    {
        editor.interrupt();
        editor.join(5000);
        Harness.trapExit(false);
    }
    
    void key(int code) throws Exception
    {
        Harness.hold(input,code);
        Harness.release(input,code);
        Thread.sleep(100);
    }
    
    void mouse(int id,int x,int y)
    {
        MouseEvent e = new MouseEvent(canvas,id,0,0,x,y,1,false,MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_DRAGGED)
            input.mouseDragged(e);
        else if (id == MouseEvent.MOUSE_PRESSED)
            input.mousePressed(e);
        else
            input.mouseReleased(e);
    }
    
    /** Drags palette item 0 to 4 (ball, block, goal, movable block, cursor) onto a cell of the layer. */
    void drag(int item,int x,int y,int layer) throws Exception
    {
        int toX = 146 - 6 * layer + 26 * x + 13;
        int toY = 26 - 6 * layer + 26 * y + 13;
        mouse(MouseEvent.MOUSE_PRESSED,56,36 + 32 * item);
        mouse(MouseEvent.MOUSE_DRAGGED,toX,toY);
        mouse(MouseEvent.MOUSE_RELEASED,toX,toY);
        Thread.sleep(150);
    }
    
    /**
     * Paints the canvas as the window does and reads a pixel, until it is red or is not, for up to
     * a second, since a frame may be caught half drawn.
     */
    boolean redAt(int x,int y,boolean red) throws Exception
    {
        BufferedImage shown = new BufferedImage(canvas.getWidth(),canvas.getHeight(),BufferedImage.TYPE_INT_RGB);
        long end = System.currentTimeMillis() + 1000;
        boolean seen;
        do
        {
            Thread.sleep(20);
            canvas.paint(shown.getGraphics());
            seen = shown.getRGB(x,y) == Color.RED.getRGB();
        }
        while (seen != red && System.currentTimeMillis() < end);
        return seen;
    }
    
    /** Presses S and reads the saved level back. */
    Grid save() throws Exception
    {
        key(VK_S);
        long end = System.currentTimeMillis() + 5000;
        while (!new File(FILE).exists() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        Thread.sleep(200);
        return GauntletScanner.parseFile(FILE);
    }
    
    @Test
    void startsWithTheFirstLayerFilledWithFixedBlocks() throws Exception
    {
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++)
                assertEquals("i",LevelEdit.grid.get(x,y,0).toString());
        key(VK_S);
        Thread.sleep(300);
        assertTrue(Harness.read(FILE).startsWith("8,8,3:1,1:\n\niiiiiiii\n"));
    }
    
    @Test
    void draggedItemsLandOnTheirCellsAndTheCursorSetsTheStart() throws Exception
    {
        // Released on the grid's right border line, a ball lands nowhere.
        mouse(MouseEvent.MOUSE_PRESSED,56,36);
        mouse(MouseEvent.MOUSE_DRAGGED,146 + 26 * 8,39);
        mouse(MouseEvent.MOUSE_RELEASED,146 + 26 * 8,39);
        drag(2,5,5,0);
        key(VK_UP);
        drag(0,2,5,1);
        drag(3,6,1,1);
        drag(4,2,5,1);
        Grid grid = save();
        
        assertTrue(grid.get(5,5,0) instanceof Goal);
        assertTrue(grid.get(2,5,1) instanceof Ball);
        assertTrue(grid.get(6,1,1).mobile);
        assertEquals(2,grid.cursorX);
        assertEquals(5,grid.cursorY);
    }
    
    @Test
    void upAndDownChangeTheLayerAndXTogglesTheLines() throws Exception
    {
        key(VK_UP);
        key(VK_UP);
        key(VK_UP);
        drag(1,1,1,2);
        key(VK_DOWN);
        drag(3,2,2,1);
        assertTrue(LevelEdit.grid.get(1,1,2) instanceof Block);
        assertTrue(LevelEdit.grid.get(2,2,1).mobile);
        
        // A grid line of the middle layer runs down x = 140.
        assertTrue(redAt(140,200,true));
        key(VK_X);
        assertFalse(redAt(140,200,false));
    }
    
    @Test
    void theSavedLevelPlaysInTheGame() throws Exception
    {
        drag(2,5,5,0);
        key(VK_UP);
        drag(0,1,5,1);
        drag(4,1,5,1);
        save();
        assertTrue(Harness.read(FILE).contains("\n.s......\n"));
        
        Harness.write("levels/levels.dat","mine MINE0001\n");
        Harness game = new Harness();
        Puzzle puzzle = game.play(0);
        game.keys(puzzle,VK_SPACE,VK_RIGHT);
        game.frames(puzzle,200);
        assertEquals(Puzzle.WIN_POPUP_MODE,Puzzle.updateState);
    }
}
