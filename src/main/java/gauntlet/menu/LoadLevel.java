/*
 * Menu for picking a level to play, either by typing a level code or by choosing from a paged list
 * of the levels reached so far. update sends each frame to the handler for the current loadState,
 * and render draws the matching screen; the list state also has a page sub-state in prevLoadState.
 * The list is paged 13 levels at a time from prevStartLevel, and the "More", "Back", code and
 * return options follow the last level shown, so their indices move with totalShownLevels.
 * Choosing a level writes the level index and continue point into the Gumball parent and switches
 * it to game mode.
 */
package gauntlet.menu;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.engine.BaseInput;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.object.Timer;

import gauntlet.Gumball;
import gauntlet.LevelScanner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 *
 * Level Quick Load
 * 
 */
public class LoadLevel extends Menu {

    /**
     * True while the player is typing a code; in that mode keys edit levelCode instead of choosing
     * options.
     */
    boolean changeCode;
    String levelCode;
    boolean cursor;
    boolean initLoading;
    boolean codeLoading;
    boolean prevLoading;
    /**
     * Index of the first level on the current list page; it moves in steps of 13.
     */
    private int prevStartLevel;
    /**
     * Counts the completed levels plus the next one, so the list also offers the first level not
     * yet finished.
     */
    private int totalLevels;
    /**
     * Highest list index that holds a level on this page; the extra options take the indices after
     * it.
     */
    private int totalShownLevels;
    Timer fireRate = new Timer(500);
    int levelCompleted;
    boolean levelFound;
    boolean codeAttempt;
    /**
     * -1 means no code has matched; otherwise it holds the level that the last checked code
     * matched.
     */
    int codeLevel;
    LevelScanner internalLevelInfo;
    ArrayList<String> levelNames;

    public LoadLevel(GameEngine parent) {
        super(parent);
        levelCode = new String();
        changeCode = false;
        cursor = false;
        levelFound = false;
        codeAttempt = false;
        codeLevel = -1;
        initLoading = true;
        codeLoading = false;
        prevLoading = false;
        prevStartLevel = 0;
        totalShownLevels = 0;
        // Progress is read once here, so levelNames and totalLevels stay as they were when the
        // menu was built.
        levelCompleted = ((Gumball) parent).levelsCompleted;
        levelNames = new ArrayList<>();
        internalLevelInfo = ((Gumball) parent).theLevelInfo;
        totalLevels = levelCompleted + 1;
        // With levelsCompleted 4 this adds five names, for indices 0 to 4, one for each level that
        // the list can show.
        for (int i = 0; i <= levelCompleted; i++) {
            levelNames.add(internalLevelInfo.getPrettyLevelName(i));
        }

    }

