/*
 * Draws a help menu with an introduction screen and three screens that each show three game
 * objects as a picture, a title and two lines of text. update reads Enter and Escape and sets
 * helpState, and render uses helpState to choose the screen to draw. initHelp must load every
 * sprite and description before the first render, and initResources does this. Every screen
 * repeats the same five-row menu at the bottom, so the same selectedIndex works on all of them.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.object.Sprite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * The help menu to give the player instructions to play the game.
 */
public class Help extends Menu
{

    private Sprite cursorSprite;
    private String[] cursorStrings;

    private Sprite blockSprite;


    /**
     * Each object in the help pairs a sprite, drawn at the left of its panel, with a two-entry
     * description array that drawObjectHelp prints beside it.
     */
    private Sprite ballSprite;
    private String[] ballStrings;

    private Sprite moveBlockSprite;
    private String[] moveBlockStrings;

    private Sprite goalSprite;
    private String[] goalStrings;


    private Sprite turboSprite;
    private String[] turboStrings;

    private Sprite iceSprite;
    private String[] iceStrings;

    private Sprite teleSprite;
    private String[] teleStrings;

    private Sprite pipeSprite;
    private String[] pipeStrings;

    private Sprite curvedPipeSprite;
    private String[] curvedPipeStrings;

    private Sprite voidSprite;
    private String[] voidStrings;


    /**
     * Values for helpState; render draws the intro text for HELP_INIT and one object screen for
     * each of the others.
     */
    final int HELP_INIT = 0;
    final int HELP_SCREEN_1 = 1;
    final int HELP_SCREEN_2 = 2;
    final int HELP_SCREEN_3 = 3;

    private int helpState = HELP_INIT;



    public Help(GameEngine parent)
    {
        super(parent);
    }

    @Override
    public void initResources()
    {
        super.initResources();
        initHelp();
        // The highest selectable index, matching the five menu rows numbered 0 to 4 that every
        // screen draws.
        TOTAL_OPTION = 4;
    }

    @Override
    public void update(long elapsedTime)
    {
        // The base menu update runs first, so the switch below reads selectedIndex as it stands
        // after this frame's input.
        super.update(elapsedTime);

        if (keyPressed(KeyEvent.VK_ENTER))
        {

            // Options 0 to 3 only change which screen render draws, and the help stays open; only
            // option 4 finishes it.
            switch (selectedIndex)
            {
                case 0: // Introduction Screen
                    helpState = HELP_INIT;
                    break;
                case 1: // Screen 1
                    helpState = HELP_SCREEN_1;
                    break;
                case 2: // Screen 2
                    helpState = HELP_SCREEN_2;
                    break;
                case 3: // Screen 3
                    helpState = HELP_SCREEN_3;
                    break;
                case 4: // Return to Main Menu
                    finish();
                    break;
            }
        }
        else if (keyPressed(KeyEvent.VK_ESCAPE))
        {
            // Escape leaves the help from any screen without changing helpState.
            finish();
        }
    }

    @Override
    public void render(Graphics2D g)
    {
        // The menu background is drawn first so each screen's text lands on a fresh frame.
        g.drawImage(menu, 0, 0, null);
        if (helpState == HELP_INIT)
        {
            renderInitial(g);
        }
        else if (helpState == HELP_SCREEN_1)
        {
            printScreen1(g);
        }
        else if (helpState == HELP_SCREEN_2)
        {
            printScreen2(g);
        }
        else if (helpState == HELP_SCREEN_3)
        {
            printScreen3(g);
        }
    }

