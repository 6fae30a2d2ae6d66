/*
 * Checks the title menu by key presses. Left and right cycle menuIndex through three entries, and
 * the left soft key and Select move menuMode between 0 and 1. The help page scrolls, with up and
 * down arrows showing whether it can move that way.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class TitleTest {
	/**
	 * Points where the help page draws its arrows, compared with the up and down images.
	 */
	private static final int ARROW_X = 117, UP_ARROW_Y = 44, DOWN_ARROW_Y = 92;

	@BeforeClass
	public static void start() throws Exception {
		Phone.startAtTitle();
	}

	@Test
	public void leftAndRightCycleTheMenuAndTheLeftSoftKeyChooses() throws Exception {
		// RIGHT wraps from 2 to 0, so this loop reaches 0 from any entry.
		while (Phone.num("menuIndex") != 0) {
			Phone.press("RIGHT");
		}
		int[] right = { 1, 2, 0 };
		for (int i = 0; i < right.length; i++) {
			Phone.press("RIGHT");
			assertEquals(right[i], Phone.num("menuIndex"));
		}
		Phone.press("LEFT");
		assertEquals(2, Phone.num("menuIndex"));
		Phone.press("LEFT");
		assertEquals(1, Phone.num("menuIndex"));
		Phone.press("SOFT1");
		assertEquals(1, Phone.num("menuMode"));
		Phone.press("SELECT");
		assertEquals(0, Phone.num("menuMode"));
	}

	@Test
	public void helpScrollsWithItsArrowsAndFireReturnsToTheMenu() throws Exception {
		while (Phone.num("menuIndex") != 1) {
			Phone.press("RIGHT");
		}
		Phone.press("SELECT");
		Thread.sleep(300);
		assertEquals(1, Phone.num("menuMode"));
		assertEquals(Phone.colour("down"), Phone.pixel(ARROW_X, DOWN_ARROW_Y));
		assertNotEquals(Phone.colour("up"), Phone.pixel(ARROW_X, UP_ARROW_Y));
		Phone.press("DOWN", 3);
		Thread.sleep(300);
		assertEquals(3, Phone.num("scrollOffset"));
		assertEquals(Phone.colour("up"), Phone.pixel(ARROW_X, UP_ARROW_Y));
		// Scrolling stops at its ends: five UP presses from 3 stop at 0, and 45 DOWN presses stop
		// at 38.
		Phone.press("UP", 5);
		Thread.sleep(300);
		assertEquals(0, Phone.num("scrollOffset"));
		Phone.press("DOWN", 45);
		Thread.sleep(300);
		assertEquals(38, Phone.num("scrollOffset"));
		assertNotEquals(Phone.colour("down"), Phone.pixel(ARROW_X, DOWN_ARROW_Y));
		// Left and right do nothing here, so Fire still returns to the menu.
		Phone.press("LEFT");
		Phone.press("RIGHT");
		Phone.press("SELECT");
		assertEquals(0, Phone.num("menuMode"));
		assertEquals(1, Phone.num("screenState"));
		assertEquals(1, Phone.num("menuIndex"));
	}
}
