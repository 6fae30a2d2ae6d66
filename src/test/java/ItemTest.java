/*
 * Plays the room puzzles through Phone and checks GameScreen's progress array after each step. The
 * array is indexed by item code, and 8, 9 and 10 hold the safe, the clock cabinet and the sliding
 * puzzle. The emulator starts once for the class, and each test goes back to the title and starts
 * a new game in room 0. Helpers cover the repeated routes: fetching the door key, solving the
 * puzzle and typing a code.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ItemTest {
	/**
	 * Item codes, as found in GameSprite.code of inventory entries and used as indexes into
	 * progress.
	 */
	private static final int CANDLE = 0, POTION = 1, WINDER = 2, MIRROR = 3, CHAIR = 4, MEDAL = 5,
			DOOR_KEY = 6, CANDLE_KEY = 7;
	/** Up, down, left and right presses that solve the sliding puzzle from its starting order. */
	private static final String PUZZLE_SOLUTION =
			"UUULLLDDDRRRUUULLLDDDRRRUUULLLDDDRRRUUULLLDDDRRRUUULLLDDDRRRUUULLDDRULURDLDRUULL";

	@BeforeClass
	public static void start() throws Exception {
		Phone.startAtTitle();
	}

	@Before
	public void newGame() throws Exception {
		Phone.toTitle();
		Phone.newGame();
	}

	@Test
	public void itemsWorkAtTheirSpotsAndNowhereElse() throws Exception {
		Phone.takeChairAndCandle();
		Phone.carry(CANDLE);
		// Fire with the candle away from its spot sets invalidUse, and the next key, 0 here,
		// clears it.
		Phone.press("5");
		assertTrue((Boolean) Phone.get("invalidUse"));
		Phone.press("0");
		assertFalse((Boolean) Phone.get("invalidUse"));
		Phone.walkTo(90, 110);
		Phone.press("5");
		// Using the candle at its spot brings it to stage 3, puts the candle key in slot 1 and
		// sets the hand's frame to 1.
		assertEquals(3, Phone.progress(CANDLE));
		assertEquals(CANDLE_KEY, inventory()[1].code);
		assertEquals(1, Phone.player().mode);
		Phone.leaveRoom("LEFT");
		Phone.walkTo(110, 80);
		Phone.carry(CANDLE_KEY);
		Phone.press("5");
		assertEquals(MEDAL, inventory()[1].code);
		Phone.leaveRoom("RIGHT");
		Phone.walkTo(62, 42);
		Phone.carry(MEDAL);
		Phone.press("5");
		assertTrue("the medal needs the chair set down", (Boolean) Phone.get("invalidUse"));
		Phone.walkTo(50, 100);
		Phone.carry(CHAIR);
		Phone.press("5");
		assertEquals(3, Phone.progress(CHAIR));
		Phone.walkTo(62, 42);
		Phone.carry(MEDAL);
		Phone.press("5");
		// The chair taken first sat in slot 0, so setting it down empties that slot.
		assertEquals(1, Phone.progress(8));
		assertTrue(((GameSprite) Phone.get("safeCabinet")).visible);
		assertEquals(9, ((GameSprite) Phone.get("drinkItem")).posX);
		assertEquals(null, inventory()[0]);
	}

	@Test
	public void theClocksCabinetOpensWithItsCodeAndTheMirrorShowsTheSafeCode() throws Exception {
		// Door key from room 2, two rooms left to room 0 for the clock, then right to room 1 for
		// the winder and cabinet.
		fetchDoorKey();
		Phone.leaveRoom("LEFT");
		Phone.leaveRoom("LEFT");
		Phone.walkTo(96, 84);
		Phone.carry(DOOR_KEY);
		Phone.press("5");
		assertEquals(1, Phone.progress(WINDER));
		Phone.leaveRoom("RIGHT");
		Phone.walkTo(14, 60);
		Phone.carry(WINDER);
		Phone.press("5");
		assertEquals(3, Phone.progress(WINDER));
		long wound = System.currentTimeMillis();
		Phone.walkTo(14, 95);
		Phone.press("5");
		assertEquals("no cabinet before the dial changes", 0, Phone.progress(9));
		solvePuzzle();
		Phone.carry(POTION);
		Phone.walkTo(68, 50);
		Phone.press("5");
		Phone.walkTo(14, 95);
		Phone.waitUntil(() -> Phone.num("elapsedTicks") > 300, 40000);
		assertTrue(System.currentTimeMillis() - wound > 25000);
		// A short pause lets a repaint happen, since the dial and cabinet are checked by screen
		// pixels rather than by fields.
		Thread.sleep(250);
		GameSprite dial = (GameSprite) Phone.get("dialItem");
		assertEquals(Phone.colour("biaopan2"), Phone.pixel(dial.posX + 2, dial.posY + 2));
		GameSprite cabinet = (GameSprite) Phone.get("cabinetItem");
		assertEquals(Phone.colour("baoxiangui"), Phone.pixel(cabinet.posX + cabinet.bounds[0][2] - 2, cabinet.posY + 2));
		// 12101226 leaves the cabinet at stage 2; after Fire again, 12101225 gives the mirror.
		Phone.press("5");
		assertEquals(1, Phone.progress(9));
		enter("12101226");
		assertEquals(2, Phone.progress(9));
		Phone.press("5");
		enter("12101225");
		assertEquals(1, Phone.progress(MIRROR));
		Phone.carry(MIRROR);
		Phone.walkTo(71, 54);
		Phone.press("5");
		assertEquals(3, Phone.progress(MIRROR));
	}

	@Test
	public void theSlidingPuzzleCanBeAbandonedOrSolvedForThePotion() throws Exception {
		Phone.leaveRoom("RIGHT");
		Phone.walkTo(120, 30);
		Phone.press("5");
		assertEquals(1, Phone.progress(10));
		Phone.press("UP");
		// The first * only sets exitConfirm; the second closes the puzzle, resets stage 10 to 0
		// and shows the hand, while the game stays at screenState 2.
		Phone.press("ASTERISK");
		assertTrue((Boolean) Phone.get("exitConfirm"));
		Phone.press("ASTERISK");
		assertEquals(0, Phone.progress(10));
		assertTrue(Phone.player().visible);
		assertEquals(2, Phone.num("screenState"));
		// The solution is for the starting order, so this passes only if the puzzle abandoned
		// after UP starts over.
		solvePuzzle();
		assertEquals(1, Phone.progress(POTION));
		assertTrue(Phone.player().visible);
		Phone.carry(POTION);
		Phone.walkTo(68, 50);
		Phone.press("5");
		assertEquals(3, Phone.progress(POTION));
		assertNotNull(Phone.get("waterItem"));
	}

	@Test
	public void theSafeOpensOnlyWithTheMirrorsCodeAndEndsTheGame() throws Exception {
		Phone.takeChairAndCandle();
		Phone.carry(CANDLE);
		Phone.walkTo(90, 110);
		Phone.press("5");
		Phone.carry(CHAIR);
		Phone.walkTo(50, 100);
		Phone.press("5");
		Phone.leaveRoom("LEFT");
		Phone.walkTo(110, 80);
		Phone.carry(CANDLE_KEY);
		Phone.press("5");
		Phone.leaveRoom("RIGHT");
		Phone.walkTo(62, 42);
		Phone.carry(MEDAL);
		Phone.press("5");
		Phone.press("5");
		assertEquals(2, Phone.progress(8));
		// The first attempt raises the first digit by one and wraps 9 to 0, so 4711 would become
		// 5711; that must fail (stage 3) before the right digits reach 99.
		int[] code = (int[]) Phone.get("correctCode");
		String digits = "";
		for (int i = 0; i < code.length; i++) {
			digits += code[i];
		}
		enter((code[0] + 1) % 10 + digits.substring(1));
		assertEquals(3, Phone.progress(8));
		Phone.press("5");
		enter(digits);
		assertEquals(99, Phone.progress(8));
		// Each 0 moves the ending on: from 99 to 100, then to the title.
		Phone.press("0");
		assertEquals(100, Phone.progress(8));
		Phone.press("0");
		assertEquals(1, Phone.num("screenState"));
	}

	/** From room 0 to the door in room 2, knocked five times. */
	private static void fetchDoorKey() throws Exception {
		Phone.leaveRoom("RIGHT");
		Phone.leaveRoom("RIGHT");
		Phone.walkTo(30, 60);
		Phone.press("5", 5);
		assertEquals(DOOR_KEY, inventory()[0].code);
	}

	/** In room 1: opens the puzzle on the big picture and solves it. */
	private static void solvePuzzle() throws Exception {
		Phone.walkTo(120, 30);
		Phone.press("5");
		String[] keys = { "UP", "DOWN", "LEFT", "RIGHT" };
		for (int i = 0; i < PUZZLE_SOLUTION.length(); i++) {
			// A letter's place in UDLR picks the key at the same place, so U presses UP and R
			// presses RIGHT.
			Phone.press(keys["UDLR".indexOf(PUZZLE_SOLUTION.charAt(i))]);
		}
	}

	/** Types the digits of an open code panel and confirms them with #. */
	private static void enter(String digits) throws Exception {
		for (int i = 0; i < digits.length(); i++) {
			Phone.press(digits.substring(i, i + 1));
		}
		Phone.press("POUND");
	}

	/**
	 * The array is GameScreen's own, so a reference kept by a test shows later changes.
	 */
	private static GameSprite[] inventory() {
		return (GameSprite[]) Phone.get("inventory");
	}
}
