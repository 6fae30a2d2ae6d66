/*
 * Checks moving through GameScreen: the story preview, walking around the ring of four rooms, Fire
 * on objects, the item panel and the quit prompt. The emulator starts once for the class, and each
 * test starts on the title, which is reached again through * presses. Every test but the first
 * then starts a new game in room 0.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RoomTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startAtTitle();
	}

	@Before
	public void toTitle() throws Exception {
		Phone.toTitle();
	}

	@Test
	public void storyPreviewPagesThroughThreePicturesIntoRoomZero() throws Exception {
		Phone.press("SELECT");
		// Eight Fire presses page through the preview while currentScene stays -1: three pages of
		// preview0, two of preview1 and three of preview2, each checked by a pixel after a pause
		// for a repaint.
		String[] pictures = { "preview0", "preview0", "preview0", "preview1", "preview1", "preview2", "preview2",
				"preview2" };
		for (int page = 0; page < pictures.length; page++) {
			Thread.sleep(250);
			assertEquals(-1, Phone.num("currentScene"));
			assertEquals(Phone.colour(pictures[page]), Phone.pixel(64, 40));
			Phone.press("5");
		}
		Phone.waitUntil(() -> Phone.num("currentScene") == 0, 1000);
		// Two * presses in room 0 ask and then quit to the title.
		Phone.press("ASTERISK", 2);
		Phone.waitUntil(() -> Phone.num("screenState") == 1, 1000);
		// * during the preview returns to the title at once; the next game's preview starts anew.
		Phone.press("SELECT");
		// Three pages in, one * leaves at once, and the next preview opens on preview0 again.
		Phone.press("5", 3);
		Phone.press("ASTERISK");
		assertEquals(1, Phone.num("screenState"));
		Phone.press("SELECT");
		Thread.sleep(250);
		assertEquals(Phone.colour("preview0"), Phone.pixel(64, 40));
		Phone.press("ASTERISK");
	}

	@Test
	public void theHandWalksWhileHeldAndPassesAroundTheRingOfRooms() throws Exception {
		Phone.newGame();
		// The hand moves only while LEFT is held, so its x stays the same for 300 ms after
		// release.
		Phone.hold("LEFT", () -> Phone.player().posX < 40);
		int stopped = Phone.player().posX;
		Thread.sleep(300);
		assertEquals(stopped, Phone.player().posX);
		Phone.leaveRoom("LEFT");
		// Room 3, and room 1 from room 2, open at scrollX -32 when entered moving left; room 1
		// opens at 0 when entered moving right.
		assertEquals(3, Phone.num("currentScene"));
		assertEquals(-32, Phone.num("scrollX"));
		Phone.leaveRoom("RIGHT");
		assertEquals(0, Phone.num("currentScene"));
		Phone.leaveRoom("RIGHT");
		assertEquals(1, Phone.num("currentScene"));
		assertEquals(0, Phone.num("scrollX"));
		Phone.leaveRoom("RIGHT");
		assertEquals(2, Phone.num("currentScene"));
		assertEquals(0, Phone.num("scrollX"));
		Phone.leaveRoom("LEFT");
		assertEquals(1, Phone.num("currentScene"));
		assertEquals(-32, Phone.num("scrollX"));
	}

	@Test
	public void fireOnAnObjectShowsItsNameUntilTheNextKey() throws Exception {
		Phone.newGame();
		Phone.walkTo(86, 28);
		Phone.press("5");
		// Fire at 86, 28 sets hintFlags[0] to 1, and the next key, 0 here, sets it back to 0.
		assertEquals(1, ((int[]) Phone.get("hintFlags"))[0]);
		Phone.press("0");
		assertEquals(0, ((int[]) Phone.get("hintFlags"))[0]);
		// Where the hand also covers the hidden safe, it still looks at the cabinet.
		Phone.walkTo(48, 40);
		Phone.press("SELECT");
		assertEquals(9, ((int[]) Phone.get("hintFlags"))[5]);
	}

	@Test
	public void fireTakesTheChairAndTheCandleAndFiveKnocksTheDoorKey() throws Exception {
		Phone.newGame();
		Phone.walkTo(6, 64);
		Phone.press("5");
		// Taking the chair sets its progress to 1 and hides chairItem, and items fill the slots in
		// the order taken.
		assertEquals(1, Phone.progress(4));
		assertFalse(((GameSprite) Phone.get("chairItem")).visible);
		Phone.walkTo(88, 54);
		Phone.press("5");
		assertEquals(1, Phone.progress(0));
		GameSprite[] inventory = (GameSprite[]) Phone.get("inventory");
		assertEquals(4, inventory[0].code);
		assertEquals(0, inventory[1].code);
		Phone.leaveRoom("RIGHT");
		Phone.leaveRoom("RIGHT");
		Phone.walkTo(30, 60);
		Phone.press("5", 4);
		// Four knocks leave progress(6) at 9. Fire elsewhere restarts the count, so four more
		// knocks give no key, and a fifth fills slot 2.
		assertEquals(9, Phone.progress(6));
		// Fire anywhere else starts the count again.
		Phone.walkTo(4, 45);
		Phone.press("5");
		Phone.walkTo(30, 60);
		Phone.press("5", 4);
		assertEquals(null, inventory[2]);
		Phone.press("5");
		assertEquals(1, Phone.progress(6));
		assertEquals(6, inventory[2].code);
	}

	@Test
	public void theItemPanelSelectsDescribesAndCarriesAnItem() throws Exception {
		Phone.newGame();
		Phone.takeChairAndCandle();
		Phone.press("1");
		// Key 1 opens the panel as scene 4 on item 0, and the pauses let a repaint fill
		// toolDescription.
		assertEquals(4, Phone.num("currentScene"));
		assertEquals(0, Phone.num("selectedItem"));
		Thread.sleep(250);
		assertEquals("带有浓郁欧洲贵族宫廷", ((String[]) Phone.get("toolDescription"))[0]);
		Phone.press("RIGHT", 2);
		assertEquals(1, Phone.num("selectedItem"));
		Thread.sleep(250);
		assertEquals("顶端设有凹槽的烛台，", ((String[]) Phone.get("toolDescription"))[0]);
		Phone.press("LEFT", 2);
		assertEquals(0, Phone.num("selectedItem"));
		// Fire carries the selected chair back into room 0 with the hand at frame 0; 1 pressed
		// twice returns with frame 1.
		Phone.press("5");
		assertEquals(0, Phone.num("currentScene"));
		assertEquals(0, Phone.player().mode);
		Phone.press("1");
		Phone.press("1");
		assertEquals(0, Phone.num("currentScene"));
		assertEquals(1, Phone.player().mode);
	}

	@Test
	public void starAsksAndAgainQuitsTheGameWhileAnyOtherKeyCancels() throws Exception {
		Phone.newGame();
		// Key 0 cancels the prompt and leaves the game running; after SOFT1, * quits to the title
		// with menuMode 0.
		Phone.press("ASTERISK");
		assertTrue((Boolean) Phone.get("exitConfirm"));
		Phone.press("0");
		assertFalse((Boolean) Phone.get("exitConfirm"));
		assertEquals(2, Phone.num("screenState"));
		Phone.press("SOFT1");
		Phone.press("ASTERISK");
		assertEquals(1, Phone.num("screenState"));
		assertEquals(0, Phone.num("menuMode"));
	}
}
