package gauntlet;

import com.golden.gamedev.Game;
import com.golden.gamedev.GameLoader;
import com.golden.gamedev.engine.input.AWTInput;
import com.golden.gamedev.funbox.ErrorNotificationDialog;
import com.golden.gamedev.object.GameFont;
import com.golden.gamedev.object.Sprite;
import com.golden.gamedev.object.SpriteGroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

public class LevelEdit extends Game 
{

	// The different states the game could be in.
	private static final int VIEWING = 0;	// When the player is just looking at the sprites
	private static final int PLAYING = 1;	// When a tile is moving
	private static final int SOLVED = 2;	// When the level has been solved and the player is watching the sprites
	private static final int SWAPPING = 3;	// When a good tile is swapping with a bad tile
	private static final int SHUFFLING = 4;	// At the beggining of the level when the tiles are shuffled for player.

	private int gameState;


	private int level = 1;
	private String imageFileNames[] = new String[5];
	private BufferedImage image;

	private int width;
	private int height;
	private int cursorX;
	private int cursorY;
	private  boolean gridSave = false;
	private Piece[][] piece;

	private static String levelName;
	private int currentSprite;

	private AWTInput theInput;		// The input the mouse and keyboard will be read from.
	private Sprite[] levelSprites;	// Creates the sprites to drag
	private boolean lines = true;	// Draws lines
	private boolean usedSprite[] = new boolean[5];	// Sprites available to drag

	Sprite holderSprite;			// The sprite the mouse is currently dragging
	SpriteGroup theGroup = new SpriteGroup("theGroup");

	// The level this level belongs to. (A grid can have multiple vertical layers)
	int currentLevel;
	private BufferedImage pieceImages[];	// The array of images for the different puzzle pieces.
	private Point defaultPos[][];			// The fixed "grid" locations for each piece to move to.


	private Point emptyPiece = new Point();						// Initial location for the empty piece
	private ArrayList slidePieces = new ArrayList();			// An array of sprites generated when animating pieces sliding
	private ArrayList swapPieces = new ArrayList();
	private GameFont small;
	private GameFont f;

	static Grid grid;

	Cursor cursor;

	/**
	 * Constructor. No parameters.
	 */
	public LevelEdit() {
		distribute = true;
	}

	/**
	 * Inits game.
	 */
	public void initResources() {
		showCursor();

		imageFileNames[0] = "images/BlueBall.png";
		imageFileNames[1] = "images/BlueSquare.png";
		imageFileNames[2] = "images/BlueHole.png";
		imageFileNames[3] = "images/YellowSquare.png";
		imageFileNames[4] = "images/RedCursor.png";
		cursorX = 0; cursorY = 0; 

		for(int i = 0; i < 5; i++)
			usedSprite[i] = false;

		small = fontManager.getFont(new Font("Arial", Font.BOLD, 16));
		f = fontManager.getFont(new Font("Verdana", Font.BOLD, 26));

		initLevel();
	}

	/**
	 * Inits a new level with images and resets the game state.
	 */
	private void initLevel() {		
		
		// Initializes a dummy sprite so mouse clicks don't yield any errors
		holderSprite = new Sprite();

		// init game engine resources and get the input class
		super.initEngine();
		theInput = (AWTInput) bsInput;

		// Only slots 0 to 4 are filled, one per palette image.
		levelSprites = new Sprite[10];

		currentLevel = 0;
		gameState = SHUFFLING;

		// position the sprites that can be dragged onto the grid
		for (int a = 0; a < 5; ++a) 
		{
			if (usedSprite[a]==false)
			{
				BufferedImage image = getImage(imageFileNames[a],true);
				// Palette slot a sits at (40, 20 + 32a). The five slots end at y = 148, above the
				// level label at y = 200.
				levelSprites[a] = new Sprite(image,40,20+32*a);

				theGroup.add(levelSprites[a]);
			}
		}
		fillGrid();
		if (grid == null)
		{
			System.err.println("grid is null");
			System.exit(0);
		}
	}

	// Animate pieces when they slide
	private void slideAnimation(Point a, Point b) {
	}

	// Getting ready for the next movement after sliding animation is finished
	void finishSlide() {
	}
	
	

