/*
 * Runs a small point-and-click room escape on a full-screen canvas. A background thread repaints
 * about every 100 ms, and paint dispatches on screenState through the splash, the title menu and
 * the game. keyPressed sends keys to the title or game handler, and the game handler routes by
 * currentScene to one of four rooms or the inventory. The room handlers change the player's speed
 * and the shared progress and hintFlags arrays, and the draw methods read those same arrays to
 * pick which objects and message panels to show. Room sprites are built lazily during drawing and
 * nulled on leaving a room, so each draw method calls its load method before using a field.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable {
	/**
	 * Only resetState assigns this, setting it to 0; when it equals 3, any game key drops straight
	 * back to the title.
	 */
	public static int returnMode=0;
	/**
	 * Filled once in the constructor; every layout calculation below reads these instead of
	 * calling getWidth or getHeight again.
	 */
	public static int screenWidth, screenHeight;//屏幕宽,屏幕高
	//系统键值
	private static final int KEY_UP=-1;
	private static final int KEY_DOWN=-2;
	private static final int KEY_LEFT=-3;
	private static final int KEY_RIGHT=-4;
	private static final int KEY_FIRE=-5;
	private static final int KEY_SOFT_LEFT=-6;
	private static final int KEY_SOFT_RIGHT=-7;
	//屏幕类型
	private static final byte 
		SCREEN_FLASH=0, 
		SCREEN_TITLE = 1, 
		SCREEN_GAME = 2;
	/**
	 * Every string on every screen is drawn in this font, and drawScrollableText uses its height
	 * for line spacing.
	 */
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Cycles through 0..2 with wraparound in handleTitleKey; drawMenuLabels shows only the entry
	 * at this index.
	 */
	private int menuIndex=0;//0开始 1帮助 2退出
    private Image flashImage;//闪屏图片
	private GameSprite popoSprite;
	private Image firstLogoImage;
	private Image logoImage;
	private Image backImage,back2Image;
	private Image arrowImage;
	private Image backgroundImage;//场景背景图片
	private Image downArrow,upArrow;
	//主循环线程
	private Thread gameThread;
	/**
	 * Only resetState writes it, to false; while true the run loop keeps sleeping but skips
	 * repainting.
	 */
	private boolean repaintPaused;
	private String[] helpLines;//帮助信息
	//场景数据
	private byte screenState;//画面状态
	private int frameCounter;//帧计数
	/**
	 * Toggled between 0 and 1 by choosing the help entry; drawTitleScreen draws the menu for 0 and
	 * the help text for 1.
	 */
	private int menuMode;//标题显示内容模式 0主菜单,1帮助
	/**
	 * First help line shown, kept in range by drawScrollableText. During the preview it is
	 * overwritten with the clamped frame count.
	 */
	private int scrollOffset;
	/**
	 * Only resetState writes it, setting it to false; when true, the next game key drops back to
	 * the title.
	 */
	private boolean backPending;//为真时按键返回标题
	/**
	 * keyPressed and keyReleased ignore input until paint has finished a frame without an
	 * exception. Screen switches clear it, so keys arriving before the new screen has been drawn
	 * once are dropped.
	 */
	private boolean painted = false;
	/**
	 * The Graphics of the paint call in progress. Helper draw methods use it, so they are only
	 * valid while paint is running.
	 */
	public Graphics graphics;
	public boolean running = true;
	//玩家数据
	private Random random = new Random();
	/**
	 * Maximum leftward scroll per room, indexed by scene 0..3. scrollX stays between
	 * -scrollLimits[scene] and 0, so rooms 1 and 3 are 32 pixels wider than the screen.
	 */
	private int[] scrollLimits;//场景滚动数据
	/**
	 * Horizontal scroll offset, always 0 or negative. Each room object's x is recomputed every
	 * frame as its stored code plus this value.
	 */
	private int scrollX;
	/**
	 * Eight item slots filled from index 0 with no gaps, which removeInventoryItem maintains. Each
	 * item's code is its item type 0..7, which the handlers and drawInventory switch on.
	 */
	private GameSprite[] inventory;
	/**
	 * Eleven stage counters, one per item or puzzle, shared by the key handlers and draw methods.
	 * A typical cycle is 0 untouched, 1 just obtained (message shown), 2 held, 3 used. Index 8
	 * tracks the safe, index 9 the cabinet code entry, and index 10 is 1 while the sliding puzzle
	 * is open.
	 */
	private int[] progress;
	//屏幕控制数据
	private int savedScene;//打开道具栏前的场景
	/**
	 * Index into inventory, or -1 when nothing is selected. Item-use branches read
	 * inventory[selectedItem] only while player.mode is 0.
	 */
	private int selectedItem;//道具栏中选中的道具
	private String[] toolDescription;//工具描述文本
	//图片数据
	private Image candleImage;
	private Image carvingImage;
	private Image fatiaoImage;
	/**
	 * Set by the first star or left-soft press, which shows a confirmation panel. A second press
	 * leaves, and any other key clears it.
	 */
	private boolean exitConfirm;
	/**
	 * Six one-frame description flags for examined objects. A fire press sets a flag, the room's
	 * draw method shows its panel, and the room's next key press clears it. Index 5 uses 9 instead
	 * of 1 as its shown value.
	 */
	private int[] hintFlags;
	/**
	 * Cleared at the start of every game key and set when an item is used in the wrong place, so
	 * the panel lasts until the next key.
	 */
	private boolean invalidUse;
	/**
	 * Non-null while the opening preview is playing; handleGameKey treats that as a state where
	 * star exits at once without confirmation.
	 */
	private Image previewImage;
	private String[] storyLines;
	//图片物件精灵
    private GameSprite player;//玩家
    private int currentScene;//当前场景
	private GameSprite chairItem;
	private GameSprite tableItem;
	private GameSprite drinkItem;
	private GameSprite smallFalaoItem;
	private GameSprite smallPicture;
	private GameSprite candleItem;
	private GameSprite safeCabinet;
	private GameSprite passwordBox;
	/**
	 * Eight entry slots where -1 means empty. Digits fill the first empty slot, so entry runs left
	 * to right and a ninth digit is ignored.
	 */
	private int[] enteredDigits;
	/**
	 * Eight random digits, regenerated by every resetState; the safe in room 0 opens only when
	 * enteredDigits matches them slot for slot.
	 */
	private int[] correctCode;
	/**
	 * Ten-frame sprite whose mode selects the digit image drawn in each filled code slot.
	 */
	private GameSprite digitSprite;
	private Image kingImage;
	/**
	 * Fifteen tiles on a 4x4 board. A tile's code is the cell it currently sits in, and emptySlot
	 * is the one free cell.
	 */
	private GameSprite[] puzzlePieces;
	private int emptySlot;
	private GameSprite clockItem;
	private GameSprite eastWindow;
	private GameSprite waterItem;
	private GameSprite bigPictureItem;
	private GameSprite boxItem;
	private GameSprite dialItem;
	private GameSprite cabinetItem;
	/**
	 * Frame counter started once the clock spring is fitted (progress[2] == 3) and capped at 301.
	 * Passing 300 swaps the dial image, shows the cabinet and enables cabinet code entry.
	 */
	private int elapsedTicks;
	private Image mirrorImage;
	private Image potionImage;
	private GameSprite southLight;
	private GameSprite doorItem;
	private GameSprite decorationItem;
	/**
	 * Consecutive fire presses on the door; it resets whenever fire is pressed anywhere else and
	 * whenever the door sprite is rebuilt.
	 */
	private byte doorKnocks;
	private GameSprite westLight;
	private GameSprite bedItem;
	private GameSprite westWindow;
	private GameSprite cupboardItem;
	private GameSprite westDecoration;
	
	/**
	 * Screen size must be known before init, because resetState and the draw code read
	 * screenWidth.
	 */
	public GameScreen () {
		try {
			screenWidth = getWidth();
			screenHeight = getHeight();
			init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Order matters: the state is set to the splash and resetState builds the sprites before the
	 * loop thread starts calling paint.
	 */
	private void init () {
		//创建数据
		screenState=SCREEN_FLASH;
		frameCounter = 0;
		menuMode=0;
		scrollOffset=0;
		resetState();
		startThread();
	}
	/**
	 * The null check keeps repeated calls from starting a second loop thread.
	 */
	public void startThread(){
		if (null == gameThread) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}
	/**
	 * 释放图片等重要内存
	 */
	public void releaseResources(){
		// drawTitleScreen calls this on every title frame, so all game state, including progress
		// and inventory, is discarded while the menu shows. resetState rebuilds it when Start is
		// chosen.
		player=null;
		inventory = null;
		progress = null;
		enteredDigits=null;
		kingImage = null;
		hintFlags = null;
		backgroundImage=null;
		clearLivingItems();
		clearHallItems();
		clearDoorItems();
		clearWestItems();
	}
	
	/**
	 * Nulling the sprites makes the load methods rebuild them on the next visit and re-read
	 * progress for visibility and placement. passwordBox is shared with the hall, so both clear
	 * methods drop it.
	 */
	private void clearLivingItems() {
		chairItem = null;
		tableItem = null;
		drinkItem = null;
		smallFalaoItem = null;
		smallPicture = null;
		candleItem = null;
		safeCabinet = null;
		passwordBox = null;
	}
	/**
	 * waterItem is dropped too, and loadEastWindow recreates it only when progress[1] is 3.
	 */
	private void clearHallItems() {
			clockItem = null;
			eastWindow = null;
			waterItem = null;
			bigPictureItem = null;
			dialItem = null;
			boxItem = null;
			cabinetItem = null;
			passwordBox = null;
		}
	/**
	 * Clearing doorItem also resets doorKnocks the next time loadDoor rebuilds it.
	 */
	private void clearDoorItems() {
		southLight = null;
		doorItem = null;
		decorationItem = null;
	}
	private void clearWestItems() {
		westLight = null;
		bedItem = null;
		westWindow = null;
		cupboardItem = null;
		westDecoration = null;
	}
	private void clearToolText() {
		toolDescription = null;
	}

	/**
	 * Each load method builds its sprite only while the field is null, then stores the base x in
	 * code. The draw method recomputes posX from code plus scrollX every frame. If construction
	 * throws, the trace is printed and the field stays null.
	 */
	private void loadSouthLight() {
		if(southLight==null){
			try {
				southLight = new GameSprite(loadImage("lightSouth"), 1);
				southLight.posY = 39;
				southLight.posX = 2;
				southLight.code = 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	private void loadWestWindow() {
		if (westWindow == null) {
			try {
				westWindow = new GameSprite(loadImage("windowWest"), 1);
				westWindow.posX = 26;
				westWindow.posY = 23;
				westWindow.code = 26;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void loadWestDecoration() {
		if (westDecoration == null) {
			try {
				westDecoration = new GameSprite(loadImage("zhuangshiWest"), 1);
				westDecoration.posX = 110;
				westDecoration.posY = 29;
				westDecoration.code = 110;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void loadCupboard() {
		if (cupboardItem == null) {
			try {
				cupboardItem = new GameSprite(loadImage("cupBoard"), 1);
				cupboardItem.posX = 100;
				cupboardItem.posY = 78;
				cupboardItem.code = 100;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	private void loadWestLight() {		
		if (westLight == null) {
			try {
				westLight = new GameSprite(loadImage("lightWest"), 1);
				westLight.posX = 7;
				westLight.posY = 48;
				westLight.code = 7;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	private void loadBed() {
		if(bedItem==null){
			try {
				bedItem = new GameSprite(loadImage("bed"), 1);
				bedItem.posX = 4;
				bedItem.posY = 69;
				bedItem.code = 4;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	private void loadDecoration() {
		if(decorationItem==null)
		{	
			try {
				decorationItem = new GameSprite(loadImage("zhuangshi"), 1);
				decorationItem.posX = 66;
				decorationItem.posY = 39;
				decorationItem.code = 66;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}	
	private void loadClock() {
		if(clockItem==null){
			try {
				clockItem = new GameSprite(loadImage("clock"), 1);
				clockItem.posX = 2;
				clockItem.posY = 38;
				clockItem.code = 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * Rebuilt on every entry after clearDoorItems, which restarts the knock count.
	 */
	private void loadDoor() {
		if(doorItem==null){
			try {
				doorItem = new GameSprite(loadImage("door"), 1);
				doorItem.posX = 17;
				doorItem.posY = 37;
				doorItem.code = 17;
				doorKnocks=0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The water sprite is tied to progress[1] == 3, the potion having been used at the window. Its
	 * position is reapplied on every call, not only when it is created.
	 */
	private void loadEastWindow() {
		if(eastWindow==null){
			try {
				eastWindow = new GameSprite(loadImage("windowEast"), 1);
				eastWindow.posX = 28;
				eastWindow.posY = 23;
				eastWindow.code = 28;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (progress[1] == 3) {
				if (waterItem == null) {
					waterItem = new GameSprite(loadImage("shui"), 1);
				}
				waterItem.posX = 64;
				waterItem.posY = 47;
				waterItem.code = 64;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	
	private void loadBox() {
			if(boxItem==null){
				try {
					boxItem = new GameSprite(loadImage("box"), 1);
					boxItem.posX = 108;
					boxItem.posY = 84;
					boxItem.code = 108;
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}			
		}
	/**
	 * The image is chosen only when the sprite is created. drawGameScreen nulls dialItem at tick
	 * 300 so that the next frame rebuilds it with the second image.
	 */
	private void loadDial() {
		if(dialItem==null){
			try {
				if(elapsedTicks<=300){
					dialItem = new GameSprite(loadImage("biaopan1"),1);
				}else{
					dialItem=new GameSprite(loadImage("biaopan2"), 1);
				}
				dialItem.posX = 6;
				dialItem.posY = 47;
				dialItem.code = 6;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    private void loadCabinet() {
    	if(cabinetItem==null){
    		try {
    			cabinetItem = new GameSprite(loadImage("baoxiangui"), 1);
    			cabinetItem.posX = 1;
    			cabinetItem.posY = 91;
    			cabinetItem.code = 1;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
	
	private void loadBigPicture() {
		if(bigPictureItem==null){
			try {
				bigPictureItem = new GameSprite(loadImage("bigPicture"), 1);
				bigPictureItem.posX = 110;
				bigPictureItem.posY = 23;
				bigPictureItem.code = 110;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}		
	}
	/**
	 * Once progress[8] is above 0 (the safe is revealed), the drink cabinet is moved to base x 9
	 * on every call and the small statue sprite is added. drawLivingScene draws the statue at the
	 * posX set here, without adding scrollX.
	 */
	private void loadDrink() {
		if(drinkItem==null){
			try {
				drinkItem=new GameSprite(loadImage("drink"), 1);
				drinkItem.posX = 30;
				drinkItem.posY = 24;
				drinkItem.code = 30;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
 if (progress[8] > 0) {//开关酒柜
						drinkItem.posX = 9;
						drinkItem.posY = 24;
						drinkItem.code = 9;
		  if (smallFalaoItem == null) {
					try {
						smallFalaoItem = new GameSprite(loadImage("smallFalao"), 1);
						smallFalaoItem.posX = 43;
						smallFalaoItem.posY = 39;
						smallFalaoItem.code = 43;
					} catch (Exception e) {
						    e.printStackTrace();
					      }
						}
				}
	}
	/**
	 * The safe exists from the start but stays hidden until the medal placement sets progress[8]
	 * to 1.
	 */
	private void loadSafeCabinet() {
		if(safeCabinet==null){
			try {
				safeCabinet = new GameSprite(loadImage("baoxianxiang"), 1);
				safeCabinet.posX = 52;
				safeCabinet.posY = 34;
				safeCabinet.code = 52;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		if (progress[8] == 0) {
			safeCabinet.visible = false;
		} else {
			safeCabinet.visible = true;
		}
	}
	
	/**
	 * Centres the shared box horizontally; for example, a 128-pixel screen and a 100-pixel box
	 * give posX and code 14. It is visible only while safe entry is open (progress[8] == 2).
	 */
	private void updateSafePasswordBox() {
		if (passwordBox == null) {
				try {
					passwordBox = new GameSprite(loadImage("mimabox"), 1);
					passwordBox.posX = (screenWidth - passwordBox.image.getWidth())/ 2;
					passwordBox.posY = 65;
					passwordBox.code = (screenWidth - passwordBox.image.getWidth()) /2 ;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (progress[8] == 2) {
				passwordBox.visible = true;
			} else {
				passwordBox.visible = false;
			}
	}
	
	
	 /**
	  * Same shared sprite as the safe box, but its visibility follows the cabinet entry stage
	  * progress[9] == 1.
	  */
	 private void updateCabinetPasswordBox() {
		 if (passwordBox == null) {
					try {
						passwordBox = new GameSprite(loadImage("mimabox"), 1);
						passwordBox.posX = (screenWidth - passwordBox.image.getWidth())/ 2;
						passwordBox.posY = 65;
						passwordBox.code = (screenWidth - passwordBox.image.getWidth()) /2 ;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		 if (progress[9] == 1) {
					passwordBox.visible = true;
				} else {
					passwordBox.visible = false;
				}
		}
	
	/**
	 * progress[4]: 0 in its starting place, 1 just picked up, 2 carried (both hidden), 3 placed at
	 * (43,70). Position and visibility are reapplied on every call, so the stage always decides
	 * where the chair appears.
	 */
	private void loadChair() {
		if (chairItem == null) {
			try {
				chairItem = new GameSprite(loadImage("chair"), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		chairItem.posX = 2;
		chairItem.posY = 60;
		chairItem.code = 2;
		if (progress[4] == 1 || progress[4] == 2) {
			chairItem.visible = false;
		} else {
			chairItem.visible = true;
		}
		if (progress[4] == 3) {
			chairItem.posX = 43;
			chairItem.code = 43;
			chairItem.posY = 70;
		}
	}
	private void loadSmallPicture() {
		if(smallPicture==null){
			try {
				smallPicture = new GameSprite(loadImage("smallPicture"), 1);
				smallPicture.posX = 83;
				smallPicture.posY = 25;
				smallPicture.code = 83;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same stage scheme as the chair, using progress[0]. At stage 3 the candle stand is drawn
	 * lower at y 101, where it was placed.
	 */
	private void loadCandle() {
		if(candleItem==null){
			try {
				candleItem = new GameSprite(loadImage("candle"), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		candleItem.posX = 91;
		candleItem.posY = 51;
		candleItem.code = 91;
		if (progress[0] == 1 || progress[0] == 2) {
			candleItem.visible = false;
		} else {
			candleItem.visible = true;
		}
		if(progress[0]==3){
			candleItem.posX=91;
			candleItem.posY=101;
			candleItem.code=91;
		}
	}
	private void loadTable() {
		if(tableItem==null){
			try {
				tableItem = new GameSprite(loadImage("table"), 1);
				tableItem.posX = 32;
				tableItem.posY = 74;
				tableItem.code = 32;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs at startup and whenever Start is chosen, after releaseResources has nulled most game
	 * data. Fields are rebuilt only when null.
	 */
	private void resetState() {
		running = true;
		repaintPaused = false;
		backPending = false;
		frameCounter = 0;
		returnMode = 0;
		currentScene = -1;
		previewImage = null;
		doorKnocks=0;
		scrollX = 0;
		elapsedTicks = 0;
		exitConfirm = false;
		invalidUse = false;
		// Each slot gets Math.abs of a random int modulo 10, so every new game has a different
		// safe code.
		correctCode = new int[8];
		for (int i = 0; i < correctCode.length; i++) {
			correctCode[i] = Math.abs(random.nextInt()) % 10;
		}
		if (scrollLimits == null) {
			scrollLimits = new int[4];
			scrollLimits[0] = 0;
			scrollLimits[1] = 32;
			scrollLimits[2] = 0;
			scrollLimits[3] = 32;
		}
		 // The hand has two frames. Mode 1 means the hand is empty, and mode 0 means it is holding
		 // the selected item; the fire handlers branch on this.
		 if (player == null) {
				try {
					player = new GameSprite(loadImage("hand"), 2);
					player.posY = 50;
					player.posX = 50;
					player.mode = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (inventory == null) {
				inventory = new GameSprite[8];
			}
			if (progress == null) {
				// Eleven counters, so index 10 (puzzle open) is valid.
				progress = new int[10 + 1];
			}
			if (enteredDigits == null) {
				enteredDigits = new int[8];
			}
			if (digitSprite == null) {
				try {
					digitSprite = new GameSprite(loadImage("mima"), 10);
					digitSprite.posY = 69;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (hintFlags == null) {
				hintFlags = new int[6];
			}
	}

	/**
	 * Keeps g for the helper methods. painted is set only after a screen draws without throwing.
	 */
	public void paint (Graphics g) {
		graphics=g;
		try {
			switch (screenState) {
				case SCREEN_FLASH:
					drawFlashScreen(g);
					break;
				case SCREEN_TITLE:
					drawTitleScreen(g);
					break;
				case SCREEN_GAME:
					drawGameScreen(g);
					break;
			}
			painted = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Four fixed colour bands go behind the tiled image. The tiling draws screenWidth/tileWidth +
     * 2 columns so that a shift of up to one tile still covers the right edge; for example, a
     * 128-pixel screen with 32-pixel tiles draws columns 0..5.
     */
    private void drawBackground() {
		graphics.setColor(119, 94, 73);
		graphics.fillRect(0, 0, screenWidth, 11);
		graphics.setColor(186, 184, 182);
		graphics.fillRect(0, 11, screenWidth, 59);
		graphics.setColor(184, 140, 103);
		graphics.fillRect(0, 70, screenWidth, 31);
		graphics.setColor(140, 98, 71);
		graphics.fillRect(0, 101, screenWidth, screenHeight - 101);
		if (backgroundImage == null) {
			backgroundImage = loadImage("gameback");
		}
		int i = 0;
		int x, y;
		while (i <= screenWidth / backgroundImage.getWidth() + 1) {
			y = 0;
			while (y <= screenHeight / backgroundImage.getHeight()) {
				x = scrollX + i * backgroundImage.getWidth();
				graphics.drawImage(backgroundImage, x, y * backgroundImage
						.getHeight(), 0);
				y++;
			}
			i++;
		}
	}

	/**
	 * 按键响应
	 * 只有画面至少绘制过一次(painted=true)后才处理按键
	 */
	public void keyPressed (int keyCode) {
		// Keys are ignored until painted is true; the splash state has no handler.
		try {
			if (painted) {
				System.out.println("keyCode: " + keyCode);
				switch (screenState) {
					case SCREEN_TITLE:
						handleTitleKey(keyCode);
						break;
					case SCREEN_GAME:
						handleGameKey(keyCode);
						break;
					default:
						// Do nothing!
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleGameKey(int keyCode) {
		// Cleared first so the wrong-use panel lasts only until the next key.
		invalidUse = false;
		if(progress[10]!=1){
			// Outside the puzzle, star and left-soft work as a two-press exit to the title. During
			// the preview they exit at once, and any other key cancels a pending confirmation.
			if (keyCode == Canvas.KEY_STAR || keyCode == KEY_SOFT_LEFT) {
				if (exitConfirm) {
					painted = false;// 改变画面状态
					screenState--;// 返回上一个状态
					menuMode = 0;// 显示主界面
				} else if (previewImage != null) {
					painted = false;// 改变画面状态
					screenState--;// 返回上一个状态
					menuMode = 0;// 显示主界面
				} else {
					exitConfirm = true;
				}
				return;
			}else{
				exitConfirm = false;
			}
		}
			
		// The preview advances only by key presses, 2 frames each. At 6 and 10 the image is
		// dropped so drawPreview loads the next picture; from 0, the eighth press reaches 16 and
		// the first room starts.
		if (currentScene == -1) {// 如果是预览
			frameCounter += 2;
			if (frameCounter == 6 || frameCounter == 10) {
				previewImage = null;// 预览图片设为null,方便重新加载
			}
		} else if (keyCode == Canvas.KEY_NUM1) {
			if (currentScene != 4) {
				if (progress[8] != 2 && progress[9] != 1
						&& progress[10] != 1) {
					savedScene = currentScene;
					currentScene = 4;// 显示道具栏
					if (inventory == null) {
						selectedItem = -1;
					} else if (inventory[0] == null) {
						selectedItem = -1;
					} else {
						selectedItem = 0;
					}
					return;
				}
			}
		}
		if (returnMode == 3) {
			screenState--;// 返回上一个状态
			menuMode = 0;// 显示主界面
			return;
		}
		if (backPending) {
			screenState--;// 返回上一个状态
			menuMode = 0;// 显示主界面
			return;
		}
		// Scene -1 (the preview) matches no handler, so keys then only move the preview counter.
		if (currentScene == 0) {// 第一个场景
			handleLivingKey(keyCode);
		} else if (currentScene == 1) {
			handleHallKey(keyCode);
		} else if (currentScene == 2) {
			handleDoorKey(keyCode);
		} else if (currentScene == 3) {
			handleWestKey(keyCode);
		} else if (currentScene == 4) {
			handleItemMenuKey(keyCode);
		}
	}

	private void handleLivingKey(int keyCode) {
		// While the safe panel is open, # or right-soft checks all eight digits: a match sets 99
		// (ending), a mismatch sets 3 (error panel). Any other digit fills the next empty slot.
		if (progress[8] == 2) {// 显示保险柜密码框
			if (keyCode == Canvas.KEY_POUND || keyCode == KEY_SOFT_RIGHT) {// #号表示确定
				progress[8] = 1;
				if (enteredDigits[0] == correctCode[0]
						&& enteredDigits[1] == correctCode[1]
						&& enteredDigits[2] == correctCode[2]
						&& enteredDigits[3] == correctCode[3]
						&& enteredDigits[4] == correctCode[4]
						&& enteredDigits[5] == correctCode[5]
						&& enteredDigits[6] == correctCode[6]
						&& enteredDigits[7] == correctCode[7]) {
					progress[8] = 99;
				} else {
					progress[8] = 3;
				}
			}
			// Non-digit keys leave this at -1. Writing -1 into an empty slot changes nothing, so #
			// and arrows add no digit.
			int selectedDigit = -1;
			switch (keyCode) {// 使用键盘输入保险柜密码
			case Canvas.KEY_NUM0:
				selectedDigit = 0;
				break;
			case Canvas.KEY_NUM1:
				selectedDigit = 1;
				break;
			case Canvas.KEY_NUM2:
				selectedDigit = 2;
				break;
			case Canvas.KEY_NUM3:
				selectedDigit = 3;
				break;
			case Canvas.KEY_NUM4:
				selectedDigit = 4;
				break;
			case Canvas.KEY_NUM5:
				selectedDigit = 5;
				break;
			case Canvas.KEY_NUM6:
				selectedDigit = 6;
				break;
			case Canvas.KEY_NUM7:
				selectedDigit = 7;
				break;
			case Canvas.KEY_NUM8:
				selectedDigit = 8;
				break;
			case Canvas.KEY_NUM9:
				selectedDigit = 9;
				break;
			}
			for (int i = 0; i < enteredDigits.length; i++) {
				if (enteredDigits[i] == -1) {
					enteredDigits[i] = selectedDigit;
					break;
				}
			}
			return;
		} else if (progress[8] == 99) {
			progress[8] = 100;
			return;
		} else if (progress[8] == 100) {
			painted = false;
			screenState--;
			menuMode = 0;
			return;
		}
		// The wrong-code panel (3) is dismissed by the next key, and the safe can be opened again.
		if (progress[8] == 3) {
			progress[8] = 1;
		}
		if (keyCode == Canvas.KEY_NUM2 || keyCode == KEY_UP) {// 玩家移动
			player.speedY = -2;
		}
		if (keyCode == Canvas.KEY_NUM8 || keyCode == KEY_DOWN) {
			player.speedY = 2;
		}
		// At the left edge the player moves to room 3, scrolled fully to its right end
		// (-scrollLimits[3] = -32), with the hand placed at the right edge. Otherwise it walks
		// left.
		if (keyCode == Canvas.KEY_NUM4 || keyCode == KEY_LEFT) {
			if (player.posX <= 0) {
				clearLivingItems();
				scrollX = -scrollLimits[3];
				player.posX = getWidth() - player.bounds[0][2] - 1;
				currentScene = 3;
			} else {
				player.speedX = -2;
			}
		}
		// At the right edge the player moves to room 1 with scrollX 0 and the hand at x 1.
		if (keyCode == Canvas.KEY_NUM6 || keyCode == KEY_RIGHT) {
			if (player.posX >= screenWidth - player.bounds[0][2]) {
				clearLivingItems();
				scrollX = 0;
				player.posX = 1;
				currentScene = 1;
			} else {
				player.speedX = 2;
			}
		}
		// Stages 1 are one-shot message states. The next key moves them to 2 and drops the large
		// message images they loaded.
		if (progress[4] == 1) {
			progress[4] = 2;
		}
		if (progress[0] == 1) {
			progress[0] = 2;
		}
		if (progress[7] == 1) {
			progress[7] = 2;
			candleImage = null;
		}
		if (progress[2] == 1) {
			progress[2] = 2;
			fatiaoImage = null;
		}
		if (hintFlags[0] == 1) {// 装饰画提示
			hintFlags[0] = 0;
		}
		if (hintFlags[5] == 9) {// 酒柜提示
			hintFlags[5] = 0;
		}
		if (progress[5] == 3) {
			progress[5] = 4;
		}
		// With an item in hand (mode 0), the item code decides where it may be used; outside the
		// position window the panel for an invalid use is shown. With an empty hand, fire examines
		// or picks up the first touched object in the else-if chain.
		if (keyCode == Canvas.KEY_NUM5 || keyCode == KEY_FIRE) {
			if (player.mode == 0) {// 使用道具时
				if (selectedItem != -1) {
					switch (inventory[selectedItem].code) {// 按选中道具的类型处理
					case 0:
						// Placing the candle stand removes it first, so its freed slot can receive
						// the key even when the inventory was full.
						if (player.posX > 82 && player.posY > 108) {// 放置烛台
							progress[0] = 3;
							removeInventoryItem(selectedItem);
							if (progress[7] == 0) {
								for (int i = 0; i < inventory.length; i++) {
									if (inventory[i] == null) {
										progress[7] = 1;
										try {
											inventory[i] = new GameSprite(
													loadImage("tool_blackkey"),
													1);
											inventory[i].code = 7;
										} catch (Exception e) {
											e.printStackTrace();
										}
										break;
									}
								}
							}
						} else {
							invalidUse = true;
						}
						break;
					case 4:
						if (player.posX > 37 && player.posX < 80
								&& player.posY > 90) {// 放置椅子
							progress[4] = 3;
							removeInventoryItem(selectedItem);
						} else {
							invalidUse = true;
						}
						break;
					case 5:
						// The medal fits only when the chair has already been placed (progress[4]
						// == 3). Using it reveals the safe by setting progress[8] to 1.
						if (player.posX > 54 && player.posX < 72
								&& player.posY > 34 && player.posY < 50
								&& (progress[4] == 3)) {
							progress[5] = 3;
							removeInventoryItem(selectedItem);
							progress[8] = 1;
						} else {
							invalidUse = true;
						}
						break;
					case 6:
						// The key code 6 opens the cupboard here and yields the clock spring (item
						// code 2, progress[2] = 1).
						if (player.posX > 84 && player.posX < 108
								&& player.posY > 80 & player.posY < 90) {
							progress[6] = 3;
							removeInventoryItem(selectedItem);
							for (int i = 0; i < inventory.length; i++) {
								if (inventory[i] == null) {
									progress[2] = 1;
									try {
										inventory[i] = new GameSprite(
												loadImage("tool_fatiao"), 1);
										inventory[i].code = 2;
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								}
							}
						} else {
							invalidUse = true;
						}
						break;
					default:
						invalidUse = true;
						break;
					}
				}
			} else if (player.touches(chairItem, 0)) {// 玩家碰到椅子
				// An object is picked up only at stage 0 and only if a slot is free; with all
				// eight slots full nothing happens and the object stays.
				if (progress[4] == 0) {
					for (int i = 0; i < inventory.length; i++) {
						if (inventory[i] == null) {
							progress[4] = 1;
							chairItem.visible = false;
							try {
								inventory[i] = new GameSprite(
										loadImage("tool_chair"), 1);
								inventory[i].code = 4;
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				}
			} else if (player.touches(candleItem, 0)) {
				if (progress[0] == 0) {
					for (int i = 0; i < inventory.length; i++) {
						if (inventory[i] == null) {
							progress[0] = 1;
							candleItem.visible = false;
							try {
								inventory[i] = new GameSprite(
										loadImage("tool_candle"), 1);
								inventory[i].code = 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				}
			} else if (player.touches(safeCabinet, 0)) {
				// Opening the safe panel clears all eight entry slots to -1 so the entry starts
				// over.
				if (progress[8] == 1) {
					progress[8] = 2;
					enteredDigits[0] = -1;
					enteredDigits[1] = -1;
					enteredDigits[2] = -1;
					enteredDigits[3] = -1;
					enteredDigits[4] = -1;
					enteredDigits[5] = -1;
					enteredDigits[6] = -1;
					enteredDigits[7] = -1;
				}
			} else if (player.touches(smallPicture, 0)) {// 小画提示
				if (hintFlags[0] == 0) {
					hintFlags[0] = 1;
				}
			} else if (player.touches(drinkItem, 0)) {
				if (hintFlags[5] == 0) {
					hintFlags[5] = 9;
				}
			}
		}
	}
	/**
	 * 使用道具后，道具栏位置调整
	 * @param itemIndex
	 */
	private void removeInventoryItem(int itemIndex) {
		// Shifts the later items one slot left until the first empty slot, keeping the no-gap
		// rule. For example, [A,B,C,null] minus index 0 becomes [B,C,null,null]. It also empties
		// the hand; selectedItem is left unchanged.
		for (int i = itemIndex + 1; i < inventory.length; i++) {
			if (inventory[i] == null) {
				inventory[i - 1] = null;
				break;
			}
			inventory[i - 1] = inventory[i];// 前挪一位
		}
		player.mode = 1;
	}
	private boolean isPuzzleSolved() {
		// Solved when tile i sits in cell i for every tile. Tiles start with code 15 - i, that is
		// in reverse order with cell 0 empty.
		for (int puzzleIndex = 0; puzzleIndex < puzzlePieces.length; puzzleIndex++) {
			if (puzzlePieces[puzzleIndex].code != puzzleIndex) {
				return false;
			}
		}
		return true;
	}
	
	   /*把药水道具放进道具栏*/
	private void addWaterItem() {
		// Gives the potion only the first time (progress[1] == 0) and only if a slot is free;
		// finishing the puzzle with a full inventory yields nothing.
		if (progress[1] == 0) {
			for (int i = 0; i < inventory.length; i++) {
				if (inventory[i] == null) {
					progress[1] = 1;
					try {
						inventory[i] = new GameSprite(
								loadImage("tool_jiaoshui"), 1);
						inventory[i].code = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}
	private void handleHallKey(int keyCode) {
		// While the puzzle is open, this block takes every key and returns. Star or left-soft
		// pressed twice abandons it and discards the tiles; progress[1] stays 0, so the puzzle
		// restarts from the beginning.
		if (progress[10] == 1) {
			switch (keyCode) {
			case Canvas.KEY_STAR:
			case KEY_SOFT_LEFT:
				if (exitConfirm) {
					exitConfirm = false;
					progress[10] = 0;
					player.visible = true;
					for (int i = 0; i < puzzlePieces.length; i++) {
						puzzlePieces[i] = null;
					}
					puzzlePieces = null;
				} else {
					exitConfirm = true;
				}
				break;
			case Canvas.KEY_NUM6:
			case KEY_RIGHT:
				// The right key slides the tile left of the gap into it; the gap must not be in
				// column 0. For example, with emptySlot 5 the tile in cell 4 moves to 5 and
				// emptySlot becomes 4.
				if (emptySlot % 4 != 0) {
					for (int i = 0; i < puzzlePieces.length; i++) {
						if (puzzlePieces[i].code == emptySlot-1) {
							int j = puzzlePieces[i].code;
							puzzlePieces[i].code = emptySlot;
							emptySlot = j;
							break;
						}
					}
				}
				// Checked after every move, even one that was blocked. Solving adds the potion and
				// closes the puzzle.
				if (isPuzzleSolved()) {
					addWaterItem();
					progress[10] = 0;
					player.visible = true;
				}
				exitConfirm = false;
				break;
			case Canvas.KEY_NUM4:
			case KEY_LEFT:
				// The left key slides the tile right of the gap into it; the gap must not be in
				// column 3.
				if (emptySlot % 4 != 3) {
					for (int i = 0; i < puzzlePieces.length; i++) {
						if (puzzlePieces[i].code == emptySlot + 1) {
							int j = puzzlePieces[i].code;
							puzzlePieces[i].code = emptySlot;
							emptySlot = j;
							break;
						}
					}
				}
				if (isPuzzleSolved()) {
					addWaterItem();
					progress[10] = 0;
					player.visible = true;
				}
				exitConfirm = false;
				break;
			case Canvas.KEY_NUM8:
			case KEY_DOWN:
				// The down key slides the tile above the gap down into it.
				if (emptySlot - 4 >= 0) {
					for (int i = 0; i < puzzlePieces.length; i++) {
						if (puzzlePieces[i].code == emptySlot - 4) {
							int j = puzzlePieces[i].code;
							puzzlePieces[i].code = emptySlot;
							emptySlot = j;
							break;
						}
					}
				}
				if (isPuzzleSolved()) {
					addWaterItem();
					progress[10] = 0;
					player.visible = true;
				}
				exitConfirm = false;
				break;
			case Canvas.KEY_NUM2:
			case KEY_UP:
				// The up key slides the tile below the gap up into it.
				if (emptySlot + 4 <= 15) {
					for (int i = 0; i < puzzlePieces.length; i++) {
						if (puzzlePieces[i].code == emptySlot + 4) {
							int j = puzzlePieces[i].code;
							puzzlePieces[i].code = emptySlot;
							emptySlot = j;
							break;
						}
					}
				}
				if (isPuzzleSolved()) {
					addWaterItem();
					progress[10] = 0;
					player.visible = true;
				}
				exitConfirm = false;
				break;
			default:
				// Do nothing!
			}
			return;
		}
		if (keyCode == Canvas.KEY_NUM5 || keyCode == KEY_FIRE) {
			// Fire on the large picture, before the potion has been won, opens the puzzle and
			// hides the hand.
			if (player.touches(bigPictureItem) && progress[1] == 0) {// 大画拼图
				progress[10] = 1;
				player.visible = false;
				puzzlePieces = new GameSprite[15];
				try {
					for (int i = 0; i < puzzlePieces.length; i++) {
						puzzlePieces[i] = new GameSprite(
								loadImage("pintu" + i), 1);
						puzzlePieces[i].code = (15 - i);
						emptySlot = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
			// Cabinet entry compares against the fixed eight-digit sequence written in this
			// condition, not correctCode. A match gives the mirror (item code 3); a mismatch sets
			// 2 for the error panel.
			if (progress[9] == 1) {
				if (keyCode == Canvas.KEY_POUND || keyCode == KEY_SOFT_RIGHT) {
					progress[9] = 0;
					if ((enteredDigits[0] == 1) && (enteredDigits[1] == 2)
							&& (enteredDigits[2] == 1)
							&& (enteredDigits[3] == 0)
							&& (enteredDigits[4] == 1)
							&& (enteredDigits[5] == 2)
							&& (enteredDigits[6] == 2)
							&& (enteredDigits[7] == 5)) {
						for (int i = 0; i < inventory.length; i++) {
							if (inventory[i] == null) {
								progress[3] = 1;
								try {
									inventory[i] = new GameSprite(
											loadImage("tool_mirror"), 1);
									inventory[i].code = 3;
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}
					} else {
						progress[9] = 2;
					}
				}
				int i = -1;
				switch (keyCode) {
				case Canvas.KEY_NUM0:
					i = 0;
					break;
				case Canvas.KEY_NUM1:
					i = 1;
					break;
				case Canvas.KEY_NUM2:
					i = 2;
					break;
				case Canvas.KEY_NUM3:
					i = 3;
					break;
				case Canvas.KEY_NUM4:
					i = 4;
					break;
				case Canvas.KEY_NUM5:
					i = 5;
					break;
				case Canvas.KEY_NUM6:
					i = 6;
					break;
				case Canvas.KEY_NUM7:
					i = 7;
					break;
				case Canvas.KEY_NUM8:
					i = 8;
					break;
				case Canvas.KEY_NUM9:
					i = 9;
					break;
				}
				for (int j = 0; j < enteredDigits.length; j++) {
					if (enteredDigits[j] == -1) {
						enteredDigits[j] = i;
						break;
					}
				}
				return;
			}
			// One-shot panels from the previous key are advanced or dismissed here, before
			// movement is handled.
			if (progress[9] == 2) {
				progress[9] = 0;
			}
			if (progress[3] == 1) {
				progress[3] = 2;
				mirrorImage = null;
			}
			if (progress[3] == 3) {
				progress[3] = 4;
			}
			if (progress[1] == 1) {
				progress[1] = 2;
				potionImage = null;
			}
			if (hintFlags[1] == 1) {
				hintFlags[1] = 0;
			}
			if (progress[2] == 9) {
				progress[2] = 0;
			}
			if (keyCode == Canvas.KEY_NUM2 || keyCode == KEY_UP) {
				player.speedY = -2;
			}
			if (keyCode == Canvas.KEY_NUM8 || keyCode == KEY_DOWN) {
				player.speedY = 2;
			}
			// Leaving left enters room 0 at scrollX -scrollLimits[0], which is 0; leaving right
			// enters room 2 unscrolled.
			if (keyCode == Canvas.KEY_NUM4 || keyCode == KEY_LEFT) {
				if (player.posX <= 0) {
					clearHallItems();
					scrollX = -scrollLimits[0];
					player.posX = (getWidth() - player.bounds[0][2] - 1);
					currentScene = 0;
				} else {
					player.speedX = -2;
				}
			}
			if (keyCode == Canvas.KEY_NUM6 || keyCode == KEY_RIGHT) {
				if (player.posX >= screenWidth - player.bounds[0][2]) {
					clearHallItems();
					scrollX = 0;
					player.posX = 1;
					currentScene = 2;
				} else {
					player.speedX = 2;
				}
			}
			if (keyCode == Canvas.KEY_NUM5 || keyCode == KEY_FIRE) {
				if (player.mode == 0) {
					if (selectedItem != -1) {
						switch (inventory[selectedItem].code) {
						// Item windows are shifted by scrollX because the objects move with the
						// scroll. The limits are exclusive; for example, the potion works only
						// while posX lies strictly between 58 and 78 plus scrollX and posY
						// strictly between 37 and 65.
						case 1:
							if ((this.player.posX <= 58 + this.scrollX)|| (this.player.posX >= 78 + this.scrollX)
												|| (this.player.posY <= 37)|| (this.player.posY >= 65)) {
								this.invalidUse = true;
							} else{
								progress[1] = 3;
								removeInventoryItem(selectedItem);
							}
							break;
						// Fitting the spring sets progress[2] to 3, which starts the elapsedTicks
						// count in drawGameScreen.
						case 2:
							if ((this.player.posX <= 5 + this.scrollX)|| (this.player.posX >= 24 + this.scrollX)
									|| (this.player.posY <= 44)|| (this.player.posY >= 100)) {
								this.invalidUse = true;
							} else{
								progress[2] = 3;
								removeInventoryItem(selectedItem);
							}
							break;
						case 3:
							// The mirror works only after the potion has been used at the window
							// (progress[1] == 3). Its stage 3 makes drawHallScene show the safe
							// code.
							if ((progress[1] != 3)
									|| (this.player.posX <= 67 + this.scrollX)
									|| (this.player.posX >= 75 + this.scrollX)
									|| (this.player.posY <= 48)
									|| (this.player.posY >= 60)) {
								this.invalidUse = true;
							}else{
								progress[3] = 3;
								removeInventoryItem(selectedItem);
							}
							break;
						default:
							this.invalidUse = true;
						}
					}
				} else {
					// The clock check is separate from the else-if chain below, so one press can
					// show the clock panel and also open cabinet entry.
					if (this.player.touches(clockItem)
							&& (progress[2] == 0)) {
						progress[2] = 9;
					}
					// After 300 ticks, fire in the cabinet area opens code entry, but only while
					// the mirror has not yet been won.
					if ((this.elapsedTicks > 300)
							&& (this.player.posX > 5 + this.scrollX)
							&& (this.player.posX < 24 + this.scrollX)
							&& (this.player.posY > 90)
							&& (this.player.posY < 100)) {
						if (progress[3] == 0) {
							enteredDigits[0] = -1;
							enteredDigits[1] = -1;
							enteredDigits[2] = -1;
							enteredDigits[3] = -1;
							enteredDigits[4] = -1;
							enteredDigits[5] = -1;
							enteredDigits[6] = -1;
							enteredDigits[7] = -1;
							progress[9] = 1;
						}
					}
					else if (player.touches(boxItem)) {
						if (hintFlags[1] == 0) {
							hintFlags[1] = 1;
						}
					}
				}
			}
	}
	/**
	 * 场景2：门所在房间的按键处理
	 */
	private void handleDoorKey(int keyCode) {
		if (keyCode == Canvas.KEY_NUM2 || keyCode == KEY_UP) {// 玩家移动
			player.speedY = -2;
		}
		if (keyCode == Canvas.KEY_NUM8 || keyCode == KEY_DOWN) {
			player.speedY = 2;
		}
		// Leaving left returns to room 1 scrolled to its right end (-32); leaving right enters
		// room 3 unscrolled.
		if (keyCode == Canvas.KEY_NUM4 || keyCode == KEY_LEFT) {
			if (player.posX <= 0) {
				clearDoorItems();
				scrollX = -scrollLimits[1];
				player.posX = getWidth() - player.bounds[0][2] - 1;
				currentScene = 1;
			} else {
				player.speedX = -2;
			}
		}
		if (keyCode == Canvas.KEY_NUM6 || keyCode == KEY_RIGHT) {
			if (player.posX >= screenWidth - player.bounds[0][2]) {
				clearDoorItems();
				scrollX = 0;
				player.posX = 1;
				currentScene = 3;
			} else {
				player.speedX = 2;
			}
		}
		if (progress[6] == 1) {
			progress[6] = 2;
		}
		// The creak panel lasts one key; a reset 9 is still accepted as 0 by the knock test below.
		if (progress[6] == 9) {
			progress[6] = 0;
		}
		if (hintFlags[3] == 1) {
			hintFlags[3] = 0;
		}
		if (hintFlags[0] == 1) {
			hintFlags[0] = 0;
		}
		if (keyCode == Canvas.KEY_NUM5 || keyCode == KEY_FIRE) {
			if (player.touches(doorItem, 0)) {
				// Each fire press on the door counts a knock. On exactly the fifth knock with a
				// free slot the item code 6 is given; earlier knocks show the creak. If no slot is
				// free on the fifth knock, the count passes 5 and further knocks give nothing
				// until a press away from the door resets it.
				if (progress[6] == 0 || progress[6] == 9) {
					doorKnocks++;// 敲击次数加1
					for (int i = 0; i < inventory.length; i++) {// 找道具栏空位
						if (inventory[i] == null && doorKnocks == 5) {
							progress[6] = 1;
							try {
								inventory[i] = new GameSprite(
										loadImage("tool_yellowkey"), 1);
								inventory[i].code = 6;
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
					if (doorKnocks < 5) {
						progress[6] = 9;
					}
				}
			} else {
				doorKnocks = 0;
				if (player.touches(southLight)) {
					if (hintFlags[3] == 0) {
						hintFlags[3] = 1;
					}
				}
				if (player.touches(decorationItem)) {
					if (hintFlags[0] == 0) {
						hintFlags[0] = 1;
					}
				}
			}
			// No item can be used in this room, so every fire press with an item in hand shows the
			// invalid-use panel.
			if (player.mode == 0) {
				invalidUse = true;
			}
		}
	}
	/**
	 * 场景3：西面房间按键处理
	 * @param keyCode
	 */	
	private void handleWestKey(int keyCode) {
		if (keyCode == Canvas.KEY_NUM2 || keyCode == KEY_UP) {// 玩家移动
			player.speedY = -2;
		}
		if (keyCode == Canvas.KEY_NUM8 || keyCode == KEY_DOWN) {
			player.speedY = 2;
		}
		// Leaving left enters room 2 at -scrollLimits[2], which is 0; leaving right enters room 0
		// unscrolled.
		if (keyCode == Canvas.KEY_NUM4 || keyCode == KEY_LEFT) {
			if (player.posX <= 0) {
				clearWestItems();
				scrollX = -scrollLimits[2];
				player.posX = getWidth() - player.bounds[0][2] - 1;
				currentScene = 2;
			} else {
				player.speedX = -2;
			}
		}
		if (keyCode == Canvas.KEY_NUM6 || keyCode == KEY_RIGHT) {
			if (player.posX >= screenWidth - player.bounds[0][2]) {
				clearWestItems();
				scrollX = 0;
				player.posX = 1;
				currentScene = 0;
			} else {
				player.speedX = 2;
			}
		}
		if (progress[5] == 1) {
			progress[5] = 2;
			carvingImage = null;
		}
		if (hintFlags[2] == 1) {
			hintFlags[2] = 0;
		}
		if (hintFlags[3] == 1) {
			hintFlags[3] = 0;
		}
		if (hintFlags[4] == 1) {
			hintFlags[4] = 0;
		}
		if (hintFlags[0] == 1) {
			hintFlags[0] = 0;
		}
		if (keyCode == Canvas.KEY_NUM5 || keyCode == KEY_FIRE) {
			if (player.mode == 0) {
				if (selectedItem != -1) {
					switch (inventory[selectedItem].code) {
					// Item code 7 works only at the cupboard window. It is removed first, and then
					// the medal (code 5) goes into the first free slot if progress[5] is still 0.
					case 7:
						if ((player.posX <= 100 + scrollX)
								|| (player.posY <= 73)
								|| (player.posX >= 130 + scrollX)
								|| (player.posY >= 90)) {
							invalidUse = true;
						} else {
							progress[7] = 3;
							removeInventoryItem(selectedItem);
							if (progress[5] == 0) {
								for (int i = 0; i < inventory.length; i++) {
									if (inventory[i] == null) {
										progress[5] = 1;
										try {
											inventory[i] = new GameSprite(
													loadImage("tool_diaoxiang"),
													1);
											inventory[i].code = 5;
										} catch (Exception e) {
											e.printStackTrace();
										}
										break;
									}
								}
							}
						}
						break;
					default:
						invalidUse = true;
						break;
					}
				}
			} else {
				// Only the first touched object in this chain gets its description panel.
				if (player.touches(bedItem)) {
					if (hintFlags[2] == 0) {
						hintFlags[2] = 1;
					}
				} else if (player.touches(westLight)) {
					if (hintFlags[3] == 0) {
						hintFlags[3] = 1;
					}
				} else if (player.touches(westWindow)) {
					if (hintFlags[4] == 0) {
						hintFlags[4] = 1;
					}
				} else if (player.touches(westDecoration)) {
					if (hintFlags[0] == 0) {
						hintFlags[0] = 1;
					}
				}
			}
		}
	}
	/**
	 * 开关道具栏
	 */
	private void handleItemMenuKey(int keyCode) {
		// Key 1 closes the inventory, empties the hand and returns to the saved room.
		if (keyCode == Canvas.KEY_NUM1) {
			clearToolText();
			player.mode = 1;// 关闭道具栏，不使用道具
			currentScene = savedScene;// 回到之前场景
		}
		// Selection moves only across filled slots: left stops at 0, and right stops when the next
		// slot is null.
		if ((keyCode == Canvas.KEY_NUM4 || keyCode == KEY_LEFT) && selectedItem > 0) {
				selectedItem--;
		}
		if ((keyCode == Canvas.KEY_NUM6 || keyCode == KEY_RIGHT)&& inventory[selectedItem + 1] != null) {
				selectedItem++;
		}
		// Key 5 takes the selected item into the hand (mode 0) and returns to the room, where the
		// next fire press tries to use it.
		if ((keyCode == Canvas.KEY_NUM5 || keyCode == KEY_FIRE) && selectedItem != -1) {
			player.mode = 0;// 带着选中的道具回到场景
			currentScene = savedScene;
		}
	}
	/**
	 * 场景按键松开，停止移动
	 * @param keyCode
	 */
	private void releaseLivingKeys(int keyCode)
	{
		// Releasing a direction key stops only that axis; all four rooms share this.
		if (keyCode == Canvas.KEY_NUM2 || keyCode == KEY_UP) {
			player.speedY = 0;
		}
		if (keyCode == Canvas.KEY_NUM8 || keyCode == KEY_DOWN) {
			player.speedY = 0;
		}
		if (keyCode == Canvas.KEY_NUM4 || keyCode == KEY_LEFT) {
			player.speedX = 0;
		}
		if (keyCode == Canvas.KEY_NUM6 || keyCode == KEY_RIGHT) {
			player.speedX = 0;
		}
	}

	private void releaseHallKeys(int keyCode) {
		releaseLivingKeys(keyCode);
	}

	private void releaseDoorKeys(int keyCode) {
		releaseLivingKeys(keyCode);
	}

	private void releaseWestKeys(int keyCode) {
		releaseLivingKeys(keyCode);
	}

	private void releaseItemMenuKeys(int keyCode) {
		
	}
	
	/**
	 * Up and down scroll the help text only; drawScrollableText clamps scrollOffset on the next
	 * frame.
	 */
	private void handleTitleKey (int keyCode) {
		switch (keyCode) {
			case KEY_UP:
				if(menuMode==1)
				{
					scrollOffset--;
				}
				break;
			case KEY_DOWN:
				if(menuMode==1)
				{
					scrollOffset++;
				}
				break;
			// Left and right cycle the three entries of the main menu, wrapping around; on the
			// help page they do nothing.
			case KEY_LEFT:
				if(menuMode==0)
				{
					menuIndex--;
					if(menuIndex<0)
					{
						menuIndex=2;
					}
				}
				break;
			case KEY_RIGHT:
				if(menuMode==0)
				{
					menuIndex=(menuIndex+1)%3;
				}
				break;
			case KEY_FIRE:
			case KEY_SOFT_LEFT:
				// Start moves from the title to the game and calls resetState, which sets
				// frameCounter to 0 so the preview begins at its first picture.
				if(menuIndex==0)
				{
					//开始
		            painted = false;
		            screenState++;
		            resetState();
				}else if(menuIndex==1)
				{
					//帮助
					menuMode=(menuMode+1)%2;
					scrollOffset=0;
				}else if(menuIndex==2)
				{
					//退出
					TheMIDlet.quitApp();
				}
				break;
		}
	}

	public void keyReleased (int keyCode) {
		// Only the game uses key releases, to stop the hand when a direction key is released.
		if (painted) {
			switch (screenState) {
				case SCREEN_GAME:
					// 按键松开
					if (currentScene == 0) {
						releaseLivingKeys(keyCode);
					} else if (currentScene == 1) {
						releaseHallKeys(keyCode);
					} else if (currentScene == 2) {
						releaseDoorKeys(keyCode);
					} else if (currentScene == 3) {
						releaseWestKeys(keyCode);
					} else if (currentScene == 4) {
						releaseItemMenuKeys(keyCode);
					}
					break;
				default:
					// Do nothing!
			}
		}
		
	}


	/**
	 * Frame loop: it repaints synchronously, then sleeps for what is left of 100 ms. For example,
	 * a 30 ms frame sleeps 70 ms, and a 120 ms frame sleeps 0. It stops once running is false.
	 */
	@Override
	public void run () {
		long startTime = 0;
		long endTime = 0;
		long timeCost = 0;
		
		// 标准动画循环
		while (running) {

			startTime = System.currentTimeMillis();
			if (!repaintPaused) {
				repaint();// 标记需要重绘
				serviceRepaints();// 立即执行挂起的重绘
			}

			endTime = System.currentTimeMillis();
			timeCost = 100 - (endTime - startTime); //每帧约100ms
			try {
				Thread.sleep(timeCost > 0 ? timeCost : 0);//如果剩余时间小于0，则置为0
			}
			catch (Exception e) {}
		}
	}
	/**
	 * 加载图片
	 */
	private Image loadImage(String filename) {
		// Loads "/name.png" from the resources. On failure it prints a message and returns null.
		System.out.println("load image " + filename + " !");
		Image img=null;
		try {
			img=Image.createImage("/"+filename+".png");
		} catch (Exception e) {
			System.out.println("load image " + filename + " error !");
		}
		
		return img;
	}
	
	//开场动画
	private void drawFlashScreen (Graphics g) {
        // Both images are loaded on first use and dropped at the end of the splash.
        if (null == flashImage) {
			flashImage = loadImage("flash");
		}
		if (null == firstLogoImage) {
			firstLogoImage = loadImage("m");
		}
		frameCounter++;
		// Frames 1 to 29 show the first logo and 30 to 59 the splash; after that both images are
		// released and the title follows. That is about 3 seconds each at 100 ms per frame.
		if (frameCounter < 30) {
			g.drawImage(firstLogoImage, 6, 25, Graphics.TOP | Graphics.LEFT);// 左上角为锚点
		}else if (frameCounter < 60) {
			g.drawImage(flashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			// The counter is reset before moving on so the next state starts from 0.
			frameCounter = 0;
			flashImage = null;
			firstLogoImage = null;
			screenState++;
		}
	}
	/**
	 * 绘制标题与菜单
	 */
	private void drawTitleScreen (Graphics g) {
		// Runs every title frame; it nulls the game data that resetState rebuilds on Start.
		releaseResources();//释放内存
		g.setColor(7, 11, 20);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		if(menuMode==0)
		{
			if (null == backImage) {
				backImage = loadImage("back");
			}
			if (null == back2Image) {
				back2Image = loadImage("Back2");
			}
			g.drawImage(back2Image, 0, 30, 0);
			if (null == popoSprite) {
				try {
					popoSprite = new GameSprite(loadImage("popo"), 4);
					popoSprite.posX = 60;
					popoSprite.posY = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// code serves as a 16-step animation counter here. During the first 8 steps the frame
			// is code/2, so each of the 4 frames holds for 2 ticks; for example, step 5 shows
			// frame 2. During steps 8..15 the sprite is hidden.
			popoSprite.code = ((popoSprite.code + 1) % 16);
			if (popoSprite.code < 8 ) {
				popoSprite.mode = popoSprite.code / 2;
				popoSprite.draw(graphics);
			}
			if (null == logoImage) {
				logoImage = loadImage("LOGO");
			}
			g.drawImage(logoImage, 14, 23, 0);
			if (null == arrowImage) {
				arrowImage = loadImage("jiantou");
			}
			g.drawImage(arrowImage, 34, 104, 0);
			//画字
			drawMenuLabels(g);
		}else if(menuMode==1)
		{
			drawHelpScreen(g);
		}
		
	}

	private void drawHelpScreen(Graphics g) {
	    
	    try
	    {
	      if (this.helpLines == null)
	      {
	        // The lines are built once and kept until releaseTitleAssets drops them when the game
	        // starts.
	        this.helpLines = new String[39];
	        this.helpLines[0] = "[游戏名称]";
	        this.helpLines[1] = "沉睡之星";
	        this.helpLines[2] = " ";
	        this.helpLines[3] = "[开发商]";
	        this.helpLines[4] = "示例";
	        this.helpLines[5] = " ";
	        this.helpLines[6] = "[内容简介]";
	        this.helpLines[7] = "艾玛，传说中勇敢";
	        this.helpLines[8] = "的女探险家，此次";
	        this.helpLines[9] = "为寻找传说中的王";
	        this.helpLines[10] = "者之冠来到了太平";
	        this.helpLines[11] = "洋的海底深渊。在";
	        this.helpLines[12] = "此过程中一连串奇";
	        this.helpLines[13] = "异的谜团等待着她";
	        this.helpLines[14] = "去解答，这谜团背";
	        this.helpLines[15] = "后的神秘又将会是";
	        this.helpLines[16] = "什么呢？";
	        this.helpLines[17] = " ";
	        this.helpLines[18] = "[使用说明]";
	        this.helpLines[19] = "左软键/*:返回";
	        this.helpLines[20] = "4/←：向左移动";
	        this.helpLines[21] = "6/→：向右移动";
	        this.helpLines[22] = "2/↑：向上移动";
	        this.helpLines[23] = "8/↓：向下移动";
	        this.helpLines[24] = "1:工具";
	        this.helpLines[25] = "5:使用工具";
	        this.helpLines[26] = "过关攻略将与《古宝";
	        this.helpLines[27] = "魅影之古城迷域》一";
	        this.helpLines[28] = "同奉上，敬请期待！";
	        this.helpLines[29] = " ";
	        this.helpLines[30] = "[客服信息]";
	        this.helpLines[31] = "感谢使用示例";
	        this.helpLines[32] = "信息科技有限公司";
	        this.helpLines[33] = "开发的《古宝魅影》";
	        this.helpLines[34] = "系列游戏之《沉睡";
	        this.helpLines[35] = "之星》游戏，如有";
	        this.helpLines[36] = "意见或建议请与我";
	        this.helpLines[37] = "公司联系,电话:";
	        this.helpLines[38] = "0000-00000000";
	      }
	    }
	    catch (Exception e)
	    {
	      System.out.println("create help error");
	    }
	    g.setFont(smallFont);
	    g.setColor(100,100,255);
	    g.drawString("帮助信息", screenWidth / 2 - smallFont.stringWidth("帮助信息") / 2, 8, 0);
	    g.drawString("____________", screenWidth / 2 - smallFont.stringWidth("____________") / 2, 13, 0);
	    // Shows six lines from y 30 and stores the clamped start, so scrolling past either end
	    // stops there.
	    this.scrollOffset = drawScrollableText(this.helpLines, 30, 6, this.scrollOffset, smallFont, true);
	  }
	
	 /**
	  * 绘制可滚动的文本，返回修正后的起始行
	  */
	 private int drawScrollableText(String[] lines, int top, int lineCount, int startLine, Font font, boolean showArrows)
	  {
	    // The start line is clamped to 0..lines.length-1. Up and down arrows appear only when
	    // there is more text above or below. For example, the 39 help lines with a start of 40
	    // clamp to 38, and only that last line is drawn.
	    int first = startLine;
	    int lineGap = 2;
	    this.graphics.setFont(font);
	    if (first <= 0)
	    {
	      first = 0;
	    }
	    else if (showArrows)
	    {
	      if (this.upArrow == null) {
	        this.upArrow = loadImage("up");
	      }
	      this.graphics.drawImage(this.upArrow, screenWidth - 15, 40, 0);
	    }
	    if (first >= lines.length - 1)
	    {
	      first = lines.length - 1;
	    }
	    else if (showArrows)
	    {
	      if (this.downArrow == null) {
	        this.downArrow = loadImage("down");
	      }
	      this.graphics.drawImage(this.downArrow, screenWidth - 15, screenHeight - 40, 0);
	    }
	    this.graphics.setColor(255, 255, 255);
	    for (int k = 0; k < lineCount; k++) {
	      if (k + first < lines.length)
	      {
	        // Row k is drawn at top + k * (small font height + 2).
	        this.graphics.drawString(lines[k + first], 5, top + k * (smallFont.getHeight() + lineGap), 0);
	      }
	    }
	    return first;
	  }
	 
	 /**
	  * Called at the start of every game frame, so the menu and help images are reloaded when the
	  * title returns.
	  */
	 public void releaseTitleAssets()
	  {
	    this.helpLines = null;
	    this.downArrow = null;
	    this.upArrow = null;
	    this.logoImage = null;
	    this.backImage = null;
	    this.back2Image=null;
	    this.arrowImage = null;
	    this.popoSprite = null;
	  }
	 /**
	  * 画菜单
	  */
	private void drawMenuLabels(Graphics g) {
		g.setFont(smallFont);
		g.setColor(255, 255, 255);
		switch(menuIndex)
		{
			case 0:
				g.drawString("开始", 48, 101, 0);
				break;
				
			case 1:
				g.drawString("帮助", 48, 101, 0);
				break;
				
			case 2:
				g.drawString("退出", 48, 101, 0);
				break;
		}
		
	}
	/**
	 *各场景的状况操作
	 */
	private void drawGameScreen(Graphics g) {
		// Counts one tick per game frame in every scene once the spring is fitted. At tick 300 the
		// dial is dropped, the count becomes 301, and on the next frame loadDial sees more than
		// 300 and loads the second image, about 30 s after fitting.
		if ((progress[2] == 3) && (elapsedTicks < 301)) {
			if (elapsedTicks == 300) {
				dialItem = null;
			}
			elapsedTicks += 1;
		}
		releaseTitleAssets();
		// The preview covers frameCounter 0..14. The first game frame after it drops the image and
		// enters room 0 from scene -1.
		if (frameCounter < 15) {//播放预览动画
			drawPreview();
		} else {
			if (previewImage != null) {
				previewImage = null;
				currentScene = 0;
			}
			if (currentScene == 0) {
				drawBackground();
				drawLivingScene();
				updatePlayer();
			} else if (currentScene == 1) {
				drawBackground();
				drawHallScene();
				updatePlayer();
			} else if (currentScene == 2) {
				drawBackground();
				drawDoorScene();// 视图显示
				updatePlayer();// 玩家控制
			} else if (currentScene == 3) {	
				drawBackground();
				drawWestScene();
				updatePlayer();
			} else if (currentScene == 4) {
				drawInventory();
			}
			// The puzzle draws its own exit prompt, so this panel is skipped while the puzzle is
			// open.
			if ((exitConfirm) && (progress[10] != 1)) {
				graphics.setFont(smallFont);
				graphics.setColor(187, 171, 93);
				graphics.fillRect(0, 84, screenWidth, 3);
				graphics.setColor(103, 102, 100);
				graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
				graphics.setColor(255, 255, 255);
				graphics.drawString("真的要退出吗？", 25, 90, 0);
				graphics.drawString("按*确定，任意键取消", 5, 105, 0);
			} else {
				if (invalidUse) {
					graphics.setFont(smallFont);
					graphics.setColor(187, 171, 93);
					graphics.fillRect(0, 84, screenWidth, 3);
					graphics.setColor(103, 102, 100);
					graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
					graphics.setColor(255, 255, 255);
					graphics.drawString("无效使用", 40, 95, 0);
				}
			}
		
		}
	}
	//道具栏内容，有作为道具图标，道具标题，详细说明
	private void drawInventory() {
		// Black panel with item icons. Each icon's x is its slot index times (icon width + 1) and
		// its y comes from the row i/4; for example, slot 1 with a 31-pixel icon sits at x 32, y
		// 2.
		this.graphics.setColor(187, 171, 93);
		this.graphics.fillRect(0, 0, screenWidth, 2);
		this.graphics.setColor(0, 0, 0);
		this.graphics.fillRect(0, 2, screenWidth, 82);
		for (int i = 0; (i < this.inventory.length)
				&& (this.inventory[i] != null); i++)// 绘制道具
		{
			this.inventory[i].posX = (i * (this.inventory[i].image.getWidth() + 1));
			this.inventory[i].posY = (i / 4 * this.inventory[i].image
					.getHeight() + 2 * (i / 4 + 1));
			this.inventory[i].draw(this.graphics);
		}
		this.graphics.setColor(103, 102, 100);
		this.graphics.fillRect(0, 42, screenWidth, 2);
		this.graphics.setColor(103, 102, 100);
		this.graphics.fillRect(31, 2, 1, 82);
		this.graphics.setColor(103, 102, 100);
		this.graphics.fillRect(63, 2, 1, 82);
		this.graphics.setColor(103, 102, 100);
		this.graphics.fillRect(95, 2, 1, 82);
		// Two nested rectangles mark the selection; they rely on selectedItem pointing at a filled
		// slot.
		if (selectedItem > -1)// 选中状态栏道具
		{
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawRect(this.inventory[this.selectedItem].posX + 1,
					this.inventory[this.selectedItem].posY + 1,
					this.inventory[this.selectedItem].image.getWidth() - 2,
					this.inventory[this.selectedItem].image.getHeight() - 2);
			this.graphics.drawRect(this.inventory[this.selectedItem].posX,
					this.inventory[this.selectedItem].posY,
					this.inventory[this.selectedItem].image.getWidth(),
					this.inventory[this.selectedItem].image.getHeight());
		}
		this.graphics.setColor(187, 171, 93);
		this.graphics.fillRect(0, 84, screenWidth, 3);
		this.graphics.setColor(51, 51, 51);
		this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
		this.graphics.setColor(0, 0, 0);
		this.graphics.fillRect(0, 113, screenWidth,
				screenHeight - 113);
		this.graphics.setFont(smallFont);
		this.graphics.setColor(205, 205, 205);
		this.graphics.drawString("1退出", 3, 115, 0);
		this.graphics.drawString("5使用", 98, 115, 0);
		if (this.toolDescription == null) {
			this.toolDescription = new String[2];
		}
		// Both lines are cleared every frame, so the text always matches the current selection.
		this.toolDescription[0] = "";
		this.toolDescription[1] = "";
		if (this.selectedItem != -1) {
			switch (inventory[selectedItem].code) {
			case 0:
				this.toolDescription[0] = "顶端设有凹槽的烛台，";
				this.toolDescription[1] = "可同时放置多根蜡烛";
				break;
			case 1:
				this.toolDescription[0] = "一瓶具有浓烈刺鼻问道";
				this.toolDescription[1] = "的化学制剂";
				break;
			case 2:
				this.toolDescription[0] = "发条";
				this.toolDescription[1] = " ";
				break;
			case 3:
				this.toolDescription[0] = "一个精致的梳妆镜";
				this.toolDescription[1] = " ";
				break;
			case 4:
				this.toolDescription[0] = "带有浓郁欧洲贵族宫廷";
				this.toolDescription[1] = "色彩的椅子。";
				break;
			case 5:
				this.toolDescription[0] = "手工雕刻斯芬达克斯勋";
				this.toolDescription[1] = "章";
				break;
			case 6:
				this.toolDescription[0] = "一把黑色钥匙";
				this.toolDescription[1] = " ";
				break;
			case 7:
				this.toolDescription[0] = "一把黄色钥匙";
				this.toolDescription[1] = " ";
				break;
			}
		}
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString(this.toolDescription[0], 2, 88, 0);
		this.graphics.drawString(this.toolDescription[1], 2, 101, 0);
	}
	/**
	 * 
	 绘制场景3:西面房间
	 */
	private void drawWestScene() {
		// Each object is redrawn at its base x plus scrollX so it moves with the background.
		loadWestLight();
		westLight.posX = (westLight.code + scrollX);
		westLight.draw(graphics);
		loadBed();
		bedItem.posX = (bedItem.code + scrollX);
		bedItem.draw(graphics);
		loadWestWindow();
		westWindow.posX = (westWindow.code + scrollX);
		westWindow.draw(graphics);
		loadCupboard();
		cupboardItem.posX = (cupboardItem.code + scrollX);
		cupboardItem.draw(graphics);
		loadWestDecoration();
		westDecoration.posX = (westDecoration.code + scrollX);
		westDecoration.draw(graphics);
		// Only one panel is shown per frame: the new medal first, then the bed, lamp, window and
		// decoration hints.
		if (progress[5] == 1) {// 刚得到勋章
			if (carvingImage == null) {
				carvingImage = loadImage("diaoxiang");
			}

			graphics.drawImage(carvingImage, 36, 34, 0);
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("得到", 50, 90, 0);
			graphics.drawString("金质斯芬达克斯勋章", 8, 105, 0);
		} else if (hintFlags[2] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("木质床", 40, 95, 0);
		} else if (hintFlags[3] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("欧式壁灯", 40, 95, 0);
		} else if (hintFlags[4] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("窗户紧闭", 40, 95, 0);
		} else if (hintFlags[0] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("装饰物", 40, 95, 0);
		}
	}

	
	private void drawHallScene()// 绘制场景1
	{
	    // While the puzzle is open, it replaces the whole room. A tile's cell gives its column
	    // code % 4 and its row code / 4; for example, code 6 is drawn at column 2, row 1.
	    if (this.progress[10] == 1)// 拼图面板
	      {
	        this.graphics.setColor(0, 0, 0);
	        this.graphics.fillRect(0, 0, screenWidth, screenHeight);
	        for (int i = 0; i < this.puzzlePieces.length; i++)
	        {
	          this.puzzlePieces[i].posX = (this.puzzlePieces[i].code % 4 * this.puzzlePieces[i].image.getWidth());
	          this.puzzlePieces[i].posY = (this.puzzlePieces[i].code / 4 * this.puzzlePieces[i].image.getHeight());
	          this.puzzlePieces[i].draw(this.graphics);
	        }
	        if ((this.exitConfirm) && (this.progress[10] == 1))
	        {
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          this.graphics.drawString("真的要退出拼图吗？", 15, 90, 0);
	          this.graphics.drawString("按*确定，任意键取消", 5, 105, 0);
	        }
	      }
	      else
	      {
	        loadClock();// 钟
	        clockItem.posX = (clockItem.code + scrollX);
	        clockItem.draw(graphics);
	        loadDial();//表盘
	        dialItem.posX = (dialItem.code + scrollX);
	        dialItem.draw(graphics);
	        // The cabinet appears only once the spring timer has passed 300 ticks.
	        if (elapsedTicks > 300) {
	          loadCabinet();
	          cabinetItem.posX = (cabinetItem.code + scrollX);
	          cabinetItem.draw(graphics);
	        }
	        loadEastWindow();// 窗户
	        eastWindow.posX = (eastWindow.code + scrollX);
	        eastWindow.draw(graphics);
	        if (waterItem != null)
	        {
	          waterItem.posX = (waterItem.code + scrollX);
	          waterItem.draw(graphics);
	        }
	        loadBigPicture();
	        bigPictureItem.posX = (bigPictureItem.code + scrollX);
	        bigPictureItem.draw(graphics);
	        loadBox();
	        boxItem.posX = (boxItem.code + scrollX);
	        boxItem.draw(graphics);
	        // Visibility is decided by progress[9], so this box appears only during cabinet entry.
	        updateCabinetPasswordBox();
	        passwordBox.posX = (passwordBox.code + scrollX);
	        passwordBox.draw(graphics);
	        if (passwordBox.visible)
	        {
	          for (int i = 0; i < this.enteredDigits.length; i++)
	          {
	            if (this.enteredDigits[i] != -1)
	            {
	              // Digit i is drawn at the box's left edge + 4 + (boxWidth/8) * i; for example, a
	              // 96-pixel box puts slot 3 at left + 40.
	              this.digitSprite.posX = ((screenWidth - this.passwordBox.image.getWidth()) / 2 + 4 + this.passwordBox.image.getWidth() / 8 * i);
	              this.digitSprite.mode = this.enteredDigits[i];
	              this.digitSprite.draw(this.graphics);
	            }
	          }
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          this.graphics.drawString("输入密码按#号键确认", 5, 95, 0);
	        }
	        else if (this.progress[3] == 1)// 显示镜子提示
	        {
	          if (this.mirrorImage == null) {
	            this.mirrorImage = loadImage("texie_mirror");
	          }
	          this.graphics.drawImage(this.mirrorImage, 36, 34, 0);
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          this.graphics.drawString("得到一个镜子", 26, 95, 0);
	        }
	        else if (this.progress[3] == 3)// 使用镜子后发现
	        {
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          // Joins the eight correctCode digits into one string. This is where the safe code
	          // for room 0 is revealed after the mirror is used.
	          String str = "";
	          for (int i = 0; i < this.correctCode.length; i++) {
	            str = str + String.valueOf(this.correctCode[i]);
	          }
	          this.graphics.drawString(str, 40, 95, 0);
	        }
	        else if (this.progress[1] == 1)// 获得制剂
	        {
	          if ( potionImage == null) {
	            potionImage = loadImage("texie_yaoshui");
	          }
	          graphics.drawImage(potionImage, 36, 34, 0);
	          graphics.setFont(smallFont);
	          graphics.setColor(187, 171, 93);
	          graphics.fillRect(0, 84, screenWidth, 3);
	          graphics.setColor(103, 102, 100);
	          graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          graphics.setColor(255, 255, 255);
	          graphics.drawString("获得一瓶药水", 36, 95, 0);
	        }
	        else if (this.hintFlags[1] == 1)
	        {
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          this.graphics.drawString("欧式木箱", 40, 95, 0);
	        }
	        else if (this.progress[2] == 9)//古董钟表
	        {
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          this.graphics.drawString("古董钟表", 40, 95, 0);
	        }
	        else if (this.progress[9] == 2)
	        {
	          this.graphics.setFont(smallFont);
	          this.graphics.setColor(187, 171, 93);
	          this.graphics.fillRect(0, 84, screenWidth, 3);
	          this.graphics.setColor(103, 102, 100);
	          this.graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
	          this.graphics.setColor(255, 255, 255);
	          this.graphics.drawString("密码错误", 40, 95, 0);
	        }
	      }
	  }
	
	
	

	private void drawDoorScene() {
		loadSouthLight(); // 壁灯
		southLight.posX = (southLight.code + scrollX);// 重新定位
		southLight.draw(graphics);
		loadDoor();// 大门
		doorItem.posX = (doorItem.code + scrollX);
		doorItem.draw(graphics);
		loadDecoration();// 装饰物
		decorationItem.posX = (decorationItem.code + scrollX);
		decorationItem.draw(graphics);
		// Panel priority: new key, then the lamp and decoration hints, then the creak after too
		// few knocks.
		if (progress[6] == 1) {// 刚得到钥匙
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("得到一把黑色钥匙", 17, 95, 0);
		} else if (hintFlags[3] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("欧式壁灯", 40, 95, 0);
		} else if (hintFlags[0] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("装饰物", 40, 95, 0);
		} else if (progress[6] == 9) {// 敲门次数还不够
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("门发出咯吱咯吱的声音", 4, 95, 0);
		}
	}
	
	private void drawLivingScene() {
		// The load calls reapply progress-based visibility and placement every frame before each
		// object is drawn.
		loadSafeCabinet();
		safeCabinet.posX = (safeCabinet.code + scrollX);
		safeCabinet.draw(graphics);
		loadDrink();
		drinkItem.posX = (drinkItem.code + scrollX);
		drinkItem.draw(graphics);
		if (smallFalaoItem != null) {
			smallFalaoItem.draw(graphics);
		}
		loadSmallPicture();
		smallPicture.posX = (smallPicture.code + scrollX);
		smallPicture.draw(graphics);
		loadTable();
		tableItem.posX = (tableItem.code + scrollX);
		tableItem.draw(graphics);// 桌子
		loadCandle();
		candleItem.posX = (candleItem.code + scrollX);
		candleItem.draw(graphics);
		loadChair();
		chairItem.posX = (chairItem.code + scrollX);
		chairItem.draw(graphics);
		updateSafePasswordBox();
		passwordBox.posX = (passwordBox.code + scrollX);
		passwordBox.draw(graphics);
		// The code panel takes priority over every other message in this room.
		if (passwordBox.visible) {
			for (int i = 0; i < enteredDigits.length; i++) {
				// 只显示已输入的数字0~9
				if (enteredDigits[i] != -1) {
					digitSprite.posX = ((screenWidth - passwordBox.image
							.getWidth()) / 2+ 4 + passwordBox.image.getWidth() / 8
							* i);// 按输入位置依次排列
					digitSprite.mode = enteredDigits[i];
					digitSprite.draw(graphics);
				}
			}
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("输入密码按#号键确认", 5, 95, 0);
		} else if (progress[4] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("获得一把椅子", 26, 95, 0);
		} else if (progress[0] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("得到一个烛台", 26, 95, 0);
		} else if (progress[7] == 1) {
			if (candleImage == null) {
				candleImage = loadImage("texie_zhutai");
			}

			graphics.drawImage(candleImage, 36, 34, 0);
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("得到一把黄色钥匙", 17, 95, 0);
		} else if (progress[8] == 99) {
			if (kingImage == null) {
				kingImage = loadImage("texie_king");
			}

			graphics.drawImage(kingImage, 36, 34, 0);
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("冲破重重关卡艾玛终于拿", 0, 90, 0);
			graphics.drawString("回王者之冠。她的目光定", 0, 105, 0);
			player.visible = false;
		} else if (progress[8] == 100) {
			if (kingImage == null) {
				kingImage = loadImage("texie_king");
			}

			graphics.drawImage(kingImage, 36, 34, 0);
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("格在斯芬达克斯勋章上，", 0, 90, 0);
			graphics.drawString("这神秘之物将带来什么？", 0, 105, 0);
			player.visible = false;
		} else if (progress[2] == 1) {
			if (fatiaoImage == null) {
				fatiaoImage = loadImage("texie_fatiao");
			}

			graphics.drawImage(fatiaoImage, 36, 34, 0);
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("得到一个发条", 26, 95, 0);
		} else if (hintFlags[0] == 1) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("装饰画", 40, 95, 0);
		} else if (hintFlags[5] == 9) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("奇怪的酒柜", 37, 95, 0);
		}
		else if (progress[5] == 3) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("酒柜向左移动，出现一", 4, 90, 0);
			graphics.drawString("个放有保险箱的暗格。", 4, 105, 0);
		} else if (progress[8] == 3) {
			graphics.setFont(smallFont);
			graphics.setColor(187, 171, 93);
			graphics.fillRect(0, 84, screenWidth, 3);
			graphics.setColor(103, 102, 100);
			graphics.fillRect(0, 87, screenWidth, screenHeight - 87);
			graphics.setColor(255, 255, 255);
			graphics.drawString("密码错误", 40, 95, 0);
		}

	}
	
	/**
	 * 更新玩家位置
	 */
	private void updatePlayer () {
			// Near the left edge, while moving left with room still to scroll, the background
			// scrolls 2 pixels and the hand's x is offset by its speed so the hand stays put.
			if (player.posX <= 8 && player.speedX < 0 && scrollX < 0)// 玩家接近左边界时滚动场景
			{
				scrollX += 2;
				player.posX -= player.speedX;// 玩家停在原处
			}
			// Hard stops at the left and top edges zero the speed on that axis.
			if (player.posX <= 0 && player.speedX < 0) {//玩家在边界
				player.speedX = 0;// 玩家不再移动
			}
			if (player.posY <= 0 && player.speedY < 0) {
				player.speedY = 0;
			}

			// The right-hand scroll is limited by this room's scrollLimits entry. For example,
			// room 1 with limit 32 scrolls for 16 frames before the hand itself moves on to the
			// edge.
			if ((player.posX >= screenWidth - player.bounds[0][2] - 8)
					&& (player.speedX > 0)
					&& (scrollX > -scrollLimits[currentScene])) {//场景比屏幕大才让屏幕跟着移动
				scrollX -= 2;
				player.posX -= player.speedX;
			}
			if (player.posX >= screenWidth - player.bounds[0][2]
					&& player.speedX > 0) {
				player.speedX = 0;
			}
			if (player.posY >= screenHeight - player.image.getHeight()
					&& player.speedY > 0) {
				player.speedY = 0;
			}
			// The edge checks must run first so update never moves the hand past the screen.
			player.update();
			player.draw(graphics);
	}
	
	
	/**
	 * 预览动画
	 */
	private void drawPreview() {
	    // One picture per stage: preview0 below frame 6, preview1 below 10, preview2 below 14.
	    // handleGameKey nulls the image at 6 and 10 to trigger the next load.
	    if (previewImage == null)// 分三次加载
	    {
	      if (frameCounter < 6) {
	        previewImage = loadImage("preview0");
	      } else if (frameCounter < 10) {
	        previewImage = loadImage("preview1");
	      } else if (frameCounter < 14) {
	        previewImage = loadImage("preview2");
	      }
	    }
	    graphics.setColor(0, 0, 0);
	    graphics.fillRect(0, previewImage.getHeight(), screenWidth, screenHeight - previewImage.getHeight());
	    graphics.drawImage(previewImage, 0, 0, 0);
	    if (this.storyLines == null) {
	      loadStoryText();
	    }
	    this.graphics.setColor(255, 255, 255);
	    this.scrollOffset = drawScrollableText(this.storyLines, 93, 2, frameCounter, smallFont, false);
	  }
	private void loadStoryText() {
	    this.storyLines = new String[15];
	    this.storyLines[0] = "  面前这硕大岩石群";
	    this.storyLines[1] = "默默的诉说着地球千";
	    this.storyLines[2] = "百年的变化，艾玛看";
	    this.storyLines[3] = "着它，对于此次深海";
	    this.storyLines[4] = "行动已经胸有成竹。";
	    this.storyLines[5] = "";
	    this.storyLines[6] = "  机关被启动，不明";
	    this.storyLines[7] = "的震动由岩石下方开";
	    this.storyLines[8] = "始向四处蔓延，沉睡";
	    this.storyLines[9] = "的奇迹逐渐被唤醒。";
	    this.storyLines[10] = "  巨石托起了一艘古";
	    this.storyLines[11] = "船，而岁月似乎并没";
	    this.storyLines[12] = "有在此留下痕迹，从";
	    this.storyLines[13] = "这一刻开始艾玛步入";
	    this.storyLines[14] = "她的探宝历程•••";
	  }
}
