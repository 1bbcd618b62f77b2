/*
 * Models a teleporter that moves an item it receives to the top of a linked target cell, and reads
 * and writes its settings as a key=value attribute string. Until setAttributes runs, the target is
 * the teleporter itself. setAttributes looks the target up by coordinates through g.get, so the
 * grid must already hold that item when it is called. getAttributeString writes the same keys back
 * in a form setAttributes can read again.
 */
package gauntlet;

import java.util.Scanner;
import java.util.regex.MatchResult;

public class Teleport extends Item {

	/**
	 * Item that a receiver is placed above; it starts as this teleporter and is replaced by
	 * whatever g.get returns for the parsed coordinates.
	 */
	Item target;
	String color;
	public boolean animate = true;
	public int animDelay = 400;

	public Teleport(Grid g, int x, int y, int z) {
		super(g, x, y, z);
		imageFile = "TransporterAqua.png";
		target = this;
	}

	@Override
	public boolean receive(Item rec) {
		// The move happens only when the target is the topmost item at its x,y; otherwise the
		// receiver stays put. The receiver goes one level above the target, e.g. a target at
		// (3,4,0) puts it at (3,4,1).
		if (target == g.getTop(target.x, target.y)) {
			// The new cell is filled before the old one is cleared, and the clear uses the
			// receiver's old coordinates, which are only updated afterwards.
			g.set(target.x, target.y, target.z +1, rec);
			g.set(rec.x, rec.y, rec.z, null);
			rec.x = target.x;
			rec.y = target.y;
			rec.z = target.z+1;
		}
		// Returns false whether or not the item moved.
		return false;
	}

	@Override
	public void setAttributes(String attrib) {
		hasAttributes = true;
		Scanner s = new Scanner(attrib);
		// Each key is searched with a fresh Scanner over the whole string, so keys may come in any
		// order. When a pattern fails, s.match() throws IllegalStateException, and that key is
		// treated as absent.
		s.findInLine(".*target=(\\d+),(\\d+),(\\d+).*");
		MatchResult targetResults = null;
		try {
			targetResults = s.match();
		} catch (final IllegalStateException e) {
			targetResults = null;
		}
		if (targetResults != null) {
			int targetX = Integer.parseInt(targetResults.group(1));
			int targetY = Integer.parseInt(targetResults.group(2));
			int targetZ = Integer.parseInt(targetResults.group(3));

			target = g.get(targetX, targetY, targetZ);
		}

		s = new Scanner(attrib);
		// The color must be one capital letter followed by lower case letters, e.g. color=Red
		// selects TransporterRed.png.
		s.findInLine(".*color=([A-Z][a-z]+)");
		MatchResult match = null;
		try {
			match = s.match();
		} catch (final IllegalStateException e) {
			match = null;
		}
		if (match != null) {
			color = match.group(1);
			imageFile = "Transporter" + color + ".png";
		}

		s = new Scanner(attrib);
		s.findInLine(".*anim=([tf][a-z]*)");
		MatchResult animResult = null;
		try {
			animResult = s.match();
		} catch (final IllegalStateException e) {
			animResult = null;
		}
		if (animResult != null) {
			String animString = animResult.group(1);
			// Only the first letter must be t or f, and the value is then tested with contains, so
			// anim=true sets true and anim=false sets false.
			if (animString.contains("t")) {
				animate = true;
			}
			else if (animString.contains("f")){
				animate = false;
			}
		}
		
		s = new Scanner(attrib);
		s.findInLine(".*animDelay=([0-9]+)");
		MatchResult animDelayResult = null;
		try {
			animDelayResult = s.match();
		} catch (final IllegalStateException e) {
			animDelayResult = null;
		}
		if (animDelayResult != null) {
			// Digits only, so a negative value does not match and the default of 400 stays.
			animDelay = Integer.parseInt(animDelayResult.group(1));
		}
	}

	@Override
	public String getAttributeString() {
		// Gives back the keys setAttributes reads, space separated and with no double quote.
		String copy = "target=" + target.x + "," + target.y + "," + target.z;
		// Color is written only if one was read, so a reload keeps the default aqua image.
		if (color != null) {
			copy += " color=" + color;
		}
		return copy + " anim=" + (animate ? "t" : "f") + " animDelay=" + animDelay;
	}

	public String toString() {
		return "t";
	}
}