    /**
     * Rows are 20 pixels apart, so the intro text fills rows 2 to 10 and the menu sits on rows 15
     * to 20, with row 19 left empty to set off the return option.
     */
    private void renderInitial(Graphics2D g)
    {
        drawText(g, "GAME HELP: Introduction", 2, false);
        drawText(g, "----------", 3, false);

        drawText(g, "Goal:", 5, false);
        drawText(g, "The goal of Gumball Gauntlet is to move all of the gumballs", 6, false);
        drawText(g, "into a hole on the game board.  When all gumballs are in a", 7, false);
        drawText(g, "hole then you win, if you lose a gumball you fail.  You may ", 8, false);
        drawText(g, "find yourself in a situation where you can no longer place ", 9, false);
        drawText(g, "gumballs into holes, in this case you must restart the game. ", 10, false);

        drawText(g, "MORE HELP:", 14, false);
        drawText(g, "Introduction", 15, selectedIndex == 0);
        drawText(g, "Ball, Moveable Blocks, Goal", 16, selectedIndex == 1);
        drawText(g, "Turbo Blocks, Ice, Teleporter", 17, selectedIndex == 2);
        drawText(g, "Pipes, Curved Pipes, The Void", 18, selectedIndex == 3);
        drawText(g, "Return to Main Menu", 20, selectedIndex == 4);
    }

    private void printScreen1(Graphics2D g)
    {
        drawText(g, "GAME HELP: Ball, Moveable Blocks, Goal", 2, false);

        // Panels start at y 80, 140 and 200; being 60 pixels apart with a height of 50, they leave
        // a 10 pixel gap, and the last argument decides whether "Selectable" is shown under the
        // title.
        drawObjectHelp(g, 30, 80, ballSprite, "Ball", ballStrings, true);
        drawObjectHelp(g, 30, 140, moveBlockSprite, "Moveable Block", moveBlockStrings, true);
        drawObjectHelp(g, 30, 200, goalSprite, "Goal", goalStrings, false);


        drawText(g, "MORE HELP:", 14, false);
        drawText(g, "Introduction", 15, selectedIndex == 0);
        drawText(g, "Ball, Moveable Blocks, Goal", 16, selectedIndex == 1);
        drawText(g, "Turbo Blocks, Ice, Teleporter", 17, selectedIndex == 2);
        drawText(g, "Pipes, Curved Pipes, The Void", 18, selectedIndex == 3);
        drawText(g, "Return to Main Menu", 20, selectedIndex == 4);
    }



    private void printScreen2(Graphics2D g)
    {
        drawText(g, "GAME HELP: Turbo Blocks, Ice, Teleporter", 2, false);


        drawObjectHelp(g, 30, 80, turboSprite, "Turbo Block", turboStrings, true);
        drawObjectHelp(g, 30, 140, iceSprite, "Ice Block", iceStrings, false);
        drawObjectHelp(g, 30, 200, teleSprite, "Teleporter", teleStrings, true);

        drawText(g, "MORE HELP:", 14, false);
        drawText(g, "Introduction", 15, selectedIndex == 0);
        drawText(g, "Ball, Moveable Blocks, Goal", 16, selectedIndex == 1);
        drawText(g, "Turbo Blocks, Ice, Teleporter", 17, selectedIndex == 2);
        drawText(g, "Pipes, Curved Pipes, The Void", 18, selectedIndex == 3);
        drawText(g, "Return to Main Menu", 20, selectedIndex == 4);
    }


    private void printScreen3(Graphics2D g)
    {
        drawText(g, "GAME HELP: Pipes, Curved Pipes, The Void", 2, false);



        // The objects on this screen all pass false, so none of their panels shows the
        // "Selectable" label.
        drawObjectHelp(g, 30, 80, pipeSprite, "Pipe", pipeStrings, false);
        drawObjectHelp(g, 30, 140, curvedPipeSprite, "Curved Pipe", curvedPipeStrings, false);
        drawObjectHelp(g, 30, 200, voidSprite, "The Void", voidStrings, false);

        drawText(g, "MORE HELP:", 14, false);
        drawText(g, "Introduction", 15, selectedIndex == 0);
        drawText(g, "Ball, Moveable Blocks, Goal", 16, selectedIndex == 1);
        drawText(g, "Turbo Blocks, Ice, Teleporter", 17, selectedIndex == 2);
        drawText(g, "Pipes, Curved Pipes, The Void", 18, selectedIndex == 3);
        drawText(g, "Return to Main Menu", 20, selectedIndex == 4);
    }



