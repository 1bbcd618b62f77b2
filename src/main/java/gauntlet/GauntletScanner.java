package gauntlet;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * Reads level files into Grid objects and writes them back. State is kept in static fields, so
 * only one parse may run at a time.
 */
public class GauntletScanner
{
  // COMPILE TIME OPTION!!! -- set to non-zero (ie. 1 and up) for debugging
  private static final int DEBUGGING = 0;

  /*
     Attempt to optimize the grid before returning it
  */
  private static final boolean OPTIMIZE_GRID = true;

  // current input line and its line number
  private static String curr_line;
  private static int curr_line_num;

  /*
     This class keeps track of block coordinates and their types.
  */
  private static class Coords
  {
    public final int x,y,z;
    public final char type;
    public Coords(int x,int y, int z, char what)
    {
      this.x = x;
      this.y = y;
      this.z = z;

      this.type = what;
    }

    public Coords(int x,int y, int z)
    {
      this.x = x;
      this.y = y;
      this.z = z;

      this.type = '?';
    }

    // good old fashioned toString(), for debugging
    @Override
    public String toString()
    {
      return type + "(" + x + "," + y + "," + z + ")";
    }

    // not the normal equals, fooled you! :) 
    // compares x, y, and z but NOT type
    public boolean equals(Coords b)
    {
      // This overloads rather than overrides Object.equals, so ArrayList.indexOf and contains
      // never use it; FindIndexOf calls it directly.
      if(b == null) return false;
      return ( x == b.x && y == b.y && z == b.z );
    }

    // this is an x-y only comparator
    public boolean equalsXY(Coords b)
    {
      debug_print("comparing " + b + " and " + this);
      if(b == null) return false;
      return ( x == b.x && y == b.y );
    }
  }

  // list of coordinates of blocks that still need attributes assigned
  private static ArrayList<Coords> NeedsAttrList;

  // used to find out where exposed blocks are
  // any block that covers these ones will throw BlockCoversNonCoverableException
  private static ArrayList<Coords> ExposedBlocks;


  private static Scanner input;

  static class AttributeAssignedToNullException extends Exception
  {
    AttributeAssignedToNullException()
    {
    }
    AttributeAssignedToNullException(String s)
    {
      super(s);
    }
  }

  static class BlockCoversNonCoverableException extends Exception
  {
    BlockCoversNonCoverableException()
    {
    }
    BlockCoversNonCoverableException(String s)
    {
      super(s);
    }
  }

  static class CursorOutOfRangeException extends Exception
  {
    CursorOutOfRangeException()
    {
    }
    CursorOutOfRangeException(String s)
    {
      super(s);
    }
  }

  static class GoalNotFoundException extends Exception
  {
    GoalNotFoundException()
    {
    }
    GoalNotFoundException(String s)
    {
      super(s);
    }
  }

  static class StartNotFoundException extends Exception
  {
    StartNotFoundException()
    {
    }
    StartNotFoundException(String s)
    {
      super(s);
    }
  }

  static class GridIndexOutOfBoundsException extends Exception
  {
    GridIndexOutOfBoundsException()
    {
    }
    GridIndexOutOfBoundsException(String s)
    {
      super(s);
    }
  }

  static class InvalidBlockTypeException extends Exception
  {
    InvalidBlockTypeException()
    {
    }
    InvalidBlockTypeException(String s)
    {
      super(s);
    }
  }

  static class MalformedCoordinateException extends Exception
  {
    MalformedCoordinateException()
    {
    }
    MalformedCoordinateException(String s)
    {
      super(s);
    }
  }

  static class CursorOnNullLocationException extends Exception
  {
    CursorOnNullLocationException()
    {
    }
    CursorOnNullLocationException(String s)
    {
      super(s);
    }
  }

  static class TooFewBlocksException extends Exception
  {
    TooFewBlocksException()
    {
    }
    TooFewBlocksException(String s)
    {
      super(s);
    }
  }