	/**
	 * Updates game
	 */
	@Override
	public void update(long currentTime) {
		// Every grid item's sprite is cast to Piece, so each item put in the grid must get a Piece
		// before the next frame.
		for (Iterator<Item> iter = grid.iterator();iter.hasNext();) {
			Item item = iter.next();
			((Piece)item.sprite).update(currentTime);
		}


		// Checks left mouse click. If the click is on a sprite it sets the
		// currenltSprite to be that sprite and sets the sprite that was dragged
		// to a blank/dummy sprite.
		if (theInput.isMousePressed(MouseEvent.BUTTON1)) {
			// A press outside every palette sprite gives -1, which dropObject ignores on release.
			currentSprite = getNewSprite(theInput.getMouseX(), theInput.getMouseY());
			if (currentSprite != -1) {
				holderSprite = levelSprites[currentSprite];
			}
		}

		if(theInput.isMouseDown(MouseEvent.BUTTON1))
		{
			// Keeps the dragged sprite's top-left 12 px up and left of the pointer.
			holderSprite.forceX(theInput.getMouseX()-25+13);
			holderSprite.forceY(theInput.getMouseY()-25+13);
		}

		// When the mouse is released it checks for a valid drop point in the grid
		// if the position is valid, then a new object is placed in the grid and
		// the original sprite is redrawn.
		if (theInput.isMouseReleased(MouseEvent.BUTTON1) ) {
			findGridPosition(theInput.getMouseX(), theInput.getMouseY());
			if (currentSprite != -1) {
				// Clearing the flag lets drawNewItems return the palette sprite to its slot on the
				// next render.
				usedSprite[currentSprite] = false; 
			}
			// A fresh unattached sprite absorbs mouse-down moves until a palette sprite is pressed
			// again.
			holderSprite = new Sprite();
		}


		// Up/down change the edited layer, S saves the grid, X toggles the grid lines
		switch (bsInput.getKeyPressed()) {
		// Layers run from 0 to grid.height() - 2, below the grid's extra top layer, and the label
		// shows the layer plus one.
		case KeyEvent.VK_UP: if (currentLevel + 2 < grid.height()) currentLevel++; break;
		case KeyEvent.VK_DOWN: if (currentLevel - 1 >= 0) currentLevel--; break;
		case KeyEvent.VK_S: saveGrid(); break;
		case KeyEvent.VK_X: 
			if(lines == true)
				lines = false;
			else
				lines = true;	
		break;

		}


	}

	/** 
	 * Renders the level and items on the screen.
	 * 
	 */
	public void render(Graphics2D g) 
	{
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (Iterator<Item> iter = grid.iterator();iter.hasNext();) 
		{
			Item item = iter.next();

			((Piece)item.sprite).render(g);
		}

		g.setColor(Color.black);
		f.drawString(g, "Level: "+(currentLevel + 1), 40, 200);
		if(gridSave == true)
			f.drawString(g, "Grid Saved", 40, 220);
		//draw new ones
		
		drawNewItems();
		if(lines == true)
		{
			drawLines(g);
		}


		// Drawn last so palette and dragged sprites appear over the grid and lines.
		theGroup.render(g);

	}



	public int getNewSprite(int x, int y) 
	{
		for(int a = 0; a < 5; a++) {
			if (x > levelSprites[a].getX() && x < levelSprites[a].getX()+32 &&
					y > levelSprites[a].getY() && y < levelSprites[a].getY()+32) {
				// Marking the sprite used stops drawNewItems from snapping it back to the palette
				// while it is dragged.
				usedSprite[a] = true;
				return a;
			}
		}

		return -1;
	}

