/*
 * Runs the title and menu screen on the calling thread until `sleeping` becomes true. Both
 * constructors lay out positions from the `KeyCodePerformer` screen offset, load the sprites and
 * the `RollMenu`, start the looping title music and begin in flow 3, the start-game screen. Each
 * pass of `run()` reads touch input in `pointerWork()`, advances animation counters in `data()`,
 * draws with `gamePaint()`, pads the frame and flushes. Choosing an option sets `selectIndex` and
 * `goNextStage`, and `gamePaint()` then fades out before leaving through `MainControl.flow = 4` or
 * `System.exit`. Music players and touch coordinates are shared through static fields of
 * `KeyCodePerformer` and `MainGame`.
 */
package com.fenvinix.game;

import com.fenvinix.opencakestore.tw.R;
import com.fenvinix.sound.MusicPlayer;
import com.fenvinix.title.Info;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.Logo360;
import com.fenvinix.title.MainControl;
import com.fenvinix.title.RollMenu;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.map.Map;
import kiwi.database.newsprite.NewSprite;

//選單介面
public class MainSelect {

	// 遊戲流程
	private static final short GF_GAMEFLOW1 = 1; // 一般選單
	/**
	 * Flow 3 is the initial state set by `intSet()`, and a touch moves it to flow 2. Flow 1
	 * reaches flow 2 through `special_open()`.
	 */
	private static final short GF_GAMEFLOW2 = 2; // 主遊戲選單
	private static final short GF_GAMEFLOW3 = 3; // 遊戲開始
	private static final short GF_GAMEFLOW4 = 4; // 重新開始遊戲

	/**
	 * Timestamps of one frame's work, measured in `run()`; `dtime` decides how long `sleep()`
	 * waits.
	 */
	long delayst = 0, delayet = 0, dtime = 0;

	long testdelayst = 0, testdelayet = 0, testdtime = 0;

	/**
	 * `gameFlow` picks the branch taken in `pointerWork`, `data` and `gamePaint`. A touch in flow
	 * 4 returns to whatever `gameFlowTemp` holds.
	 */
	private short gameFlow = 0;
	private short gameFlowTemp = 0;

	/**
	 * Frame counters that cycle through 0–17 in `data()`. They make the start and restart sprites
	 * blink.
	 */
	private int GF3Time;
	private int GF4Time;

	/**
	 * Screen offset copied in `Screen240()`; every other position is derived from it.
	 */
	private int bgX, bgY;

	int center;

	private int startGameSprX, startGameSprY;

	private int restartGameSprX, restartGameSprY;

	long st = 0;
	long st2 = 0;
	long et = 0;
	long et2 = 0;
	long et3 = 0;

	private int menuX, menuY;

	private int tempMenuSprX, tempMenuSprY;

	private Sprite restartGameSpr;

	private int releaseX, releaseY;

	private int dragX, dragY;

	/**
	 * Arrow sprite whose frame sequence (0, 1 or 2) follows `pressArrowActIndex`.
	 */
	private NewSprite pressArrowSpr;
	private int pressArrowActIndex;
	/**
	 * Frames since the last accepted touch. Touches count only when it is at least 5, so holding a
	 * finger acts at most once every five frames; it wraps at 1000.
	 */
	private int pressTimeCount;
	private int arrowState;
	private int arrowturnstate;

	private NewSprite coveritem1;
	private int coveritem1X, coveritem1Y;

	private boolean isPhoneCall;
	private int isPhoneCall2;
	private boolean isSaveData;
	private int phoneCallTime;

	private Sprite startGameSpr;

	public RollMenu menu;
	private Sprite tempMenuSpr;
	/**
	 * Set by `startGame` and `exitGame`. In flow 2 it makes `gamePaint` run the fade-out, whose
	 * ending depends on `selectIndex`.
	 */
	private boolean goNextStage;
	private boolean sleeping;
	private boolean isGamePause;

	/**
	 * Holds 0 for start, 2 for info and 5 for exit. `gamePaint` and `special_close` branch on it.
	 */
	private int selectIndex;
	private int pointX;
	private int pointY;

	changeStage cs;
	private boolean openON;
	private boolean closeON;
	Graphics g;
	KeyCodePerformer kcp;
	Map map1;

	RecordUsed RU;
	Logo360 L360;

	private long testTime;

