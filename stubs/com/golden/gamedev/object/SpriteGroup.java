/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** Sprites drawn together, in the order added. */
public class SpriteGroup {

	private final String name;
	private final List<Sprite> sprites = new ArrayList<Sprite>();

	public SpriteGroup(String name) {
		this.name = name;
	}

	public void add(Sprite sprite) {
		sprites.add(sprite);
	}

	public void render(Graphics2D g) {
		for (Sprite sprite : sprites) {
			if (sprite.isActive()) {
				sprite.render(g);
			}
		}
	}
}
