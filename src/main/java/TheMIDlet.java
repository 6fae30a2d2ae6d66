/*
 * Starts the game: startApp builds one GameScreen on its first call and shows it, and quitApp
 * stops that screen's loop through destroyApp before telling the platform the MIDlet has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TheMIDlet extends MIDlet {
	private static TheMIDlet instance;
	private GameScreen gameScreen;

	protected void startApp () {
		instance = this;
		if (gameScreen == null) {
			gameScreen = new GameScreen();
		}
		Display.getDisplay(this).setCurrent(gameScreen);
	}

	protected void pauseApp () {
	}

	protected void destroyApp (boolean unconditional) {
		// Stops GameScreen's loop thread.
		gameScreen.running = false;
	}

	/**
	 * 退出程序
	 */
	public static void quitApp () {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