	/**
	 * Detects the grid position based on the current location of the mouse.
	 */
	public void findGridPosition(int x, int y) 
	{
		int l = grid.length();
		int w = grid.width();
		int boxWidth = 26;
		// Layer z shifts the grid origin 6 px left and up, so borderX = 146 - 6z and borderY = 26
		// - 6z. These must match the placement formula in the drop methods, or drops land in a
		// different cell than the one drawn.
		int borderX = boxWidth - (6*currentLevel-1) + 119;
		int borderY = boxWidth - (6*currentLevel-1) - 1;

		int i = 0;
		int j = 0;
		int newX = -1;
		int newY = -1;

		if ((x >= borderX) && (x <= (borderX + (boxWidth*w))) &&
				(y >= borderY) && (y <= (borderY + (boxWidth*l)))) {
			// Column index is (x - borderX) / 26. For example, x = 180 on layer 0 gives (180 -
			// 146) / 26 = 1.3, so column 1. Setting i past w ends the loop on the first match.
			for (i = 0;i < w;++i) {
				if ( (x >= (borderX + (boxWidth*i))) &&
						(x < (borderX + (boxWidth*(i+1)))) ) {
					newX = i; i = w+1;
				}
			}
			for (j = 0;j < l;++j) {
				if ( (y >= (borderY+ (boxWidth*j))) &&
						(y < (borderY + (boxWidth*(j+1)))) ) {
					newY = j; j = l+1;
				}
			}
		}

		if (newX != -1 && newY != -1) {
			dropObject(newX,newY);
		}


	}

	public void drawLines(Graphics2D g)
	{	
		g.setColor(Color.RED);
		int l = grid.length();
		int w = grid.width();
		int boxWidth = 26;
		int borderX = boxWidth - (6*currentLevel-1) + 119;
		int borderY = boxWidth - (6*currentLevel-1) - 1;

		for (int i = 0;i <= w;++i) {
			g.drawLine(borderX + (boxWidth*i) , borderY, borderX + (boxWidth*i) , borderY + (boxWidth*grid.length()));
		}
		for (int j = 0;j <= l;++j) {
			g.drawLine(borderX , borderY+ (boxWidth*j), borderX + (boxWidth*grid.width()) , borderY+ (boxWidth*j));
		}
	}

	/**
	 * Makes the correct type of item based on the current sprite
	 */
	public boolean dropObject(int x, int y)
	{

		switch(currentSprite)
		{
		case 0:
			dropBall(x, y);
			break;

		case 1:

			dropBlock(x, y);
			break;

		case 2:
			dropGoal(x, y);		
			break;

		case 3:
			dropMoveBlock(x,y);
			break;

		case 4:
			dropCursor(x,y);
			break;

		}

		return true;
	}

	/**
	 * Draws the sprites to drag back to initial location.
	 *
	 */
	public void drawNewItems()
	{

		for(int a = 0; a<5; a++)
		{
			if (usedSprite[a]==false)
			{
				levelSprites[a].forceX(40);
				levelSprites[a].forceY(20+32*a);
			}

		}


	}

	/**
	 * Drops a ball at the location given.
	 */
	public boolean dropBall(int px, int py)
	{
		Item item = new Ball(grid, px, py, currentLevel);		
		grid.set(px, py, currentLevel, item);
		BufferedImage image = getImage("images/"+item.imageFile,true);

		int boxWidth = 26;

		// Calculates the x and y position
		int x = boxWidth*(item.x+1) - 6*item.z + 120;
		int y = boxWidth*(item.y+1) - 6*item.z;
		item.sprite = new Piece(image, x, y, item);

		return true;
	}

	/**
	 * Drops a block at the location given.
	 */
	public boolean dropBlock(int px, int py)
	{
		Item item = new Block(grid, px, py, currentLevel, false);		
		grid.set(px, py, currentLevel, item);
		BufferedImage image = getImage("images/"+item.imageFile,true);

		int boxWidth = 26;

		// Calculates the x and y position
		int x = boxWidth*(item.x+1) - 6*item.z + 120;
		int y = boxWidth*(item.y+1) - 6*item.z;
		item.sprite = new Piece(image, x, y, item);


		return true;
	}

	/**
	 * Drops a movable block at the location given.
	 */
	public boolean dropMoveBlock(int px, int py)
	{
		Item item = new Block(grid, px, py, currentLevel ,true);		
		grid.set(px, py, currentLevel, item);
		BufferedImage image = getImage("images/"+item.imageFile,true);

		int boxWidth = 26;

		// Calculates the x and y position
		int x = boxWidth*(item.x+1) - 6*item.z + 120;
		int y = boxWidth*(item.y+1) - 6*item.z;
		item.sprite = new Piece(image, x, y, item);

		return true;
	}