  static class TooManyBlocksException extends Exception
  {
    TooManyBlocksException()
    {
    }
    TooManyBlocksException(String s)
    {
      super(s);
    }
  }

  static class UnspecifiedAttributeException extends Exception
  {
    UnspecifiedAttributeException()
    {
    }
    UnspecifiedAttributeException(String s)
    {
      super(s);
    }
  }

  /* main() when standalone, only for compile-time debugging */
  public static void main(String args[])
  {
    System.err.println("Running GauntletScanner in standalone mode...");
    if(args.length != 1)
    {
      System.err.println("usage: java GauntletScanner filename.lvl");
      System.exit(1); 
    }

    Grid g = null;

    // grab the filename as the first argument
    String filename = args[0];

    try
    {
      System.err.println("parsing level file " + filename + " ....");
      g = parseFile(filename);

      String outputname = "OUTPUT.lvl";
      System.err.println("unparsing grid...");
      unparseGrid(g,outputname);

      System.err.println("reading levels.dat...");
      ArrayList<String> levels = getLevelIndex("levels/levels.dat");
      for(String level: levels) debug_print(level);
    }
    catch(Exception e)
    {
      System.err.println("exception caught by main:" + e);
      e.printStackTrace();
    }
    System.err.println("all done");
  }

  // parse a level and return it as an in-memory Grid object
  public static Grid parseFile(String filename) throws Exception
  {
    // all blocks with NeedsAttrs make it into this list
    // then attributes can be checked if they are all assigned
    ExposedBlocks = new ArrayList<Coords>();
    // Both lists are static and replaced on each call; addGridItem depends on them, so it only
    // works during parseFile.
    NeedsAttrList = new ArrayList<Coords>();

    // instantiate a Scanner to read from the file
    input = new Scanner(new File(filename));

    // initialize the x,y,z we begin scanning at 0,0,0
    int x,y,z;
    x=y=z=0;

    // a goal and starting point must exist
    int startCount = 0;
    int goalCount = 0;

    // get the dimensions from the first line
    // skip over comments or odd lines with no block matter on them
    curr_line = "";
    // Skips lines until one matches "w,l,h:cx,cy:" exactly, with no spaces, after "#" comments are
    // dropped. If no line does, nextLine throws NoSuchElementException.
    for(boolean found = false; found==false; )
    {
      curr_line = input.nextLine();
      curr_line = curr_line.replaceAll("#.*","");
      if(Pattern.matches("\\d+,\\d+,\\d+:\\d+,\\d+:", curr_line))
      {
        found = true;
      }
    }

    Scanner hscan = new Scanner(curr_line);

      // accept formatted numbers similiar to use of sscanf():
      //   "%d,%d,%d:%d,%d:"
      String pattern = "(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*:\\s*(\\d+)\\s*,\\s*(\\d+)\\s*:";
      hscan.findInLine(pattern);
      MatchResult m = null;
      try
      {
        m = hscan.match();
      }
      catch(IllegalStateException ise)
      {
        throw new MalformedCoordinateException(input.nextLine());
      }

      int xdimension = Integer.parseInt(m.group(1));
      int ydimension = Integer.parseInt(m.group(2));
      int zdimension = Integer.parseInt(m.group(3));
      // One character per cell, x fastest, then y, then layer: 3,4,2 expects 24 block characters.
      // The Grid gets one layer more than declared.
      int blocksleft = xdimension*ydimension*zdimension;

      // instantiate a Grid
      Grid g = new Grid(xdimension,ydimension,zdimension+1);

      // zero-indexed cursor
      g.cursorX = Integer.parseInt(m.group(4));
      g.cursorY = Integer.parseInt(m.group(5));

      // Checked against the declared size only; whether anything stands there is checked after all
      // blocks are read.
      if(g.cursorX >= xdimension || g.cursorX < 0 
         || g.cursorY >= ydimension || g.cursorY < 0)
      {
        throw new CursorOutOfRangeException();
      }

      debug_print("cursor x,y = " + g.cursorX + "," + g.cursorY);
      debug_print("curr x,y,z = " + x + "," + y + "," + z);

      // while we still have blocks to process, parse the input
      while(blocksleft > 0)
      {
        // drop comments, whitespace and digits; every remaining char is a block
        String line = input.nextLine();
        // Text after "#" goes, then whitespace and digits, so any other character, punctuation
        // included, counts as one block.
        if(line.indexOf("#") > -1) line = line.substring(0, line.indexOf("#"));
        String blocks = line.replaceAll("[\\s\\d]","");
        for(int k=0; k<blocks.length(); ++k)
        {
          char val = blocks.charAt(k);
          --blocksleft;

          debug_print("found block type: " + val);

          // More than one goal or start is accepted; only none is an error.
          if(val == 'g') ++goalCount;
          else if(val == 's') ++startCount;
          addGridItem(g,x,y,z,val);

          // Advance x, then wrap to the next row, then the next layer; with width 3 the fourth
          // block lands at (0,1,0).
          ++x;
          if(x == xdimension)
          {
            x = 0;
            ++y;
            if(y == ydimension)
            {
              y = 0;
              ++z;
            }
          }

          // Every character on a line is placed even after the count runs out, so extras on the
          // final line go into the extra top layer. This throws only once z passes that layer.
          if(z > zdimension) throw new TooManyBlocksException();
        }
      } // end while(blocks)

      // check for goal and starting point
      if(goalCount == 0) throw new GoalNotFoundException();
      if(startCount == 0) throw new StartNotFoundException();

      // now grab global options lines and any attributes
      while(input.hasNextLine())
      {
        curr_line = input.nextLine();
        curr_line = curr_line.replaceAll("#.*","");
        Scanner attScan = new Scanner(curr_line);
        pattern = "(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*:\\s*\"([^\"]*)\".*";
        // Attribute lines look like 1,2,0:"text". A line matching neither this nor the GLOBAL form
        // is ignored.
        if(attScan.findInLine(pattern) != null)
        {
          try
          {
            m = attScan.match();
          }
          catch(Exception e)
          {
            break;
          }
          
          try
          {
            int bx = Integer.parseInt(m.group(1));
            int by = Integer.parseInt(m.group(2));
            int bz = Integer.parseInt(m.group(3));

            // Only upper bounds are checked, since \d+ admits no minus sign. z is checked against
            // the declared height, so the extra layer cannot take attributes.
            if(bx >= xdimension)
              throw new GridIndexOutOfBoundsException("x: ("+bx+","+by+","+bz+")");
            if(by >= ydimension)
              throw new GridIndexOutOfBoundsException("y: ("+bx+","+by+","+bz+")");
            if(bz >= zdimension)
              throw new GridIndexOutOfBoundsException("z: ("+bx+","+by+","+bz+")");

            debug_print("x,y,z,attr => "+bx+","+by+","+bz+","+m.group(4));

            Item i = g.get(bx,by,bz);
            if(i == null)
            {
              throw new AttributeAssignedToNullException("null block: ("+bx+","+by+","+bz+")");
            }

            // just set the string and let the Item do what it may
            i.setAttributes(m.group(4));

            // if this block was waiting for an attribute, take it off the list
            int removeIndex;
            // Removes one pending entry; a second line for the same block finds nothing left to
            // remove.
            if((removeIndex = FindIndexOf(new Coords(bx,by,bz),NeedsAttrList)) > -1)
            {
              NeedsAttrList.remove(removeIndex);
            }
          }
          catch(Exception e)
          {
            // Any failure on one attribute line, an empty cell included, is printed and that line
            // skipped; parsing goes on.
            System.err.println("exception caught: "+e); continue;
          }
        }
        else if(attScan.findInLine("GLOBAL:\"([a-zA-Z_]+)=([a-zA-Z0-9_]+)\"") != null)
        {
          try
          {
            m = attScan.match();
          }
          catch(Exception e)
          {
            break;
          }

          String a = m.group(1);
          String b = m.group(2);

          debug_print("found a global attr: "+a+"="+b);

          // Values are tested by letter. A value containing "t" means true; otherwise one
          // containing "f" means false, so "true" and "false" both work. Unknown names are
          // ignored.
          if(a.equals("offscreen_updates")
             && b.contains("t"))
          {
            g.offscreenUpdates = true;
            debug_print("turning off simplified rendering");
          }
          else if(a.equals("offscreen_updates")
                  && b.contains("f"))
          {
            g.offscreenUpdates = false;
            debug_print("turning on simplified rendering");
          }
          else if(a.equals("animate_teleports")
                  && b.contains("t"))
          {
            g.animateTeleports = true;
            debug_print("turning on teleport animation");
          }
          else if(a.equals("animate_teleports")
                  && b.contains("f"))
          {
            g.animateTeleports = false;
            debug_print("turning off teleport animation");
          }
        }
      }
      
      // check the NeedsAttrList
      if(NeedsAttrList.size() != 0)
      {
        // Every pending block goes to debug output, but the exception names only the last one.
        Coords cu = null;
        for(int i=0; i<NeedsAttrList.size(); ++i)
        {
          cu = NeedsAttrList.get(i);
          debug_print("the block at ("+cu.x+","+cu.y+","+cu.z+") needs an attribute set");
        }
        throw new UnspecifiedAttributeException("coords: ("+cu.x+","+cu.y+","+cu.z+")");
      }

      // assuming everything has loaded fine, check to make sure the
      // cursor is on a valid top location, and return the grid
      if(g.getTop(g.cursorX,g.cursorY) == null)
      {
        // The cursor column must hold at least one item.
        throw new CursorOnNullLocationException(
          "("+g.cursorX+","+g.cursorY+")");
      }

      // now optimize the grid (if OPTIMIZE_GRID is true)
      if(OPTIMIZE_GRID==true)
      {
        debug_print("optimizing grid...");
        // Loops stop one short on each axis so the +1 neighbours exist; cells with x =
        // xdimension-1, y = ydimension-1 or z = zdimension-1 are never cleared. A cell is cleared
        // when its x+1, y+1 and z+1 neighbours are all immobile and the y+1 one's toString() is
        // not found in "un()", the ramp characters. Checks look only forward, so clearing a cell
        // never changes a later decision.
        for(z=0; z<zdimension-1; ++z)
        {
          for(y=0; y<ydimension-1; ++y)
          {
            for(x=0; x<xdimension-1; ++x)
            {
              // remove blocks hidden behind immobile neighbours
              if(g.get(x,y,z) != null
                 && g.get(x+1,y,z) != null && g.get(x+1,y,z).mobile == false
                 && g.get(x,y+1,z) != null && g.get(x,y+1,z).mobile == false
                 && "un()".indexOf(g.get(x,y+1,z).toString()) == -1
                 && g.get(x,y,z+1) != null && g.get(x,y,z+1).mobile == false)
              {
                g.set(x,y,z,null);
              }
            }
          }
        }
      }
      
      // optimization aside, if we made it this far, we're done.
      input.close();
      return g;

  } // end parseFile();


