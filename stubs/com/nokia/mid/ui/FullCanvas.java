/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, which no registry serves. It is a
 * plain MIDP Canvas that covers the whole screen, enough for GameScreen to run under
 * MicroEmulator; on a Nokia phone the real class is used instead.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
