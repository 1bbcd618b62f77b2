package gauntlet;

/** The ball, placed at the level's starting point. */
public class Ball extends Item
{
  // the last direction this item moved in (food for a weak algorithm :)
  protected Direction old;

  /**
   * Mobile from the start, with no remembered sideways direction yet.
   */
  public Ball(Grid g, int x, int y, int z)
  {
    super(g, x, y, z);

    mobile = true;

    old = Direction.STOP;
    imageFile = "SmallBall.png";
  }
  public boolean canReceive(Item i)
  {
    return false;
  }
  /**
   * Returns the direction taken this step. A new, real force from the grid is tried first. If the
   * force is unchanged, null or STOP, or baseMove() returns true, the previous motion is restored
   * and moved.
   */
  public Direction move()
  {
    Direction oldMotion = motion;

    // motion is set based on location from last call
    motion = g.getForce(x,y,z);
    
    if(motion == oldMotion ||
       motion == null || motion == Direction.STOP || baseMove())
    {
      // keep old state
      motion = oldMotion;
      baseMove();
    }

    // stopped after falling: keep going in the last non-down direction
    if(motion == Direction.STOP && oldMotion == Direction.DOWN)
    {
      // fall off toward old
      motion = old;
      baseMove();
    }

    // remember the last direction that wasn't down
    if(this.motion != Direction.DOWN) old = motion;

    return motion;
  }
  public void setAttributes(String s)
  {
    hasAttributes = true;
    StringBuilder sb = new StringBuilder(s);

    // Only the first "dir=" is read; any letter there other than n, e, s or w leaves motion
    // unchanged.
    if(s.matches(".*dir=[nesw].*"))
    {
      int i = sb.indexOf("dir=") + 4;
      sb.delete(0,i);
      sb.delete(1,sb.length());
      switch(sb.charAt(0))
      {
        case 'n':
          motion = Direction.NORTH; break;
        case 'e':
          motion = Direction.EAST; break;
        case 's':
          motion = Direction.SOUTH; break;
        case 'w':
          motion = Direction.WEST; break;
      }
    }
  }
  public String getAttributeString()
  {
    if(hasAttributes == false) return "";

    String copy = "";
    switch(motion)
    {
      case NORTH:
        copy += "dir=n,";
        break;
      case EAST:
        copy += "dir=e,";
        break;
      case SOUTH:
        copy += "dir=s,";
        break;
      case WEST:
        copy += "dir=w,";
    }
    return copy;
  }
  /**
   * Same as the level-file start character, so a saved grid reloads this as a Ball.
   */
  public String toString()
  {
    return "s";
  }
} // end class Ball