  // only called from parseFile()
  public static void addGridItem(Grid g, int x, int y, int z, char c)
    throws Exception
  {
    Item toAdd=null;


    // Only a start point may sit above a goal, start point or pipe. Those are recorded in
    // ExposedBlocks and matched on x and y alone. Layers are read bottom up, so any earlier entry
    // at the same x,y lies below.
    if(c != '.' && c != 'x')  // on a non-empty block
    {
      int foundIndex;
      if((foundIndex = FindIndexOfXY(new Coords(x,y,0),ExposedBlocks)) 
         > -1 && c != 's')
      {
        if(DEBUGGING>0)
          System.err.println("block at "+x+","+y+","+z+
                             " covers a non-coverable block "+
                             ExposedBlocks.get(foundIndex));
        throw new BlockCoversNonCoverableException(c+"("+x+","+y+","+z+") covers "+ExposedBlocks.get(foundIndex));
      }
    }

    switch(c)
    {
      case 'c':
        debug_print("block at "+x+","+y+","+z+" is ice");
        toAdd = new Ice(g,x,y,z);
        break;
      case 'g':
        debug_print("block at "+x+","+y+","+z+" is a goal");
        toAdd = new Goal(g,x,y,z);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case '.':
      case 'x':
        debug_print("block at "+x+","+y+","+z+" is empty");
        break;
      case 's':
        debug_print("block at "+x+","+y+","+z+" is a starting point");
        toAdd = new Ball(g,x,y,z);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case 'm':
        debug_print("block at "+x+","+y+","+z+" is movable");
        toAdd = new Block(g,x,y,z,true);
        break;
      case 'i':
        debug_print("block at "+x+","+y+","+z+" is immovable");
        toAdd = new Block(g,x,y,z,false);
        break;
      case '-':
        if(DEBUGGING>0)
          System.err.println("block at "+x+","+y+","+z+
                             " is a halfpipe (EW)");
        toAdd = new Pipe(g,x,y,z,Direction.EAST,Direction.WEST);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case 'b':
        debug_print("block at "+x+","+y+","+z+" is a halfpipe (NE)");
        toAdd = new Pipe(g,x,y,z,Direction.NORTH,Direction.EAST);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case 'd':
        debug_print("block at "+x+","+y+","+z+" is a halfpipe (NW)");
        toAdd = new Pipe(g,x,y,z,Direction.NORTH,Direction.WEST);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case 'q':
        debug_print("block at "+x+","+y+","+z+" is a halfpipe (SW)");
        toAdd = new Pipe(g,x,y,z,Direction.SOUTH,Direction.WEST);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case 'p':
         debug_print("block at "+x+","+y+","+z+" is a halfpipe (SE)");
        toAdd = new Pipe(g,x,y,z,Direction.SOUTH,Direction.EAST);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case '|':
        debug_print("block at "+x+","+y+","+z+" is a halfpipe (NS)");
        toAdd = new Pipe(g,x,y,z,Direction.NORTH,Direction.SOUTH);
        ExposedBlocks.add(new Coords(x,y,z,c));
        break;
      case '<':
        debug_print("block at "+x+","+y+","+z+" is turbo (W)");
        toAdd = new TurboBlock(g,x,y,z,Direction.WEST);
        break;
      case '>':
        debug_print("block at "+x+","+y+","+z+" is turbo (E)");
        toAdd = new TurboBlock(g,x,y,z,Direction.EAST);
        break;
      case 'A':
        debug_print("block at "+x+","+y+","+z+" is turbo (N)");
        toAdd = new TurboBlock(g,x,y,z,Direction.NORTH);
        break;
      case 'V':
        debug_print("block at "+x+","+y+","+z+" is turbo (S)");
        toAdd = new TurboBlock(g,x,y,z,Direction.SOUTH);
        break;
      case '(':
        debug_print("block at "+x+","+y+","+z+" is a ramp (left)");
        toAdd = new Ramp(g,x,y,z,Direction.WEST);
        break;
      case ')':
        debug_print("block at "+x+","+y+","+z+" is a ramp (right)");
        toAdd = new Ramp(g,x,y,z,Direction.EAST);
        break;
      case 'n':
        debug_print("block at "+x+","+y+","+z+" is a ramp (up)");
        toAdd = new Ramp(g,x,y,z,Direction.NORTH);
        break;
      case 'u':
        debug_print("block at "+x+","+y+","+z+" is a ramp (down)");
        toAdd = new Ramp(g,x,y,z,Direction.SOUTH);
        break;
      case 't':
        debug_print("block at "+x+","+y+","+z+" is a transporter");
        toAdd = new Teleport(g,x,y,z);
        // Each teleport needs a later attribute line, or parseFile throws
        // UnspecifiedAttributeException.
        NeedsAttrList.add(new Coords(x,y,z,c));
        break;
      // return an error to be caught by error handling in surrounding scanner
      default:
        // Every character left after stripping must match a case above, so a stray letter in a
        // block row aborts the parse.
        throw new InvalidBlockTypeException(c+"");
    } // end switch

    // Empty cells ('.' or 'x') leave the grid cell untouched.
    if(toAdd != null) g.set(x,y,z,toAdd);

  } // end addGridItem

