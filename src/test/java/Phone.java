import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.fail;

/**
 * Starts TheMIDlet in MicroEmulator's headless device, presses the phone's buttons as the
 * emulator's window does, and reads GameScreen's state.
 */
class Phone {
	static GameScreen screen;

	static void start() throws Exception {
		Headless.main(new String[] { "--resizableDevice", "128", "128", "--appclassloader", "system", "TheMIDlet" });
		waitUntil(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null, 5000);
		screen = (GameScreen) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	static void startAtTitle() throws Exception {
		start();
		waitUntil(() -> num("screenState") == 1, 10000);
	}

	/** Back to the title from wherever the game is: * asks, and * again quits. */
	static void toTitle() throws Exception {
		while (num("screenState") == 2) {
			press("ASTERISK");
		}
	}

	/** From the title: 开始, then every page of the story preview, to room 0. */
	static void newGame() throws Exception {
		waitUntil(() -> num("screenState") == 1 && (Boolean) get("painted"), 5000);
		while (num("menuIndex") != 0) {
			press("LEFT");
		}
		press("SELECT");
		press("5", 8);
		waitUntil(() -> num("currentScene") == 0, 2000);
	}

	/**
	 * Press and release a button of the device (LEFT, SELECT, SOFT1, 0 to 9, ASTERISK, POUND...),
	 * then wait for the next frame, as a player's next press would.
	 */
	static void press(String name) throws Exception {
		waitUntil(() -> (Boolean) get("painted"), 2000);
		J2SEButton button = button(name);
		input().buttonPressed(button, '\0');
		input().buttonReleased(button, '\0');
		sync();
		Thread.sleep(110);
	}

	static void press(String name, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			press(name);
		}
	}

	/** Holds a button down until done holds, then lets it go. */
	static void hold(String name, BooleanSupplier done) throws Exception {
		J2SEButton button = button(name);
		input().buttonPressed(button, '\0');
		waitUntil(done, 15000);
		input().buttonReleased(button, '\0');
		Thread.sleep(80);
		sync();
	}

	/** Walks the hand to x in the room's own coordinates (scrolling rooms included) and to y. */
	static void walkTo(int x, int y) throws Exception {
		if (Math.abs(roomX() - x) > 1) {
			hold(roomX() < x ? "RIGHT" : "LEFT", () -> Math.abs(roomX() - x) <= 1);
		}
		if (Math.abs(player().posY - y) > 1) {
			hold(player().posY < y ? "DOWN" : "UP", () -> Math.abs(player().posY - y) <= 1);
		}
	}

	/** Walks through the left or right side of the room into the next one. */
	static void leaveRoom(String side) throws Exception {
		int scene = num("currentScene");
		if (side.equals("LEFT")) {
			hold(side, () -> player().posX <= 0);
		} else {
			hold(side, () -> player().posX >= 116);
		}
		press(side);
		waitUntil(() -> num("currentScene") != scene, 2000);
	}

	/** In room 0: Fire on the chair, then on the candle. */
	static void takeChairAndCandle() throws Exception {
		walkTo(6, 64);
		press("5");
		walkTo(88, 54);
		press("5");
	}

	/** Opens the items, selects the one with this code, and carries it back into the room. */
	static void carry(int code) throws Exception {
		press("1");
		while (((GameSprite[]) get("inventory"))[num("selectedItem")].code != code) {
			press("RIGHT");
		}
		press("5");
	}

	static int roomX() {
		return player().posX - num("scrollX");
	}

	static GameSprite player() {
		return (GameSprite) get("player");
	}

	static int progress(int i) {
		return ((int[]) get("progress"))[i];
	}

	static int num(String field) {
		return ((Number) get(field)).intValue();
	}

	static Object get(String field) {
		try {
			Field f = GameScreen.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(screen);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void waitUntil(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Waits until the MIDlet's event thread has handled every event queued so far. */
	static void sync() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
		// An ended MIDlet's event thread handles nothing more.
		done.await(2, TimeUnit.SECONDS);
	}

	/** The colour the screen shows at x, y, read between two paints. */
	static int pixel(int x, int y) throws Exception {
		int[] rgb = new int[1];
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage())
					.getRGB(rgb, 0, 1, x, y, 1, 1);
			done.countDown();
		});
		done.await();
		return rgb[0] & 0xffffff;
	}

	/** The plain colour of one of the game's images. */
	static int colour(String image) throws Exception {
		return ImageIO.read(Phone.class.getResource("/" + image + ".png")).getRGB(0, 0) & 0xffffff;
	}

	private static J2SEInputMethod input() {
		return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
	}

	private static J2SEButton button(String name) {
		for (Object b : DeviceFactory.getDevice().getButtons()) {
			if (((J2SEButton) b).getName().equals(name)) {
				return (J2SEButton) b;
			}
		}
		throw new IllegalArgumentException(name);
	}
}