	/**
	 * The order matters: `Screen240()` must fill the offsets before `dataLoad()` positions the
	 * sprites, and `intSet()` then sets the first flow. This version sets no `map1`.
	 */
	public MainSelect(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;// 建立繪圖資料
		cs = new changeStage(kcp, g);
		Screen240();
		dataLoad(); // 資料載入
		intSet();
	}

	/**
	 * Also creates the shared effect-sound player on `MainGame` at the current music volume,
	 * without repeat.
	 */
	public MainSelect(KeyCodePerformer kcp, Graphics g, Map map1) {
		this.kcp = kcp;
		this.g = g;// 建立繪圖資料
		this.map1 = map1;
		cs = new changeStage(kcp, g);
		Screen240();
		dataLoad(); // 資料載入
		intSet();
		MainGame.effectmusicPlayer = new MusicPlayer(kcp.context);
		MainGame.effectmusicPlayer.initPlayer(R.raw.new_milk);
		MainGame.effectmusicPlayer.setVolume(KeyCodePerformer.MusicVol);
		MainGame.effectmusicPlayer.setRepeat(false);

	}

	// 載入圖片與選單物件
	private void dataLoad() {

		try {

			// 重新開始遊戲圖片
			Image temp_img = Image.createImage("/images/note_continue.png");
			// The width is halved, so the strip holds two frames side by side. `tempMenuSpr` below
			// is cut into four rows, one per menu option.
			restartGameSpr = new Sprite(temp_img, temp_img.getWidth() / 2, temp_img.getHeight());
			// 開始遊戲圖片
			temp_img = Image.createImage("/images/cover_button2.png");
			startGameSpr = new Sprite(temp_img, temp_img.getWidth() / 2, temp_img.getHeight());
			// 選單白框圖片
			temp_img = Image.createImage("/images/cover_button1.png");
			tempMenuSpr = new Sprite(temp_img, temp_img.getWidth(), (temp_img.getHeight() / 4));

		} catch (IOException e) {
		}

		restartGameSpr.setPosition(restartGameSprX, restartGameSprY);

		// Centres the sprite vertically in a 480-pixel height; a 60-pixel sprite lands at y = (480
		// − 60) / 2 = 210.
		startGameSpr.setPosition(startGameSprX, getCenter(480, startGameSpr.getHeight()));
		tempMenuSpr.setPosition(bgX + 21, bgY + 21);
		tempMenuSpr.setVisible(false);
		// 初始化選單
		menu = new RollMenu();
		menu.initial(bgX + 21, bgY + 45, "/images/cover_button0.png", 1, 4);
		menu.setMenu(new byte[] { 0, 1, 2, 3 });
		menu.setMenuHori(false);
		// This clip rectangle is also the touch area tested in `pointerWork()`.
		menu.setMenuClip(menuX, menuY, 42, 155);

		pressArrowSpr = NewSprite.getNewSprite("cover_item1", "/newsprite/");
		pressArrowSpr.setFrameSequenceData(0);
		pressArrowSpr.setPosition(bgX, bgY);

		// 背景音樂
		titleMusic();

	}

	private void intSet() {
		arrowState = 0;
		gameFlow = GF_GAMEFLOW3;
	}

	// 有關重新遊戲圖片 預設0 1
	// 依計時切換 Frame
	private void restartGameSprAct() {

		// Frame 1 shows for counter values 0–4 and frame 0 for 5–17, which gives an 18-frame
		// blink.
		if (GF4Time >= 5)
			restartGameSpr.setFrame(0);
		else
			restartGameSpr.setFrame(1);
	}

	// tempMenuSpr
	// 有關選單完成白框 預設0 1 2 3
	private void tempMenuSprAct() {

		// The highlight is hidden whenever `rollOver()` is false, and its frame always tracks the
		// current selection.
		if (!menu.rollOver())
			tempMenuSpr.setVisible(false);

		tempMenuSpr.setFrame(menu.getSelect());
	}

	/**
	 * Also leaves the result in the field `center`.
	 */
	private int getCenter(final int canvasValue, final int sprValue) {
		center = (canvasValue - sprValue) / 2;
		return center;
	}

	// 有關開始遊戲圖片 預設0 1
	// 依計時切換 Frame
	private void startGameSprAct() {

		if (GF3Time >= 5)
			startGameSpr.setFrame(1);
		else
			startGameSpr.setFrame(0);
	}

