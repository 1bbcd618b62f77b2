package gauntlet;

/** A general purpose block. (Movable if mobile is set.) */
public class Block extends Item
{
  public Block(Grid g, int x, int y, int z, boolean mobile)
  {
    super(g,x,y,z);
    this.mobile = mobile;
    imageFile = (mobile) ? "YellowSquare.png" :
                           "BlueSquare.png";
  }
  /**
   * Level-file characters for movable and immovable blocks, which the scanner reads back.
   */
  public String toString()
  {
    return mobile ? "m" : "i";
  }
} // end class Block
