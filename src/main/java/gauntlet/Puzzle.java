/*
 * Runs one puzzle level of the game. It loads a level file into the shared static grid, wraps each
 * grid item in an animated Piece sprite, and drives a per-frame state machine keyed on
 * updateState. In the default state, keyboard input moves a cursor across the tops of the grid's
 * columns, selects an item and gives it a motion direction, while each Piece hops its item tile by
 * tile and updates the grid cells it leaves and enters. The grid's ball count decides win (zero)
 * or fail (negative), which switches updateState to popups handled by InGameUI. Tile coordinates
 * become pixels through screenX/screenY, and a 480-pixel view scrolls in proportion to the
 * cursor's place on the whole board.
 */
package gauntlet;

import com.golden.gamedev.GameEngine;
import com.golden.gamedev.GameObject;
import com.golden.gamedev.object.AnimatedSprite;
import com.golden.gamedev.object.Background;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.object.Timer;
import com.golden.gamedev.object.background.ImageBackground;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class Puzzle extends GameObject {

	private BufferedImage image;
	private InGameUI gameUI; 
	private int width, height;
	private int totalOptions = 3;
	private int selectedIndex = 0;
	private boolean win = false;
	private boolean fail = false;
	private boolean inMenu = false;

	/**
	 * Fires once per 1000 ms of elapsed game time; each firing adds one point to currentScore,
	 * capped at MAX_SCORE_ALLOWED.
	 */
	private Timer scoreKeeper = new Timer(1000);
	/**
	 * Shared score and redraw flag: writeScore tells render() to repaint the sidebar, and render()
	 * clears it after drawing.
	 */
	public static long currentScore = 0L;
	public static boolean writeScore = true;
	public final long MAX_SCORE_ALLOWED = 9999L;

	private GameFont small, font;	
	// ---------------------------------------------------------------
	LevelScanner internalLevelInfo;
	ArrayList<String> files;
	/**
	 * Static so the static screenX/screenY helpers can read the grid height; replaced on every
	 * initLevel().
	 */
	static Grid grid;
	Cursor cursor;
	ImageBackground imageBackground;
	Background background;
	/**
	 * Side length in pixels of the square board view; the backdrop strip and sidebar are drawn to
	 * its right.
	 */
	final int VIEWSIZE = 480;
	
	int MAX_VIEW_X, MAX_VIEW_Y, MIN_VIEW_X, MIN_VIEW_Y;
	/**
	 * Pixel extent of the whole board, never less than VIEWSIZE, used to scale scrolling.
	 */
	double screen_width, screen_length;

	/**
	 * Key codes read by defaultUpdate: indices 0 to 3 are west, east, north and south, 4 is select
	 * and 5 is reset.
	 */
	int[] controller = ((Gumball)parent).controller;
	
	/**
	 * Direction pressed while the selected item was still moving; it is applied once the item
	 * stops, then cleared.
	 */
	Direction bufferedKey = Direction.STOP;

	// ---------------------------------------------------------------

	public Puzzle(GameEngine gc) {
		super(gc);
	}

	public void initResources() {
			
		// level information is provided by the parent game
		internalLevelInfo = ((Gumball)parent).theLevelInfo;

		small = fontManager.getFont(new Font("Arial", Font.BOLD, 16));
		font = fontManager.getFont(new Font("Verdana", Font.BOLD, 16));
		
		// initialize the UI before the level
		gameUI = new InGameUI(fontManager, getWidth(), getHeight(), "images/SideBar.png", parent);

		// initLevel calls gameUI.refreshGUI, so gameUI has to exist before this call.
		initLevel();		
	}

	/**
	 * Loads the level at the parent's levelIndex and resets all per-level state; it is also
	 * reached through START_LEVEL after a reset key, so every flag and the grid are rebuilt here
	 * rather than in field initializers.
	 */
	private void initLevel() {
		boolean parsed = false;
		// Back to normal play; otherwise a START_LEVEL state would reload the level on every
		// frame.
		updateState = DEFAULT;
		writeScore = true;
		
		// Each failed level is renamed and skipped until one parses.
		while (!parsed) {
			parsed = true;

			try {
				// read the level information from the level file. Throws Exception if file is corrupted.
				grid = GauntletScanner.parseFile("levels/" + internalLevelInfo.getLevelName(((Gumball)parent).levelIndex) + ".lvl");
			} catch(Exception e) {
				// Any exception, not only a parse error, counts as a corrupted level.
				parsed = false;
			}

			if (!parsed) {
				Gumball game = ((Gumball)parent);
				// level is corrupted, mark level as corrupted and change level index
				internalLevelInfo.setLevelName(game.levelIndex, "corrupted" + (game.levelIndex + 1));
				game.levelIndex++;
				game.levelContinue = game.levelIndex;
				// Running past the last level with no file parsed ends the program.
				if (game.levelIndex == internalLevelInfo.getLevelCount()) {
					System.out.println("Error: Level files are corrupted. Please reinstall.");
					System.exit(-1);
				}
				// Skipped levels are counted as completed.
				if (game.levelsCompleted < game.levelIndex) {
					game.levelsCompleted = game.levelIndex;
				}
			}
		}

		// refresh the game GUI
		gameUI.refreshGUI();
	
		// Make sure level info was read in correctly
		if (grid == null) {
			System.err.println("grid is null");
			System.exit(-1);
		}
		
		// Recounted below from the Ball items; zero means win and a negative value means a ball
		// fell off (see defaultUpdate and Piece.update).
		grid.balls = 0;

		// set main game level variables
		currentScore = 0L;
		win = false;
		fail = false;
		// Clear selection flags left over from a previous attempt.
		itemSelected = false;
		itemMoving = false;
		moveMade = false;
		
		// setup images for the active items (sprite information)
		for (Item item : grid) {
			if (item instanceof Ball) {
				grid.balls++;
			}

			String pathName = "images/" + item.imageFile;
			BufferedImage[] sprite_array;
			if (item instanceof Teleport) {
				// Teleport images hold two frames side by side (2 columns, 1 row); every other
				// item uses a single image.
				sprite_array = getImages(pathName, 2, 1, true);
			} else {
				sprite_array = new BufferedImage[1];
				sprite_array[0] = getImage(pathName, true);
			}
				
			// Pixel position from tile coordinates plus the item's own offset;
			// Piece.updatePosition uses the same formula after each hop.
			int pixelX = screenX(item.x, item.z) + item.offsetX;
			int pixelY = screenY(item.y, item.z) + item.offsetY;
			
			// The Piece constructor also stores itself in item.sprite, so both assignments refer
			// to the same sprite.
			item.sprite = new Piece(sprite_array, pixelX, pixelY, item);
			AnimatedSprite sprite = (AnimatedSprite)item.sprite;
			
			// set up animation timer
			if (item instanceof Teleport && grid.animateTeleports && ((Teleport)item).animate) {
				sprite.setAnimate(true);
				sprite.setLoopAnim(true);
				sprite.setAnimationTimer(new Timer(((Teleport)item).animDelay));
			} else {
				sprite.setAnimate(false);
				sprite.setLoopAnim(false);
			}
		}

		// create cursor object
		BufferedImage grayCursor = getImage("images/GrayCursor.png", true);
		BufferedImage redCursor = getImage("images/RedCursor.png", true);
	
		// Select the top tile at the initial cursor coordinates
		Item center = grid.getTop(grid.cursorX, grid.cursorY);
		if (center == null) { // Make sure we found a top tile at the initial coor.
			System.out.println("Error! Initial cursor coordinates do not match any item. Exiting.");
			System.exit(-1);
		}
			
		// The cursor starts on the top item of the column given by the level's cursorX/cursorY.
		cursor = new Cursor(center.x, center.y, center.z, grayCursor, redCursor);
		cursor.item = center;

		// create background	
		imageBackground = new ImageBackground(getImage("images/InGameBackdrop.png"));
		background = Background.getDefaultBackground();
		background.setClip(0, 0, VIEWSIZE, VIEWSIZE);

		// Board size in pixels plus 26/480 of itself: with grid width 20 and height 2, screenX
		// gives 532, plus 13832/480 = 28 in integer division, so 560.
		screen_width = (screenX(grid.width(), 0) + (26 * screenX(grid.width(), 0)) / VIEWSIZE);			
		screen_length = (screenY(grid.length(), 0) + (26 * screenY(grid.length(), 0)) / VIEWSIZE);			
	
		// Small boards are treated as exactly one view wide, which keeps the scroll offset
		// computed below at 0.
		if (screen_width < VIEWSIZE) {
			screen_width = VIEWSIZE;
		}
		if (screen_length < VIEWSIZE) {
			screen_length = VIEWSIZE;
		}

		// The view is placed so the cursor sits at the same fraction of the view as of the board:
		// cursor x 280 on a 560-pixel board gives 0.5, so the view starts at 280 - 240 = 40.
		double percX = cursor.getX() / screen_width;
		double percY = cursor.getY() / screen_length;
			
		int ctmpX = (int)(cursor.getX() - (percX * VIEWSIZE));
		int ctmpY = (int)(cursor.getY() - (percY * VIEWSIZE));
		
		background.setAbsoluteLocation(ctmpX, ctmpY);
	}
			

	/**
	 * Milliseconds each direction key has been held; after KEY_DELAY ms a held key repeats the
	 * cursor move every frame.
	 */
	long keyDownLeft = 0;
	long keyDownRight = 0;
	long keyDownUp = 0;
	long keyDownDown = 0;
	long KEY_DELAY = 100;

	/**
	 * itemSelected: the cursor holds an item; itemMoving: that item is mid-hop; moveMade: this
	 * frame already used a direction key, so select is ignored.
	 */
	boolean itemSelected = false;
	boolean itemMoving = false;
	boolean moveMade = false;

	// The game can be in these modes at any time
	static final int DEFAULT = 0;
	static final int MENU_MODE = 1;
	static final int WIN_POPUP_MODE = 2;
	static final int FAIL_POPUP_MODE = 3;
	// the state changes occur in update(), based on the outcome of various methods
	static int updateState = DEFAULT;

	/**
	 * Reset presses, static so they persist across initLevel calls; reaching MAX_RESETS switches
	 * to GAME_RESET.
	 */
	static int numResets = 0;
	static final int MAX_RESETS = 6;

	/**
	 * Further updateState values beyond the four play modes.
	 */
	static final int GAME_RESET = 4;
	static final int GAME_CLOSE = 5;
	static final int START_LEVEL = 6;

	/**
	 * Dispatches one frame to the handler for updateState; START_LEVEL reloads only once because
	 * initLevel sets the state back to DEFAULT.
	 */
	public void update(long elapsedTime) {
		switch (updateState) {
			case DEFAULT:
				defaultUpdate(elapsedTime);
				break;
			case MENU_MODE:
				gameUI.menu(elapsedTime);
				break;
			case WIN_POPUP_MODE:
				gameUI.winPopup(elapsedTime);
				break;
			case FAIL_POPUP_MODE:
				gameUI.failPopup(elapsedTime);
				break;
			case GAME_RESET:
				gameUI.resetsExceeded(elapsedTime);
				break;
			case GAME_CLOSE:
				finish();
				break;
			case START_LEVEL:
				initLevel();
				break;
			default:
				System.out.println("Code got to default case in update()!");
				System.out.println("Code should never get here!!! Exiting.");
				System.exit(-1);
				break;
		}
	}

	/**
	 * Handles one frame of play in three input phases: free cursor, selected item at rest, and
	 * selected item moving. It then processes the select, menu and reset keys and checks for a win
	 * or a fail. Only while still in DEFAULT does it advance the score, the pieces and the cursor.
	 */
	public void defaultUpdate(long elapsedTime) {

		boolean keyPressedEvent = false;

		moveMade = false;

		// A fresh press moves at once; a held key only moves after its counter passes KEY_DELAY,
		// and the other counters are zeroed so that changing direction restarts the delay.
		if (itemSelected == false) {
			if (keyPressed(controller[0])) {
				// move cursor
				moveCursor(cursor, Direction.WEST); 
			} else if (keyPressed(controller[1])) {
				moveCursor(cursor, Direction.EAST); 
			} else if (keyPressed(controller[2])) {
				moveCursor(cursor, Direction.NORTH); 
			} else if (keyPressed(controller[3])) {
				moveCursor(cursor, Direction.SOUTH); 
			} else if (keyDown(controller[0])) { 
				keyDownDown = 0;
				keyDownUp = 0;
				keyDownRight = 0;
				keyDownLeft += elapsedTime;
				
				if (keyDownLeft > KEY_DELAY) {
					// Clamped just above the delay so every following frame with the key held
					// moves again, and the counter stops growing.
					keyDownLeft = KEY_DELAY + 1;
					moveCursor(cursor, Direction.WEST);
				}
			} else if (keyDown(controller[1])) {
				keyDownDown = 0;
				keyDownUp = 0;
				keyDownLeft = 0;
				keyDownRight += elapsedTime;

				if (keyDownRight > KEY_DELAY) {
					keyDownRight = KEY_DELAY + 1;
					moveCursor(cursor, Direction.EAST);
				}
			} else if (keyDown(controller[2])) {
				keyDownDown = 0;
				keyDownRight = 0;
				keyDownLeft = 0;
				keyDownUp += elapsedTime;

				if (keyDownUp > KEY_DELAY) {
					keyDownUp = KEY_DELAY + 1;
					moveCursor(cursor, Direction.NORTH);
				}
			} else if (keyDown(controller[3])) {
				keyDownUp = 0;
				keyDownRight = 0;
				keyDownLeft = 0;
				keyDownDown += elapsedTime;

				if (keyDownDown > KEY_DELAY) {
					keyDownDown = KEY_DELAY + 1;
					moveCursor(cursor, Direction.SOUTH);
				}
			} else {
				keyDownDown = 0;
				keyDownUp = 0;
				keyDownRight = 0;
				keyDownLeft = 0;
			}
		} else if (itemSelected == true && itemMoving == false) {
			keyDownDown = 0;
			keyDownUp = 0;
			keyDownRight = 0;
			keyDownLeft = 0;

			moveMade = true;
			if (keyPressed(controller[0]) || (bufferedKey == Direction.WEST)) {
				cursor.item.motion = Direction.WEST;
			} else if (keyPressed(controller[1]) || (bufferedKey == Direction.EAST)) {
				cursor.item.motion = Direction.EAST;
			} else if (keyPressed(controller[2]) || (bufferedKey == Direction.NORTH)) {
				cursor.item.motion = Direction.NORTH;
			} else if (keyPressed(controller[3]) || (bufferedKey == Direction.SOUTH)) {
				cursor.item.motion = Direction.SOUTH;
			} else {
				moveMade = false;
			}

			bufferedKey = Direction.STOP;
		} else {
			if (keyPressed(controller[0])) {
				bufferedKey = Direction.WEST;
			} else if (keyPressed(controller[1])) {
				bufferedKey = Direction.EAST;
			} else if (keyPressed(controller[2])) {
				bufferedKey = Direction.NORTH;
			} else if (keyPressed(controller[3])) {
				bufferedKey = Direction.SOUTH;
			}
		}

		// If the cursor is currently on a teleporter,
		// pressing select will teleport the cursor to the target destination
		if (moveMade == false && keyPressed(controller[4])) {
			bufferedKey = Direction.STOP;
			if (cursor.item instanceof Teleport) {
				Teleport t = (Teleport)cursor.item;
				// The cursor jumps to the top item of the teleport target's column, and the view
				// is scrolled proportionally, as in initLevel.
				cursor.item = grid.getTop(t.target.x, t.target.y);
				cursor.x = cursor.item.x;
				cursor.y = cursor.item.y;
				cursor.z = cursor.item.z;
				cursor.updateLocation();
							
				double percX = cursor.getX() / screen_width;
				double percY = cursor.getY() / screen_length;
		
				int ctmpX = (int)(cursor.getX() - (percX * VIEWSIZE));
				int ctmpY = (int)(cursor.getY() - (percY * VIEWSIZE));
		
				background.setAbsoluteLocation(ctmpX, ctmpY);
			} else {
				/* If cursor is selecting an item and select key is pressed,
				   deselect the item.
				*/
				if (itemSelected == true) {
					cursor.normal();
					itemSelected = false;
					itemMoving = false;
				} else {
					/* If cursor is on top of item and select key is pressed,
					   select the item.
					*/
					if (cursor.item != null && cursor.item.select()) {
						// Reached only when item.select() allowed the pick-up; otherwise the
						// cursor stays normal.
						cursor.select();
						itemSelected = true;
					}
				}
			}
		}

		// Handle the various kinds of buttons being pressed,
		// call the relevant method if necessary
		if (keyPressed(KeyEvent.VK_ESCAPE)) {
			updateState = MENU_MODE;
		}

		// A reset press reloads the level through START_LEVEL unless the count reaches MAX_RESETS,
		// which goes to GAME_RESET instead.
		if (keyPressed(controller[5])) {
			numResets++;
			keyPressedEvent = true;
		}

		// Handle total number of resets for a level.
		if (numResets == MAX_RESETS) {
			updateState = GAME_RESET;
		} else if (keyPressedEvent) {
			updateState = START_LEVEL;	
		}

		// A menu, reset or reload state set earlier in this frame skips the win check and all
		// movement.
		if (updateState == DEFAULT) {
			// Piece.update sets balls to -1 when a ball leaves the board.
			if (grid.balls < 0) {
				updateState = FAIL_POPUP_MODE;
			} else if (grid.balls == 0) {
				updateState = WIN_POPUP_MODE;
			} else {
			
				// keep track of score
				if (scoreKeeper.action(elapsedTime)) {
					if (currentScore < MAX_SCORE_ALLOWED) {
						currentScore++;
					}
					writeScore = true;
				}
				
				for (Item item : grid) {
					if (item != null) {
						Piece piece = (Piece)item.sprite;
						// Off-screen pieces are advanced only when the grid asks for off-screen
						// updates; removed items and deactivated sprites are skipped.
						if (piece.isActive() && !item.removed && (grid.offscreenUpdates || piece.isOnScreen())) {
							piece.update(elapsedTime);
						}
					}
				}			
	
				cursor.update(elapsedTime);
			}
		}		
	}

	boolean pieceUpdating = false;

	/**
	 * Moves the cursor from its column to the next column in the given direction that has a top
	 * item, scanning past empty columns up to the grid edge. If that column's top item is moving
	 * and is not the cursor's item, the cursor falls back to the item below it, or to a Ramp
	 * sitting on that item, or to the current cursor item if nothing lies below. STOP only
	 * re-reads the top item of the cursor's own column. A horizontal or vertical move then scrolls
	 * the view along that axis.
	 */
	public void moveCursor(Cursor cursor, Direction direction) {
		
		moveMade = true;

		int x = cursor.x;
		int y = cursor.y;
		int xMoved = 0;
		int yMoved = 0;
	
		switch (direction) {
			case EAST:
			case WEST:
				// move horizontally
				boolean found = false;
				for (int x_moving = x + direction.x; x_moving < grid.width() && x_moving >= 0 && !found; x_moving += direction.x) {
					Item item = grid.getTop(x_moving, y);
				
					if (item != null) {
						if (cursor.item != item && item.motion != Direction.STOP) {
							item = grid.getBelow(x_moving, y, item.z);
							Item temp_item = null;
							// Any exception here, including one from a null result of getBelow,
							// leaves temp_item null.
							try {
								temp_item = grid.get(item.x, item.y, item.z+1);
							} catch(Exception e) {
								temp_item = null;
							}
							if (temp_item != null && temp_item instanceof Ramp) {
								item = temp_item;
							}						
							if (item == null) {
								item = cursor.item;
							}
						}
				
						cursor.x = item.x;	
						cursor.y = item.y;
						cursor.z = item.z;
						cursor.item = item;
						cursor.updateLocation();
				
						found = true;
						xMoved = 1;
					}
				}		 
				
				break;
			case NORTH:
			case SOUTH:
				// move vertically
				found = false;
				for (int y_moving = y + direction.y; y_moving < grid.length() && y_moving >= 0 && !found; y_moving += direction.y) {
					Item item = grid.getTop(x, y_moving);
					
					if (item != null) {
						if (cursor.item != item && item.motion != Direction.STOP) {
							item = grid.getBelow(x, y_moving, item.z);
							Item temp_item = null;
							try {
								temp_item = grid.get(item.x, item.y, item.z+1);
							} catch(Exception e) {
								temp_item = null;
							}
							if (temp_item != null && temp_item instanceof Ramp) {
								item = temp_item;
							}					
							if (item == null) {
								item = cursor.item;
							}
						}
					
						cursor.x = item.x;	
						cursor.y = item.y;
						cursor.z = item.z;
						cursor.item = item;
						cursor.updateLocation();
					
						found = true;
						yMoved = 1;
					}
				}

				break;
			default:
				// Used after the cursor's item moves or leaves the board; cursor.item ends up null
				// if the column is empty.
				cursor.item = grid.getTop(x, y);

				if (cursor.item != null) {
					cursor.z = cursor.item.z;
					cursor.updateLocation();
				}
				break;
		}

		int cursor_location_x, cursor_location_y;
		double percX, percY;

		if (xMoved != 0) {
			percX = cursor.getX() / screen_width;			
			cursor_location_x = (int)cursor.getX();
			cursor_location_y = (int)cursor.getY();

			// Horizontal scroll is proportional, as in initLevel; the vertical offset is only
			// pulled up so the view top stays at least 2 pixels above the cursor.
			int ctmpX = (int)(cursor_location_x - (percX * VIEWSIZE));
			int ctmpY = (int)background.getY();

			if (ctmpY > cursor_location_y - 2) {
				ctmpY = cursor_location_y - 2;
			}

			background.setAbsoluteLocation(ctmpX, ctmpY);

		} else if (yMoved != 0) {
			percY = cursor.getY() / screen_length;	
			cursor_location_x = (int)cursor.getX();
			cursor_location_y = (int)cursor.getY();
			
			int ctmpX = (int)background.getX();
			int ctmpY = (int)(cursor_location_y - (percY * VIEWSIZE));

			if (ctmpX > cursor_location_x - 2) {
				ctmpX = cursor_location_x - 2;
			}

			background.setAbsoluteLocation(ctmpX, ctmpY);
		}
	}

	/**
	 * Draws the backdrop, then every visible piece, with the cursor drawn right after its own
	 * item's piece, so the cursor lies above that item but under pieces drawn later.
	 */
	public void render(Graphics2D g) {
		// Render the image background
		imageBackground.render(g, 0, 0, 0, 0, VIEWSIZE, VIEWSIZE);

		// Render the grid and cursor unless the pause menu is active
		if (updateState != MENU_MODE) {
			for (Item item : grid) {
				Piece piece = (Piece)item.sprite;
				if (piece.isActive() && piece.isOnScreen() && !item.removed) {
					piece.render(g);
					if (cursor.item == item) {
						cursor.render(g);
					}
				}	
			}

			// Redraws the 33-pixel backdrop strip right of the view over any piece drawn past x
			// 480.
			imageBackground.render(g, 0 + VIEWSIZE, 0, 0 + VIEWSIZE, 0, 33, VIEWSIZE);
		}

		// if score needs to be refreshed, OR we're in a popup
		if (writeScore || (updateState != DEFAULT)) { 
				
			// refresh the gui only if necessary
			imageBackground.render(g, VIEWSIZE + 33, 0, VIEWSIZE + 33, 0, 127, VIEWSIZE);
			// The 127-pixel sidebar at x 513 is redrawn only when the score changed or a popup or
			// menu is active.
			gameUI.GUIrender(g);

			writeScore = false;
		}
		
	}

	// --------------------------------------------------------------------------------

	class Piece extends AnimatedSprite {
		/**
		 * Sprite for one grid item. A hop takes ETA ms: the target cell is reserved in the grid at
		 * the start, the sprite slides linearly by dx, dy pixels, and at the end the item's tile
		 * coordinates change and the old cell is cleared.
		 */
		final static long ETA = 200;
		Item item;
		Direction direction;

		/**
		 * slope: change of z for the current hop; x, y: pixel position at hop start; dx, dy: pixel
		 * distance to the target; t: ms into the hop.
		 */
		int slope;
		int x, y;
		int dx, dy;
		long t;

		public Piece(BufferedImage[] images, int x, int y, Item item) {
			super(images, x, y);
			this.item = item;
			item.sprite = this;

			this.direction = Direction.STOP;
			this.x = x;
			this.y = y;
			this.slope = 0;
			this.dy = this.dx = 0;
		}

		public void update(long elapsedTime) {
				
			pieceUpdating = true;

			boolean moving = false;
	
			super.update(elapsedTime);

			if (this.direction != Direction.STOP) {
				t += elapsedTime;
				// Linear slide: with dx 26 and t at 100 of 200 ms, the sprite is 13 pixels along.
				if (t < ETA) {
					// hop a fraction in the right direction
					double dxa = ((dx) * t) / ETA;
					double dya = ((dy) * t) / ETA;
					setLocation(this.x + dxa, this.y + dya);		
					
					// A selected item drags the cursor and scrolls the view along the axis of
					// motion; otherwise the cursor re-snaps to its column's top item.
					if (cursor.item == this.item) {

						if (itemSelected) {											
							cursor.setLocation(this.getX(), this.getY());			
					
							if (dxa != 0) {
								double percX = cursor.getX() / screen_width;
								double ctmpX = (int)(cursor.getX() - (percX * VIEWSIZE));
								double ctmpY = background.getY(); 
								background.setAbsoluteLocation(ctmpX, ctmpY);
							} else {	
								double percY = cursor.getY() / screen_length;
								double ctmpY = (int)(cursor.getY() - (percY * VIEWSIZE));
								double ctmpX = background.getX(); 
								background.setAbsoluteLocation(ctmpX, ctmpY); 
							}
						} else {
							moveCursor(cursor, Direction.STOP);
						}
					}

					// we're still moving
					moving = true;
				} else {
					// Hop finished: commit the move in tile coordinates; the target cell was
					// already set when the hop began, so only the old cell, at the old z, is
					// cleared.
					t = 0;
					int oldZ = this.item.z;
					this.item.x += direction.x;
					this.item.y += direction.y;
					this.item.z += slope;
					this.dx = this.dy = 0;
					updatePosition();
					grid.set(this.item.x - direction.x, this.item.y - direction.y, oldZ, null);
					if (this.item.z > 0) {
						// check if something is beneath me
						Item under = grid.get(this.item.x, this.item.y, this.item.z - 1);
						if (under != null) {
							// If the item below accepts this one (receive returns true), moving
							// stays true and no new move starts this frame.
							if (!(moving = under.receive(this.item))) {
								updatePosition();
							}
						}
					}
				}
			}

			if (!moving) {
				// check if we should move of our own accord
				direction = this.item.move();
				// item.move() chooses the next direction; STOP leaves the piece at rest.
				if (direction != Direction.STOP) {
					if (this.item.inBounds()) {
						// moving in a new direction
						// check the surface
						int z = grid.getSurface(this.item, direction);
						// Landing z comes from getSurface, so slope is the rise or drop for this
						// hop, and dx, dy include it through screenX/screenY.
						slope = z - this.item.z;
					
						// animate slope
						dx = screenX(this.item.x + direction.x, z) - x;
						dy = screenY(this.item.y + direction.y, z) - y;
						// Reserve the destination cell now so the grid shows it occupied during
						// the hop.
						grid.set(this.item.x + direction.x, this.item.y + direction.y, z, this.item);

						// mark item as moving, if necessary
						if (itemSelected) {	
							if (this.item == cursor.item) {
								// itemMoving blocks new direction input until updatePosition
								// clears it at the end of the hop.
								itemMoving = true;
							}
						}

					} else {
						// take me off the board
						grid.set(this.item.x, this.item.y, this.item.z, null);

						// cancel selection of item if necessary
						if (this.item == cursor.item) {
							// The cursor drops the item and re-snaps to whatever is now on top in
							// its column.
							itemSelected = false;
							cursor.normal();	
							cursor.item = null;
							moveCursor(cursor, Direction.STOP);
						}

						// make note that a ball has fallen off the board
						if (this.item instanceof Ball) {
							// Any ball lost sets the count to -1, which defaultUpdate turns into
							// the fail popup.
							grid.balls = -1; 

							if (!this.item.removed) {
								this.item.removed = true;
							}
						}
						
						// Deactivated, the sprite is neither updated nor drawn again; its grid
						// cell was cleared above.
						this.setActive(false);
					}
				}
			}

			pieceUpdating = false;
		}
	
		/**
		 * Recomputes the resting pixel position from the item's tile coordinates; if the item is
		 * the selected cursor item, the cursor follows it, the view scrolls on both axes and
		 * itemMoving is cleared.
		 */
		void updatePosition() {
			x = screenX(this.item.x, this.item.z) + this.item.offsetX;
			y = screenY(this.item.y, this.item.z) + this.item.offsetY;
			setLocation(x, y);

			if (cursor.item == this.item) {
				if (itemSelected) {
					// move cursor based on selected piece
					cursor.x = this.item.x;
					cursor.y = this.item.y;
					cursor.z = this.item.z;
					cursor.updateLocation();
								
					double percX = cursor.getX() / screen_width;
					double ctmpX = (int)(cursor.getX() - (percX * VIEWSIZE));
					double ctmpY = background.getY(); 
					background.setAbsoluteLocation(ctmpX, ctmpY);
				
					double percY = cursor.getY() / screen_length;
					ctmpY = (int)(cursor.getY() - (percY * VIEWSIZE));
					ctmpX = background.getX(); 
					background.setAbsoluteLocation(ctmpX, ctmpY); 

					itemMoving = false;

				} else {
					// move cursor to nearest board item
					moveCursor(cursor, Direction.STOP);
				}
			}
		}	

		/**
		 * Exceptions from drawing are discarded so the frame continues with the other pieces.
		 */
		public void render(Graphics2D g) {
			try {
				super.render(g);
			} catch(Exception e) {

			}
		}
	}

	// --------------------------------------------------------------------------------

	public static int screenX(int x, int z) {
		// Each tile is 26 pixels and each level below grid.height() shifts by 6: x 2 at z 1 with
		// height 3 gives 52 + 12 = 64, so higher items sit up and to the left.
		return 26 * x + 6 * (grid.height() - z);
	}

	public static int screenY(int y, int z) {
		// Same scale as screenX on the y axis, so a raised item shifts diagonally.
		return 26 * y + 6 * (grid.height() - z);
	}

	// --------------------------------------------------------------------------------

}