    /**
     * Paints a rounded 580 by 50 panel at (x, y), then lays out its contents by fixed offsets: the
     * sprite at +10,+10, the red title at +50,+20 with the optional label below it at +50,+40, and
     * the description in black at +190.
     */
    private void drawObjectHelp(Graphics2D g, int x, int y, Sprite sprite, String title, String[] lines, boolean selectable)
    {
        g.setColor(new Color(135, 166, 197));
        g.fillRoundRect(x, y, 580, 50, 5, 5);

        // The shared sprite is moved before each draw, so its location only holds for the current
        // frame.
        sprite.setLocation(x + 10, y + 10);
        sprite.render(g);

        g.setColor(Color.RED);
        g.drawString(title, x + 50, y + 20);
        if (selectable)
        {
            g.drawString("Selectable", x + 50, y + 40);
        }

        g.setColor(Color.BLACK);
        // Reads entries 0 and 1, so every description array needs at least two entries; the void
        // uses an empty second line to meet this.
        g.drawString(lines[0], x + 190, y + 20);
        g.drawString(lines[1], x + 190, y + 40);
    }


    private void initHelp()
    {
        ballSprite = new Sprite(getImage("images/BlueBall.png"));
        ballStrings = new String[2];
        ballStrings[0] = "Balls should be moved into holes. Select a ";
        ballStrings[1] = "ball and press a direction to move the ball.";

        moveBlockSprite = new Sprite(getImage("images/YellowSquare.png"));
        moveBlockStrings = new String[2];
        moveBlockStrings[0] = "Move a selected block by pressing a ";
        moveBlockStrings[1] = "direction key. ";

        goalSprite = new Sprite(getImage("images/BlueHole.png"));
        goalStrings = new String[2];
        goalStrings[0] = "Goals can swallow gumballs. When all of ";
        goalStrings[1] = "the gumballs have been eaten you win.  ";

        turboSprite = new Sprite(getImage("images/TurboBlockE.png"));
        turboStrings = new String[2];
        turboStrings[0] = "Turbo blocks move balls and blocks in ";
        turboStrings[1] = "the direction of their arrows. ";

        iceSprite = new Sprite(getImage("images/IceBlock.png"));
        iceStrings = new String[2];
        iceStrings[0] = "Ice blocks cause balls and blocks to slip";
        iceStrings[1] = "causing them to slide past the ice block.";

        // Cuts the teleporter image into two frames side by side and shows only the first.
        BufferedImage[] images = getImages("images/TransporterBlack.png", 2, 1, true);
        teleSprite = new Sprite(images[0]);
        teleStrings = new String[2];
        teleStrings[0] = "Teleporters move balls and blocks around.";
        teleStrings[1] = "Select a teleporter to move cursor.";

        pipeSprite = new Sprite(getImage("images/HalfPipeEW.png"));
        pipeStrings = new String[2];
        pipeStrings[0] = "Pipes allow movement of balls, but stop";
        pipeStrings[1] = "movement of blocks.";

        curvedPipeSprite = new Sprite(getImage("images/TurnNW.png"));
        curvedPipeStrings = new String[2];
        curvedPipeStrings[0] = "Curved pipes redirect the ball but stop";
        curvedPipeStrings[1] = "blocks.  ";

        voidSprite = new Sprite(getImage("images/TheVoid.png"));
        voidStrings = new String[2];
        voidStrings[0] = "If a ball falls into the void you lose.";
        voidStrings[1] = "";

        // Places the void sprite's background at the origin so the screen position used when it
        // renders matches the location set in drawObjectHelp.
        voidSprite.getBackground().setLocation(0, 0);

    }




    /**
     * Draws text centred across the screen width on a 20 pixel row grid, after a yellow highlight
     * behind it when selected.
     */
    @Override
    void drawText(Graphics2D g, String text, int row, boolean selected)
    {
        if (selected)
        {
            g.setColor(Color.YELLOW);
            // For row 15 the text is drawn at y 300 and the highlight starts 3 pixels lower at
            // 303; the box is the text width plus 2 and the font height minus 4.
            g.fillRect(getWidth() / 2 - font.getWidth(text) / 2 - 1, (row * 20) + 3, font.getWidth(text) + 2, font.getHeight() - 4);
        }

        g.setColor(Color.RED);
        font.drawString(g, text, GameFont.CENTER, 0, (row * 20), getWidth());
    }


}
