/*
 * A ramp item facing one direction: it picks its image by that direction and also accepts an item
 * level with it on the neighbouring tile in that direction. slope returns -1 only for that
 * direction, and it prints as one character.
 */
package gauntlet;

public class Ramp extends Item {

	Direction slope;

	public Ramp(Grid grid, int x, int y, int z, Direction slope) {
		super(grid, x, y, z);
		this.slope = slope;

		switch(this.slope) {
		case NORTH:
			this.imageFile = "RampN.png";
			break;
		case SOUTH:
			this.imageFile = "RampS.png";
			break;
		case EAST:
			this.imageFile = "RampE.png";
			break;
		case WEST:
			this.imageFile = "RampW.png";
			break;
		}
	}

	public boolean canReceive(Item that) {
		if (super.canReceive(that)) return true;
		return (that.z == this.z && that.x == this.x + slope.x && that.y == this.y + slope.y);
	}

	public int slope(Direction d) {
		return d == this.slope ? -1 : 0;
	}

	public String toString() {
		switch (slope) {
		case NORTH:
			return "n";
		case SOUTH:
			return "u";
		case EAST:
			return ")";
		case WEST:
			return "(";
		}
		return null;
	}

}
