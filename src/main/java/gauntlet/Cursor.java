/*
 * Shows a grid position as a sprite, drawn at the screen point that Puzzle derives from x, y and
 * z, and switches between a normal image and a selected image.
 */
package gauntlet;

import com.golden.gamedev.object.Sprite;

import java.awt.image.BufferedImage;

/** The player moves the cursor with the arrow keys to select blocks. */
public class Cursor extends Sprite
{
  /**
   * Changing these fields does not move the sprite until updateLocation is called.
   */
  public  int x,y,z;
  public BufferedImage normalImage;
  public BufferedImage selectImage;
  Item item;

  public Cursor(int x, int y, int z,
               BufferedImage normalImage, BufferedImage selectImage)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  
    this.normalImage = normalImage;
    this.selectImage = selectImage;

    setImage(normalImage);

    setLocation(Puzzle.screenX(x,z),
                Puzzle.screenY(y,z));
  }

  public void select()
  {
    setImage(selectImage);
  }

  public void normal()
  {
    setImage(normalImage);
  }

  public void updateLocation()
  {
    setLocation(Puzzle.screenX(x,z),
                Puzzle.screenY(y,z));
  }

} // end class Cursor
