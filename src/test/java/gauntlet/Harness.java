package gauntlet;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.fail;

import com.golden.gamedev.GameLoader;
import com.golden.gamedev.GameObject;
import com.golden.gamedev.engine.input.AWTInput;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import org.junit.jupiter.api.function.Executable;

/**
 * The game without a window, in the tests' working folder, driven a frame at a time by queued
 * key presses (the input takes in one press a frame).
 */
public class Harness extends Gumball
{
    static final Path ROOT = Paths.get(System.getProperty("project.root"));
    private static final Canvas SOURCE = new Canvas();
    private final Graphics2D screen = new BufferedImage(640,480,BufferedImage.TYPE_INT_RGB).createGraphics();
    
    /**
     * Puts the shipped images and levels in the working folder, and removes what the game writes.
     */
    public static void freshFiles() throws IOException
    {
        for (String dir : new String[] {"images","levels"})
        {
            Files.createDirectories(Paths.get(dir));
            try (DirectoryStream<Path> files = Files.newDirectoryStream(ROOT.resolve(dir)))
            {
                for (Path file : files)
                    Files.copy(file,Paths.get(dir,file.getFileName().toString()),REPLACE_EXISTING);
            }
        }
        for (String file : new String[] {"player.dat","input.dat","levels/scores.dat","OUTPUT.lvl"})
            Files.deleteIfExists(Paths.get(file));
    }
    
    public static void write(String file,String text) throws IOException
    {
        Files.write(Paths.get(file),text.getBytes());
    }
    
    public static String read(String file) throws IOException
    {
        return new String(Files.readAllBytes(Paths.get(file)));
    }
    
    /** Starts the game as the loader does, less the window. */
    public Harness()
    {
        new GameLoader().setup(this,new Dimension(640,480),false);
        initEngine();
        initResources();
        Puzzle.numResets = 0;
    }
    
    public static void hold(AWTInput input,int key)
    {
        input.keyPressed(new KeyEvent(SOURCE,KeyEvent.KEY_PRESSED,0,0,key,KeyEvent.CHAR_UNDEFINED));
    }
    
    public static void release(AWTInput input,int key)
    {
        input.keyReleased(new KeyEvent(SOURCE,KeyEvent.KEY_RELEASED,0,0,key,KeyEvent.CHAR_UNDEFINED));
    }
    
    public AWTInput input()
    {
        return (AWTInput)bsInput;
    }
    
    /** Queues a press and a release of each key, for a screen that runs itself. */
    public void queue(int... keys)
    {
        for (int key : keys)
        {
            hold(input(),key);
            release(input(),key);
        }
    }
    
    /** Runs frames as the engine does: the screen's update, the engine's, then both renders. */
    public void frames(GameObject object,int count)
    {
        for (int i = 0; i < count; i++)
        {
            bsInput.update();
            object.update(10);
            update(10);
            object.render(screen);
            render(screen);
        }
    }
    
    /** Readies a screen as start() does and runs its first frames, which lay it out. */
    public <T extends GameObject> T open(T object)
    {
        object.initResources();
        frames(object,2);
        return object;
    }
    
    /** Presses each key in turn, with three frames for each. */
    public void keys(GameObject object,int... keys)
    {
        for (int key : keys)
        {
            queue(key);
            frames(object,3);
        }
    }
    
    /** Starts a screen with the queued keys, as Title starts its sub screens, and waits for its end. */
    public void run(GameObject object)
    {
        assertTimeoutPreemptively(Duration.ofSeconds(20),object::start);
    }
    
    /** The Puzzle screen on a level, as the engine makes it. */
    public Puzzle play(int level)
    {
        levelIndex = level;
        Puzzle puzzle = (Puzzle)getGame(GAME_MODE);
        puzzle.initResources();
        return puzzle;
    }
    
    /** Thrown in place of ending the program. */
    public static class Exit extends Error
    {
        final int status;
        
        Exit(int status)
        {
            this.status = status;
        }
    }
    
    /** While the action runs, System.exit throws Exit. Answers the status it exited with. */
    public static int exitStatus(Executable action)
    {
        trapExit(true);
        try
        {
            action.execute();
        }
        catch (Exit e)
        {
            return e.status;
        }
        catch (Throwable t)
        {
            throw new AssertionError(t);
        }
        finally
        {
            trapExit(false);
        }
        return fail("did not exit");
    }
    
    @SuppressWarnings("removal")
    public static void trapExit(boolean on)
    {
        System.setSecurityManager(on ? new SecurityManager() {
            public void checkPermission(Permission perm)
            {
            }
            
            public void checkExit(int status)
            {
                throw new Exit(status);
            }
        } : null);
    }
}
