/* Stand-in for the Golden T Game Engine (not its code): written from this project's callers, plain AWT. */
package com.golden.gamedev.funbox;

import java.awt.Frame;

/** Reports an error of the game: its stack trace on standard error. */
public class ErrorNotificationDialog {

	public ErrorNotificationDialog(Throwable error, Frame window, String title, String mail) {
		System.err.println(title + ": an error occurred; please report it to " + mail);
		error.printStackTrace();
	}
}
