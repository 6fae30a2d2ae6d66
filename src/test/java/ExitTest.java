/*
 * Presses right twice and Select on the title, then checks that the MIDlet stops being current and
 * GameScreen's loop thread ends within two seconds.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;

public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.startAtTitle();
		Phone.press("RIGHT", 2);
		Phone.press("SELECT");
		Phone.waitUntil(() -> !(MIDletBridge.getCurrentMIDlet() instanceof TheMIDlet), 2000);
		Thread gameThread = (Thread) Phone.get("gameThread");
		gameThread.join(2000);
		assertFalse(gameThread.isAlive());
	}
}