	/**
	 * Drops a goal at the location given.
	 */
	public boolean dropGoal(int px, int py)
	{
		Item item = new Goal(grid, px, py, currentLevel );		
		grid.set(px, py, currentLevel, item);
		BufferedImage image = getImage("images/"+item.imageFile,true);

		int boxWidth = 26;

		// Calculates the x and y position
		int x = boxWidth*(item.x+1) - 6*item.z + 120;
		int y = boxWidth*(item.y+1) - 6*item.z;
		item.sprite = new Piece(image, x, y, item);

		return true;
	}

	/**
	 * Changes the cursor position on the grid. Does not drop a sprite,
	 * does not call dropObject. 
	 */
	public boolean dropCursor(int px, int py)
	{
		// Only moves the grid's stored cursor position and adds no item.
		grid.cursorX = px;
		grid.cursorY = py;
		return true;
	}


	/**
	 * Fills the level with regular blocks for the grid.
	 */
	private boolean fillGrid()
	{
		// Layer 0 gets a fixed block in every cell, and the cursor starts on the top item at (0,
		// 0).
		for(int x = 0; x < grid.width(); x++)
		{
			for(int y = 0; y < grid.length(); y++)
			{
				Item item = new Block(grid, x, y, 0 , false);		
				grid.set(x, y, 0, item);
				BufferedImage image = getImage("images/"+item.imageFile,true);

				int boxWidth = 26;

				// Calculates the x and y position
				int x1 = boxWidth*(item.x+1) - 6*item.z + 120;
				int y1 = boxWidth*(item.y+1) - 6*item.z;
				item.sprite = new Piece(image, x1, y1, item);
				
			}
		}
		BufferedImage grayCursor = getImage("images/GrayCursor.png",true);
		BufferedImage redCursor = getImage("images/RedCursor.png", true);
		Item cursorItem = grid.getTop(0, 0);
		cursor = new Cursor(cursorItem.x, cursorItem.y, cursorItem.z, grayCursor, redCursor);
		cursor.item = cursorItem;


		return true;
	}

	/**
	 * Saves the grid by unparsing it to the correct name.
	 */
	public void saveGrid()
	{
		GauntletScanner.unparseGrid(grid, levelName);
		gridSave = true;
	}

	private boolean makeFile()
	{

		return true;
	}

	public static void main(String args[])
	{

		GameLoader game = new GameLoader();
		// The static grid and levelName must be set before setup, because initResources fills and
		// later saves this grid. args[0] to args[2] go to the Grid constructor, which gets one layer
		// more, as parseFile gives it, and args[3] is the save name.
		grid = new Grid(Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[2])+1);
		grid.cursorX = 1;
		grid.cursorY = 1;
		// The Cursor places itself through Puzzle.screenX and screenY, which read Puzzle's grid.
		Puzzle.grid = grid;
		levelName = args[3];
		game.setup(new LevelEdit(), new Dimension(550,420),false);
		game.start();
	}

	/**
	 * The pieces of the puzzle. Each piece holds a sprite for rendering.
	 * 
	 */
	class Piece extends Sprite {
		private static final double MOVEMENT_SPEED = 0.4;
		private static final double ACCEL_SPEED = 0.005;
		private static final double MAXIMUM_SPEED = 1.0;
		Point iPos = new Point();
		Item item; 

		/**
		 * Creates a piece at the given screen position for the given item.
		 */
		public Piece(BufferedImage image, int x, int y, Item item) {
			// The constructor links the item to this sprite, so item.sprite is set even before the
			// drop methods assign it.
			super(image, x, y);
			iPos.setLocation(x, y);
			
			
			this.item = item;
			item.sprite = this;
		}
		
		public void slideTo() {
			direction = item.move();
		}
		
		Direction direction;

		private void reset() {
		}

		@Override
		public void update(long elapsedTime) {
			super.update(elapsedTime);

			if (direction != Direction.STOP) {
			}

		}

		@Override
		public void render(Graphics2D g) {
			// An exception while drawing one piece is swallowed so the rest of the frame still
			// renders.
			try {
				super.render(g);
			} catch (Exception e) {
			}
		}

	}

	protected void notifyError(Throwable ex, String message) {
		new ErrorNotificationDialog(ex, bsGraphics, "Gumball Gauntlet", "editor@mail.example");
	}


}
