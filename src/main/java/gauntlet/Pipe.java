/*
 * Models a pipe cell joining two directions. It picks an image and a one-letter symbol from the
 * pair of openings, accepts only balls that arrive through an opening or fall from more than one
 * layer above, and turns an entering ball's motion toward the other opening.
 */
package gauntlet;

/**
 * A pipe with two openings; a ball entering through one opening is redirected out of the other.
 * 
 */
public class Pipe extends Item {
	Direction d1;
	Direction d2;

	public Pipe(Grid grid, int x, int y, int z, Direction d1, Direction d2) {
		super(grid, x, y, z);
		offsetY = -2;
		offsetX = -2;
		this.d1 = d1;
		this.d2 = d2;
		
		// The order of d1 and d2 does not matter; any pair not matched below ends at the east-west
		// image.
		if (d1 == Direction.NORTH || d2 == Direction.NORTH) {
			if (d2 == Direction.SOUTH || d1 == Direction.SOUTH) { imageFile = "HalfPipeNS34.png"; return; }
			if (d2 == Direction.EAST || d1 == Direction.EAST) { imageFile = "TurnNE34.png"; return; }
			if (d2 == Direction.WEST || d1 == Direction.WEST) { imageFile = "TurnNW34.png"; return; }
		}
		if (d1 == Direction.SOUTH || d2 == Direction.SOUTH) {
			if (d2 == Direction.EAST || d1 == Direction.EAST) { imageFile = "TurnSE34.png"; return; }
			if (d2 == Direction.WEST || d1 == Direction.WEST) { imageFile = "TurnSW34.png"; return; }
		}
		imageFile = "HalfPipeEW34.png";
	}

	public boolean canReceive(Item item) {
		// A ball more than one layer above, such as z 3 over a pipe at z 1, passes the side test
		// from any cell.
		return super.canReceive(item) && item instanceof Ball && (
				item.z > this.z + 1 || 
				(item.x == x + d1.x && item.y == y + d1.y) ||
				(item.x == x + d2.x && item.y == y + d2.y)
		);
	}
	
	public boolean hasExit(Direction d) {
		return d == d1 || d == d2 || d == Direction.UP;
	}
	
	public boolean receive(Item item) {
		// With d1 NORTH and d2 EAST, a ball moving SOUTH came in through the north opening and
		// leaves moving EAST; any other motion is left as is.
		if (item.motion == d1.opposite()) item.motion = d2;
		else if (item.motion == d2.opposite()) item.motion = d1;
		return false;
	}
	
	/**
	 * Returns a single character representing the shape of this pipe.
	 * 
	 */
	public String toString() {
		if (d1 == Direction.NORTH || d2 == Direction.NORTH) {
			if (d2 == Direction.SOUTH || d1 == Direction.SOUTH) return "|";
			else if (d2 == Direction.EAST || d1 == Direction.EAST) return "b";
			else if (d2 == Direction.WEST || d1 == Direction.WEST) return "d";
		} else if (d1 == Direction.SOUTH || d2 == Direction.SOUTH) {
			if (d2 == Direction.EAST || d1 == Direction.EAST) return "p";
			else if (d2 == Direction.WEST || d1 == Direction.WEST) return "q";
		} else return "-";
		 return "-";
	}
	

}
