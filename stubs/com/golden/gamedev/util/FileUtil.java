/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Reads and writes text files a line at a time. */
public class FileUtil {

	public static String[] fileRead(File file) {
		try {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			return lines.toArray(new String[0]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void fileWrite(String[] text, File file) {
		try {
			Files.write(file.toPath(), Arrays.asList(text), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
