/*
 * Models a block that is not mobile by default and whose force() always pushes in its fixed
 * direction. Its image depends on both that direction and its mobility. Mobility is read from and
 * written back as a mobile=t or mobile=f attribute.
 */
package gauntlet;

public class TurboBlock extends Block {

	Direction d;

	public TurboBlock(Grid g, int x, int y, int z, Direction d) {
		super(g, x, y, z, false);
		this.d = d;
		this.setMobile(false);
	}

	@Override
	public Direction force() {
		return d;
	}

	@Override
	public String toString() {
		switch (d) {
		case NORTH:
			return "A";
		case SOUTH:
			return "V";
		case EAST:
			return ">";
		case WEST:
			return "<";
		}
		return super.toString();
	}

	@Override
	public void setAttributes(final String s) {
		hasAttributes = true;
		if (s.matches(".*mobile=[tf].*")) {
			final StringBuilder sb = new StringBuilder(s);
			// Cuts everything up to and including the first mobile=, then keeps one character,
			// e.g. "a mobile=t b" leaves "t".
			sb.delete(0, sb.indexOf("mobile=") + 7);
			sb.delete(1, sb.length());
			switch (sb.charAt(0)) {
			case 'f':
				setMobile(false);
				break;
			case 't':
				setMobile(true);
			}
		}
	}

	@Override
	public String getAttributeString() {
		return mobile ? "mobile=t" : "mobile=f";
	}

	/**
	 * Mobility and image are set together, so the picture always matches both direction and
	 * mobility. An M after TurboBlock marks the mobile image.
	 */
	public void setMobile(boolean m) {
		mobile = m;
		switch (d) {
		case NORTH:
			imageFile = m ? "TurboBlockMN.png" : "TurboBlockN.png";
			break;
		case SOUTH:
			imageFile = m ? "TurboBlockMS.png" : "TurboBlockS.png";
			break;
		case EAST:
			imageFile = m ? "TurboBlockME.png" : "TurboBlockE.png";
			break;
		case WEST:
			imageFile = m ? "TurboBlockMW.png" : "TurboBlockW.png";
			break;
		}
	}
}