  /**
   * Writes a header, the block layers and the attribute lines, the layout parseFile reads. Prints
   * the error and returns false if writing fails.
   */
  public static boolean unparseGrid(Grid g, String filename)
  {
    int x,y,z;

    String out = "";

    // The header has no spaces, so it passes the strict first-line pattern in parseFile. The
    // grid's extra top layer, which parseFile adds, is neither counted nor written.
    out += g.width() + "," + g.length() + "," + (g.height()-1) + ":";
    out += g.cursorX + "," + g.cursorY + ":";

    // begin scanning at 0,0,0
    x=y=z=0;

    // store local variable values since these are accessed inside a loop
    final int WIDTH=g.width(), LENGTH=g.length(), HEIGHT=g.height()-1;
    Item i;
    // level
    while(z<HEIGHT)
    {
      // Counters are pre-incremented and run 1-based, so get() takes x-1, y-1, z-1.
      ++z;
      out += "\n";
      // row reader
      y=0;
      while(y<LENGTH)
      {
    ++y;
        out += "\n";
        // column reader
        x=0;
        while(x<WIDTH)
        {
          ++x;
          // Each item's toString() must give its block character, or the file will not parse back.
          i = g.get(x-1,y-1,z-1);
          if(i == null) out += '.';
          else out += i;
        }
      }
    }
    // attribute lines must not share a line with the last block row
    out += "\n";

    for(Item item: g)
    {
      if(item.hasAttributes)
      {
        out += item.x + "," + item.y + "," + item.z + ":";
        // getAttributeString() must not contain a double quote, because the attribute pattern
        // reads only up to the next one.
        out += "\"" + item.getAttributeString() + "\"\n";
      }
    }

    try
    {
      FileWriter fos = new FileWriter(filename);
      fos.write(out);
      fos.close();
    }
    catch(IOException e)
    {
      System.err.println("caught IOException: " + e);
      return false;
    }

    return true;
  }