	/**
	 * Sets the arrow animation only while `rollOver()` is false: up (`arrowState` 2) gives index 1
	 * and down (1) gives index 2. In every other case both values return to 0.
	 */
	private void arrowdet() {
		/*
		 * arrowState 0:閒置 1:下箭頭 2:上箭頭
		 */
		if (!menu.rollOver() && arrowState == 2) {
			arrowturnstate = 2;
			pressArrowActIndex = 1;
		} else if (!menu.rollOver() && arrowState == 1) {
			arrowturnstate = 1;
			pressArrowActIndex = 2;
		} else {
			pressArrowActIndex = 0;
			arrowturnstate = 0;
		}
	}

	// 不斷去執行裡面每個動作，直到 sleeping 為 true
	public void run() {
		// 設一個while loop，當 sleeping 為 true時，loop無法動作
		while (!sleeping) {
			// Any exception in a frame is printed and the loop continues with the next frame.
			try {

				delayst = System.currentTimeMillis();
				// 將觸控的資料轉回來
				pointerWork();
				// 資料，執行動畫圖片的切換
				data();
				// 繪圖
				gamePaint(g);

				delayet = System.currentTimeMillis();
				dtime = delayet - delayst;

				// delay 的時間
				sleep();

				kcp.flushGraphics();// 畫布更新
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// 延遲
	public void sleep() {
		// Pads each frame to at least 10 ms. For example, `dtime` 4 sleeps 6 ms, while 10 or more
		// does not sleep.
		try {
			// 30幀==>33 40幀==>25
			if (dtime < 10) {
				Thread.sleep(10 - dtime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 選單按鍵與XY軸的判斷
	private void pointerWork() {
		// 設定得到觸控的 X Y軸
		pointX = KeyCodePerformer.pointPX;
		// Touch coordinates come from `KeyCodePerformer` statics, and `kcp.resetPointKey()` is
		// called after every pass.
		pointY = KeyCodePerformer.pointPY;
		releaseX = KeyCodePerformer.releaseRX;
		releaseY = KeyCodePerformer.releaseRY;
		dragX = KeyCodePerformer.dragDX;
		dragY = KeyCodePerformer.dragDY;

		pressTimeCount++;

		if (pressTimeCount >= 1000)
			pressTimeCount = 0;
		// 設定觸控的範圍，如果不設 此值則 整個螢幕都是觸控範圍

		// 如果遊戲流程 gameFlow 為 2的時候 表示 遊戲主要選單
		if (gameFlow == GF_GAMEFLOW2) {
			// 如果是按 上箭頭按扭
			if (pointX >= bgX + 1 && pointX <= (bgX) + 57 && pointY >= (bgY) - 20 && pointY <= (bgY) + 60
					&& pressTimeCount >= 5) {

				// The arrow regions are tested before the menu clip. A touch at y = `bgY`+215 lies
				// in both the down arrow (208–300) and the menu (71–226), and is taken as the down
				// arrow.
				if (menu.rollOver()) {
					arrowState = 2;
					menu.previousOption();// 選單 上移
				} else
					arrowState = 0;

				pressTimeCount = 0;
				MainGame.effectMusic();
			}
			// 如果是按 下箭頭按扭
			else if (pointX >= bgX + 0 && pointX <= (bgX) + 16 + 57 && pointY >= (bgY) + 208
					&& pointY <= (bgY) + 300 && pressTimeCount >= 5) {
				if (menu.rollOver()) {
					arrowState = 1;
					menu.nextOption(); // 選單 下移
				} else
					arrowState = 0;

				MainGame.effectMusic();
				pressTimeCount = 0;

			}
			// 表示觸控範圍，選單長寬
			else if (pointX >= menu.getMenuX() && pointX <= menu.getMenuX() + menu.getMenuClipW()
					&& pointY >= menu.getMenuY() && pointY <= menu.getMenuY() + menu.getMenuClipH()
					&& pressTimeCount >= 5) {
				// The effect sound plays for every accepted menu touch, even when no option
				// matches.
				MainGame.effectMusic();
				// 哪個選單被選中
				// 開始遊戲按鍵
				if (menu.getSelect() == 0 && menu.rollOver()) {
					tempMenuSpr.setVisible(true);
					selectIndex = 0;
					startGame();
					// The title music is closed at once; the fade to the next stage then runs in
					// `gamePaint`.
					KeyCodePerformer.mp.closePlayer();

				} else if (menu.getSelect() == 1 && menu.rollOver()) {
					// 表示背景音樂是暫停的
					if (KeyCodePerformer.mp.getVolume() == 0) {
						// `KeyCodePerformer.setVolume()` runs before `MusicVol` is read, and the
						// new value is applied to both the title and effect players. A visible
						// highlight marks music switched on.
						KeyCodePerformer.isMusic = true;
						KeyCodePerformer.setVolume();
						tempMenuSpr.setVisible(true);
						KeyCodePerformer.mp.setVolume(KeyCodePerformer.MusicVol);
						MainGame.effectmusicPlayer.setVolume(KeyCodePerformer.MusicVol);
					}
					else if (KeyCodePerformer.mp.getVolume() != 0) {

						KeyCodePerformer.isMusic = false;
						KeyCodePerformer.setVolume();
						tempMenuSpr.setVisible(false);
						KeyCodePerformer.mp.setVolume(KeyCodePerformer.MusicVol);
						MainGame.effectmusicPlayer.setVolume(KeyCodePerformer.MusicVol);
					}

				} else if (menu.getSelect() == 2 && menu.rollOver()) {
					tempMenuSpr.setVisible(true);
					selectIndex = 2;
					// `Info.run()` blocks this thread. `sleeping` is cleared again before
					// returning, so this loop carries on afterwards.
					sleeping = true;
					Info IFCanvas = new Info(kcp, g);
					IFCanvas.run();
					sleeping = false;
					tempMenuSpr.setVisible(false);
				}

				// exit
				else if (menu.getSelect() == 3 && menu.rollOver()) {
					tempMenuSpr.setVisible(true);
					selectIndex = 5;
					exitGame();
					KeyCodePerformer.mp.closePlayer();
				}

				pressTimeCount = 0;
			}

		}
		// 如果遊戲流程 gameFlow 為 3 的時候 表示 顯示開始遊戲畫面
		else if (gameFlow == GF_GAMEFLOW3) {
			// A touch at x = 0 or y = 0 is ignored here, since zero coordinates are treated as no
			// touch.
			if (pointX != 0 && pointY != 0 && pressTimeCount >= 5) {
				gameFlow = GF_GAMEFLOW2;
				pressTimeCount = 0;
			}
		}
		// 如果遊戲流程 gameFlow 為 4 的時候
		else if (gameFlow == GF_GAMEFLOW4) {
			if (pointX != 0 && pointY != 0 && pressTimeCount >= 5) {

				// Closing first means the old title player is released before `titleMusic()`
				// replaces it.
				closeMusic();
				titleMusic();

				gameFlow = gameFlowTemp;
				isGamePause = false;
				pressTimeCount = 0;
			}
		}

		kcp.resetPointKey();

	}

	// 當選單時，按下 開始遊戲 的函式
	private void startGame() {
		// All three actions only set `goNextStage`; `selectIndex` decides what the fade-out leads
		// to.
		goNextStage = true;
	}

	// 當選單時，按下 遊戲復原 的函式
	private void loadGame() {
		goNextStage = true;
	}

	// 遊戲離開
	private void exitGame() {
		goNextStage = true;
	}

	// 遊戲資料
	private void data() {

		// 遊戲狀態1
		if (gameFlow == GF_GAMEFLOW1) {
			tempMenuSprAct();// menu 的動Frame
		}

		// 選單選擇
		else if (gameFlow == GF_GAMEFLOW2) {
			tempMenuSprAct();
			arrowdet();

		}

		else if (gameFlow == GF_GAMEFLOW3) {

			// 計時，值在 0~17 間循環
			GF3Time++;
			if (GF3Time >= 18)
				GF3Time = 0;

			startGameSprAct();// 開始遊戲的動Frame
		}

		else if (gameFlow == GF_GAMEFLOW4) {

			// 計時，值在 0~17 間循環
			GF4Time++;
			if (GF4Time >= 18)
				GF4Time = 0;

			restartGameSprAct();// 重新遊戲的動Frame

		}

	}

	// 結束 程式
	private void stop() {
		System.exit(0);
		if (KeyCodePerformer.mp != null) {
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
		}

	}

	/**
	 * Clears the screen to black each frame, then draws the current flow. In flow 1 a completed
	 * `drawAllBlack` opens the menu. In flow 2 a pending `goNextStage` fades out; for any choice
	 * but exit, a finished fade closes the music, stops the loop and sets `MainControl.flow` to 4.
	 */
	public void gamePaint(final Graphics g) {
		// 畫底色
		g.setColor(0x000000);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
		// 遊戲流程選單1
		if (gameFlow == GF_GAMEFLOW1) {
			map1.paint(g, 0, 0, 100);
			if (pressArrowActIndex == 0) {
				pressArrowSpr.setFrameSequenceData(0);
			} else if (pressArrowActIndex == 1) {
				pressArrowSpr.setFrameSequenceData(1);
			} else if (pressArrowActIndex == 2) {
				pressArrowSpr.setFrameSequenceData(2);
			}
			pressArrowSpr.paint(g);
			menu.paintMenu(g);
			tempMenuSpr.paint(g);

			if (cs.drawAllBlack(12)) {
				openON = true;
			}

			if (openON) {
				special_open();
			}
		}
		// 遊戲主要選單
		else if (gameFlow == GF_GAMEFLOW2) {
			map1.paint(g, 0, 0, 100);

			if (pressArrowActIndex == 0) {
				pressArrowSpr.setFrameSequenceData(0);
			} else if (pressArrowActIndex == 1) {
				pressArrowSpr.setFrameSequenceData(1);
			} else if (pressArrowActIndex == 2) {
				pressArrowSpr.setFrameSequenceData(2);
			}
			pressArrowSpr.paint(g);
			menu.paintMenu(g);
			tempMenuSpr.paint(g);
			if (goNextStage) {
				if (selectIndex == 5) {
					// Exit fades with `false` and finishes through `closeON` and
					// `special_close()`.
					if (cs.drawDisBlack(12, false))
						closeON = true;
				} else {
					if (cs.drawDisBlack(12, true)) {
						closeMusic();
						sleeping = true;
						MainControl.flow = 4;
					}
				}

			}
			if (closeON) {
				special_close();
			}
		}
		// 遊戲開始
		else if (gameFlow == GF_GAMEFLOW3) {
			map1.paint(g, 0, 0, 100);
			startGameSpr.paint(g);
			if (closeON) {
				special_close();
			}
		} else if (gameFlow == GF_GAMEFLOW4) {
			restartGameSpr.paint(g);
		}
	}

	// 展開圖片的黑色
	private void special_open() {
		// Only flow 1 changes, to flow 2; `openON` is cleared so this runs once per fade.
		kcp.resetKeyCode();
		if (gameFlow == 1) {
			gameFlow = 2;
		}

		openON = false;
	}

	// 關閉圖片的黑色
	private void special_close() {
		// Acts only in flow 2: `selectIndex` 0 or 1 goes to the next stage and 5 ends the program.
		// `closeON` is cleared in every case.
		if (gameFlow == 2 && (selectIndex == 0 || selectIndex == 1)) {
			nextStage();

		} else if (gameFlow == 2 && (selectIndex == 5)) {
			stop();

		}
		closeON = false;
	}

	// 該功能下一關
	private void nextStage() {
		// Stops `run()` and hands control to flow 4 of `MainControl`.
		kcp.resetKeyCode();
		closeMusic();
		sleeping = true;
		MainControl.flow = 4;
	}

	// 背景音樂
	private void titleMusic() {
		// Replaces the shared player, which loops at the current volume.
		KeyCodePerformer.mp = new MusicPlayer(kcp.context, R.raw.new_title);

		KeyCodePerformer.mp.setRepeat(true);
		KeyCodePerformer.mp.setVolume(KeyCodePerformer.MusicVol);
		KeyCodePerformer.mp.getPlayer().start();
	}

	private void closeMusic() {
		if (KeyCodePerformer.mp != null) {
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
		}
	}

	/**
	 * Must run before `dataLoad()`, because sprite and menu positions are read from these fields.
	 */
	public void Screen240() {
		bgX = KeyCodePerformer.screenX;
		bgY = KeyCodePerformer.screenY;
		menuX = bgX + 21;
		menuY = bgY + 71;
		startGameSprX = bgX + 70;
		startGameSprY = bgY + 160;
		restartGameSprX = bgX + 149;
		restartGameSprY = bgY + 175;

	}

}