    @Override
    public void initResources() {
        super.initResources();
        TOTAL_OPTION = 2;
        // Selection starts on the last option.
        selectedIndex = TOTAL_OPTION;
    }
    final int INIT_LOAD = 0;
    final int CODE_LOAD = 1;
    final int PREV_LOAD = 2;
    /**
     * The menu opens on the list of completed levels rather than on the code or list chooser.
     */
    public int loadState = PREV_LOAD;

    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);

        switch (loadState) {
            case INIT_LOAD:
                initialLoad();
                break;
            case CODE_LOAD:
                codeLoad(elapsedTime);
                break;
            case PREV_LOAD:
                previousLoad();
                break;
        }


    }

    public void initialLoad() {
        // Each state sets its own option count, because the list screens change TOTAL_OPTION as
        // their page changes.
        TOTAL_OPTION = 2;
        if (keyPressed(KeyEvent.VK_ENTER)) {
            switch (selectedIndex) {
                case 0: // Code Load
                    loadState = CODE_LOAD;
                    initLoading = false;
                    codeLoading = true;
                    break;
                case 1: // Previous Load
                    loadState = PREV_LOAD;
                    initLoading = false;
                    prevLoading = true;
                    break;
                case 2: // Return to Main Menu
                    parent.nextGameID = Gumball.TITLE_SCREEN;
                    finish();
                    break;
            }
        } else if (keyPressed(KeyEvent.VK_ESCAPE)) {
            parent.nextGameID = Gumball.TITLE_SCREEN;
        }
    }

    public void codeLoad(long elapsedTime) {
        TOTAL_OPTION = 2;
        // Without changeCode the screen behaves as a menu; with it, keys edit the code.
        if (!changeCode) {
            if (keyPressed(KeyEvent.VK_ESCAPE)) {
                parent.nextGameID = Gumball.TITLE_SCREEN;
            }
            // levelFound decides which Enter branch applies: before a code matches, Enter acts on
            // the selected option, and afterwards it starts the matched level.
            if (keyPressed(KeyEvent.VK_ENTER) && !levelFound) {
                if (selectedIndex == 0) {
                    changeCode = true;
                } else if (selectedIndex == 1) {
                    // Going to the list resets the selection to the top, and prevLoadState is
                    // kept, so the list comes back on the page it was last showing.
                    loadState = PREV_LOAD;
                    selectedIndex = 0;
                    codeLoading = false;
                    prevLoading = true;
                } else {
                    parent.nextGameID = Gumball.TITLE_SCREEN;
                    finish();
                }
            }
            if (keyPressed(KeyEvent.VK_ENTER) && levelFound) {
                ((Gumball) parent).levelIndex = codeLevel;
                parent.nextGameID = Gumball.GAME_MODE;
                finish();
            }

        } else {
            // Flips the cursor each time the 500 ms timer fires, which makes the code field's bar
            // blink.
            if (fireRate.action(elapsedTime)) {
                if (cursor) {
                    cursor = false;
                } else {
                    cursor = true;
                }
            }
            // Enter ends editing and checks the code at once, and the result is drawn by
            // codeRender.
            if (keyPressed(KeyEvent.VK_ENTER)) {
                changeCode = false;
                cursor = false;
                loadLevel();
            } else if (keyPressed(KeyEvent.VK_BACK_SPACE)) {
                if (levelCode.length() > 0) {
                    levelCode = levelCode.substring(0, levelCode.length() - 1);
                }
            } else {
                int keyPressed = this.bsInput.getKeyPressed();
                // Takes key codes from the digit keys up to the letter keys, leaving out semicolon
                // and equals; getKeyText turns a letter key into its capital, so pressing a
                // appends "A".
                if (keyPressed != BaseInput.NO_KEY && (keyPressed >= KeyEvent.VK_0 && keyPressed <= KeyEvent.VK_Z) && keyPressed != KeyEvent.VK_SEMICOLON && keyPressed != KeyEvent.VK_EQUALS && keyPressed != KeyEvent.VK_ESCAPE) {
                    // Codes are capped at 8 characters, and further keys are ignored.
                    if (levelCode.length() < 8) {
                        levelCode += KeyEvent.getKeyText(keyPressed);
                    }
                }
            }
        }

    }
    final int PREV_INIT = 0;
    final int PREV_NEITHER = 1;
    final int PREV_MORE = 2;
    final int PREV_BACK = 3;
    final int PREV_BOTH = 4;
    /**
     * Starts at 0, which is PREV_INIT, so the first list frame works out the page layout before
     * any selection is read.
     */
    int prevLoadState;

    public void previousLoad() {

        switch (prevLoadState) {
            case PREV_INIT:
                initializePrevious();
                break;
            case PREV_NEITHER:
                neitherPreviousLoad();
                break;
            case PREV_MORE:
                morePreviousLoad();
                break;
            case PREV_BACK:
                backPreviousLoad();
                break;
            case PREV_BOTH:
                bothPreviousLoad();
                break;
        }


        if (keyPressed(KeyEvent.VK_ESCAPE)) {
            parent.nextGameID = Gumball.TITLE_SCREEN;
        }
    }

    private void neitherPreviousLoad() {
        if (keyPressed(KeyEvent.VK_ENTER)) {
            // An index from 0 to totalShownLevels maps to level selectedIndex + prevStartLevel,
            // and the same level becomes the continue point.
            if (selectedIndex >= 0 && selectedIndex <= totalShownLevels) {
                ((Gumball) parent).levelIndex = selectedIndex + prevStartLevel;
                ((Gumball) parent).levelContinue = ((Gumball) parent).levelIndex;
                parent.nextGameID = Gumball.GAME_MODE;
                finish();
            }
            // Only the code and return options follow the levels here, at totalShownLevels + 1 and
            // + 2.
            if (selectedIndex == totalShownLevels + 1) {
                loadState = CODE_LOAD;
                selectedIndex = 0;
            }
            if (selectedIndex == totalShownLevels + 2) {
                parent.nextGameID = Gumball.TITLE_SCREEN;
                finish();
            }

        }

    }

    private void morePreviousLoad() {
        if (keyPressed(KeyEvent.VK_ENTER)) {
            if (selectedIndex >= 0 && selectedIndex <= totalShownLevels) {
                ((Gumball) parent).levelIndex = selectedIndex + prevStartLevel;
                ((Gumball) parent).levelContinue = ((Gumball) parent).levelIndex;
                parent.nextGameID = Gumball.GAME_MODE;
                finish();
            }
            // The page has later levels, so "More..." takes the first index after the levels and
            // pushes the code and return options down by one.
            if (selectedIndex == totalShownLevels + 1) {
                prevMore();
            }
            if (selectedIndex == totalShownLevels + 2) {
                loadState = CODE_LOAD;
                selectedIndex = 0;
            }
            if (selectedIndex == totalShownLevels + 3) {
                parent.nextGameID = Gumball.TITLE_SCREEN;
                finish();
            }

        }

    }

    private void backPreviousLoad() {
        if (keyPressed(KeyEvent.VK_ENTER)) {
            if (selectedIndex >= 0 && selectedIndex <= totalShownLevels) {
                ((Gumball) parent).levelIndex = selectedIndex + prevStartLevel;
                ((Gumball) parent).levelContinue = ((Gumball) parent).levelIndex;
                parent.nextGameID = Gumball.GAME_MODE;
                finish();
            }
            // Same layout as the "More" page, with "Back..." at totalShownLevels + 1.
            if (selectedIndex == totalShownLevels + 1) {
                prevBack();
            }
            if (selectedIndex == totalShownLevels + 2) {
                loadState = CODE_LOAD;
                selectedIndex = 0;
            }
            if (selectedIndex == totalShownLevels + 3) {
                parent.nextGameID = Gumball.TITLE_SCREEN;
                finish();
            }

        }

    }

    /**
     * Both paging options are present, so "More..." and "Back..." take the two indices after the
     * levels, followed by the code and return options.
     */
    private void bothPreviousLoad() {
        if (keyPressed(KeyEvent.VK_ENTER)) {
            if (selectedIndex >= 0 && selectedIndex <= totalShownLevels) {
                ((Gumball) parent).levelIndex = selectedIndex + prevStartLevel;
                ((Gumball) parent).levelContinue = ((Gumball) parent).levelIndex;
                parent.nextGameID = Gumball.GAME_MODE;
                finish();
            }
            if (selectedIndex == totalShownLevels + 1) {
                prevMore();
            }
            if (selectedIndex == totalShownLevels + 2) {
                prevBack();
            }
            if (selectedIndex == totalShownLevels + 3) {
                loadState = CODE_LOAD;
                selectedIndex = 0;
            }
            if (selectedIndex == totalShownLevels + 4) {
                parent.nextGameID = Gumball.TITLE_SCREEN;
                finish();
            }

        }

    }

    /**
     * Works out the page layout for prevStartLevel. With 20 levels, page 0 has later levels and so
     * is PREV_MORE; the page starting at 13 has earlier but no later levels and so is PREV_BACK.
     */
    private void initializePrevious() {
        boolean hasPrevious = false;
        boolean hasMore = false;
        if (prevStartLevel > 0) {
            hasPrevious = true;
        }
        if (totalLevels > prevStartLevel + 13) {
            hasMore = true;
        }
        if (hasPrevious && hasMore) {
            prevLoadState = PREV_BOTH;
        } else if (hasPrevious) {
            prevLoadState = PREV_BACK;
        } else if (hasMore) {
            prevLoadState = PREV_MORE;
        } else {
            prevLoadState = PREV_NEITHER;
        }
        // Reduces to totalLevels - prevStartLevel - 1, capped at 12. With 20 levels this gives 12
        // (levels 0 to 12) on the first page and 6 (levels 13 to 19) on the second; with 5 levels
        // it gives 4.
        totalShownLevels = Math.min(totalLevels + 1 - prevStartLevel - 2, 12);
        // The page render helpers raise this to include the options after the levels.
        TOTAL_OPTION = totalShownLevels;


    }

    @Override
    public void render(Graphics2D g) {
        g.drawImage(menu, 0, 0, null);
        if (loadState == INIT_LOAD) {
            initRender(g);
        } else if (loadState == CODE_LOAD) {
            codeRender(g);
        } else if (loadState == PREV_LOAD) {
            prevRender(g);
            // While prevLoadState is PREV_INIT only the level list is drawn; the options appear
            // once update has worked out the page.
            switch (prevLoadState) {
                case PREV_NEITHER:
                    prevNeitherRender(g);
                    break;
                case PREV_MORE:
                    prevMoreRender(g);
                    break;
                case PREV_BACK:
                    prevBackRender(g);
                    break;
                case PREV_BOTH:
                    prevBothRender(g);
                    break;
            }
        }
    }

    /**
     * Draws the current page from row 5; any call that reaches the thirteenth row also advances
     * prevStartLevel by 13.
     */
    public void renderCompletedLevels(Graphics2D g) {

        for (int i = 0; prevStartLevel + i < totalLevels && i < 13; i++) {
            drawText(g, "Level " + (prevStartLevel + i + 1) + ": "
                    + levelNames.get(prevStartLevel + i), 5 + i, selectedIndex == i);
            if (i == 12) {
                prevStartLevel += 13;
            }
        }
    }

    private void initRender(Graphics2D g) {
        drawText(g, "Enter Level Code", 14, selectedIndex == 0);
        drawText(g, "Load Completed Level", 15, selectedIndex == 1);
        drawText(g, "Return to Main Menu", 20, selectedIndex == 2);
    }

    private void codeRender(Graphics2D g) {
        if (cursor) {
            drawText(g, "Level Code: " + levelCode + "|", 5, false);
        } else {
            drawText(g, "Level Code: " + levelCode + " ", 5, false);
        }
        if (changeCode) {
            drawText(g, "Hit enter when done", 7, false);
        }

        drawText(g, "Edit Code", 6, selectedIndex == 0);

        if (levelFound) {
            drawText(g, "Code Correct!", 8, false);
            // Shows the matched level through getLevelName, whereas the list uses
            // getPrettyLevelName.
            drawText(g, "Level: " + internalLevelInfo.getLevelName(codeLevel), 9, false);
            drawText(g, "Press ENTER to load the level!", 10, false);
        } else if (codeAttempt) {
            drawText(g, "Code Incorrect!", 8, false);
            drawText(g, "Please Try Again", 9, false);
        }

        drawText(g, "Load Previous Level", 19, selectedIndex == 1);

        drawText(g, "Return to Main Menu", 20, selectedIndex == 2);

    }

    private void prevRender(Graphics2D g) {
        drawText(g, "Load Previous Level", 2, false);
        drawText(g, "--------------------", 3, false);

        // Up to 13 levels on rows 4 to 16, which leaves rows 17 to 20 for the paging, code and
        // return options.
        for (int i = 0; prevStartLevel + i < totalLevels && i < 13; i++) {
            drawText(g, "Level " + (prevStartLevel + i + 1) + ": "
                    + levelNames.get(prevStartLevel + i), 4 + i, selectedIndex == i);
        }

    }

    /**
     * Returns to PREV_INIT so the next update works out the layout for the new page, and the
     * selection restarts on its first level.
     */
    private void prevBack() {
        if (prevStartLevel > 0) {
            prevStartLevel -= 13;
        }
        prevLoadState = PREV_INIT;
        selectedIndex = 0;
    }

    private void prevMore() {
        if (totalLevels > prevStartLevel + 13) {
            prevStartLevel += 13;
        }
        prevLoadState = PREV_INIT;
        selectedIndex = 0;
    }

    private void prevNeitherRender(Graphics2D g) {
        // TOTAL_OPTION is set while rendering, to the index of the last option this page draws.
        TOTAL_OPTION = totalShownLevels + 2;
        drawText(g, "Load with Code", 19, selectedIndex == totalShownLevels + 1);
        drawText(g, "Return to Main Menu", 20, selectedIndex == totalShownLevels + 2);
    }

    private void prevBackRender(Graphics2D g) {
        TOTAL_OPTION = totalShownLevels + 3;
        drawText(g, "Back...", 18, selectedIndex == totalShownLevels + 1);
        drawText(g, "Load with Code", 19, selectedIndex == totalShownLevels + 2);
        drawText(g, "Return to Main Menu", 20, selectedIndex == totalShownLevels + 3);
    }

    private void prevMoreRender(Graphics2D g) {
        TOTAL_OPTION = totalShownLevels + 3;
        drawText(g, "More...", 18, selectedIndex == totalShownLevels + 1);
        drawText(g, "Load with Code", 19, selectedIndex == totalShownLevels + 2);
        drawText(g, "Return to Main Menu", 20, selectedIndex == totalShownLevels + 3);
    }

    private void prevBothRender(Graphics2D g) {
        TOTAL_OPTION = totalShownLevels + 4;
        drawText(g, "More...", 17, selectedIndex == totalShownLevels + 1);
        drawText(g, "Back...", 18, selectedIndex == totalShownLevels + 2);
        drawText(g, "Load with Code", 19, selectedIndex == totalShownLevels + 3);
        drawText(g, "Return to Main Menu", 20, selectedIndex == totalShownLevels + 4);
    }

    /**
     * Uses the same centred layout as the help menu: 20 pixel rows with a yellow box behind the
     * selected text.
     */
    @Override
    void drawText(Graphics2D g, String text, int row, boolean selected) {
        if (selected) {
            g.setColor(Color.YELLOW);
            g.fillRect(getWidth() / 2 - font.getWidth(text) / 2 - 1, (row * 20) + 3, font.getWidth(text) + 2, font.getHeight() - 4);
        }
        g.setColor(Color.RED);
        font.drawString(g, text, GameFont.CENTER, 0, (row * 20), getWidth());
    }

    /**
     * Checks levelCode against the level codes; a match sets levelFound so the next Enter starts
     * that level.
     */
    public void loadLevel() {
        codeLevel = internalLevelInfo.checkCode(levelCode);
        if (codeLevel != -1) {
            levelFound = true;
            codeAttempt = false;
        } else {
            // A wrong code leaves the level index and the saved progress as they were.
            codeAttempt = true;
            return;
        }

        ((Gumball) parent).levelIndex = codeLevel;


        // A code for a level past the recorded progress raises levelsCompleted to it; lower codes
        // leave the progress as it was.
        if (((Gumball) parent).levelsCompleted < ((Gumball) parent).levelIndex) {
            ((Gumball) parent).levelsCompleted = ((Gumball) parent).levelIndex;
        }
        ((Gumball) parent).levelContinue = ((Gumball) parent).levelIndex;
    }
}