  // print debugging info to STDERR
  public static void debug_print(String s)
  {
    if(DEBUGGING>0) System.err.println(s);
  }

  // helps us find the index of a coordinate in the ArrayList
  // we provide our own because we don't consider type in equals()
  private static int FindIndexOf(Coords c, ArrayList<Coords> list)
  {
    // Linear scan; returns the first match, or -1 when there is none or the list is empty.
    int size = list.size();
    for(int i=0; i<size; ++i)
    {
      if(c.equals(list.get(i)))
      {
        return i;
      }
    }
    return -1;
  }

  // identical to FindIndexOf() but only checks x,y coordinates for equality
  private static int FindIndexOfXY(Coords c, ArrayList<Coords> list)
  {
    int size = list.size();
    for(int i=0; i<size; ++i)
    {
      if(c.equalsXY(list.get(i)))
      {
        return i;
      }
    }
    return -1;
  }

  // method to return an array of filenames from a levels.dat file
  public static ArrayList<String> getLevelIndex(String datfile)
  {
    // Returns every first token of a pair plus ".lvl". An empty file gives an empty list; any
    // exception, such as a missing file, exits the program.
    ArrayList<String> levels = new ArrayList<String>();
    try
    {
      FileReader reader = new FileReader(datfile);
      Scanner scanner = new Scanner(reader);

      // take the first token as a level name and skip the token after it
      while(scanner.hasNext())
      {
        levels.add( scanner.next() + ".lvl" );
        if(scanner.hasNext()) scanner.next();
      }
      scanner.close();
    }
    catch(Exception e)
    {
      System.err.println("caught Exception:" + e);
      System.exit(1);
    }
    return levels;
  }
    
}
