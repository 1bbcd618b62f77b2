/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.object;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/** Hands out one GameFont per java.awt.Font. */
public class GameFontManager {

	private final Map<Font, GameFont> fonts = new HashMap<Font, GameFont>();

	public GameFont getFont(Font font) {
		return fonts.computeIfAbsent(font, GameFont::new);
	}
}
