/*
 * Starts the MIDlet and checks screen pixels: the logo image m once frameCounter reaches 2, the
 * splash image flash at 31, then the title background. Each of the two gaps must last between two
 * and five seconds of real time.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

	@Test
	public void showsTheLogoThenTheSplashThenTheTitle() throws Exception {
		Phone.start();
		Phone.waitUntil(() -> Phone.num("frameCounter") >= 2, 3000);
		long logo = System.currentTimeMillis();
		assertEquals(Phone.colour("m"), Phone.pixel(64, 64));
		Phone.waitUntil(() -> Phone.num("frameCounter") >= 31, 5000);
		long splash = System.currentTimeMillis();
		assertEquals(Phone.colour("flash"), Phone.pixel(64, 64));
		Phone.waitUntil(() -> Phone.num("screenState") == 1, 5000);
		long title = System.currentTimeMillis();
		Thread.sleep(300);
		assertEquals(Phone.colour("Back2"), Phone.pixel(2, 60));
		assertTrue(splash - logo > 2000 && splash - logo < 5000);
		assertTrue(title - splash > 2000 && title - splash < 5000);
	}
}
