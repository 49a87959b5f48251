/*
 * Each test launches the real activities under Robolectric and lets the game's own thread run. It
 * drives the game through Phone with taps, lifecycle calls and looper idling, then polls static
 * game state until it matches or 8 s pass. setUp resets the statics that outlive a test and
 * prepares Phone; tearDown stops the game threads.
 */
package com.fenvinix.opencakestore.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvinix.game.MainGame;
import com.fenvinix.title.Info;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.fenvinix.title.RollMenu;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import javax.microedition.lcdui.Graphics;

import kiwi.database.map.Map;

/** The screens, run on the game's own thread; a 640x960 phone is twice the 320x480 canvas. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi")
public class GameTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		Phone.prepare(app);
		Phone.catchExit();
		// Flow 5 makes a launch start at the title menu, the flow turnFrame hands over to, with
		// its cover map already loaded.
		MainControl.flow = 5;
		MainControl.mainSelectMap = Map.getMap("cover.map", "/newsprite/", 320, 480);
		KeyCodePerformer.isMusic = true;
		KeyCodePerformer.MusicVol = 100;
		KeyCodePerformer.mp = null;
	}

	@After
	public void tearDown() throws InterruptedException {
		Phone.stop();
	}

	private void tap(int x, int y) throws InterruptedException {
		Thread.sleep(150);
		// The phone is 640 pixels wide for 320 canvas units, so points are doubled: tap(42, 150)
		// sends 84, 300, and KeyCodePerformer scales that back. The sleeps give the game thread
		// frames in which to react.
		Phone.tap(app, main.get(), x * 2, y * 2);
		Thread.sleep(150);
	}

	/** Launches the game and taps the title's start, which opens the menu. */
	private void openMenu() throws InterruptedException {
		main = Phone.launch(app);
		tap(160, 240);
	}

	private boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		return Phone.await(app, 8000, condition);
	}

	private boolean running(Class<?> screen) {
		// True while any thread has a frame of the class on its stack, that is, while the screen's
		// loop is active.
		return !Phone.threadsIn(screen).isEmpty();
	}

	@Test
	public void launchOpensTheGameWindowAfterTheAd() throws InterruptedException {
		// Flow 7 is the logo, so this launch goes through the logo screen.
		MainControl.flow = 7;
		ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.get().isFinishing());
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Child 1 of the content frame has to be the ad banner, pinned to the top.
		ViewGroup content = main.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(1) instanceof AdView);
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams()).gravity);
		// With no stored id, GCMActivity asks for one, and the request shows up as a started
		// registration service.
		assertEquals(GCMRegistrar.ACTION_REGISTER, shadowOf(app).getNextStartedService().getAction());
		assertTrue(ShadowLog.getLogsForTag("I2W").stream().anyMatch(l -> l.msg.endsWith("event: open null")));
		assertTrue(await(() -> MainActivity.onkcp));
	}

	@Test
	public void logoAndTransitionLeadToTheTitleMenu() throws InterruptedException {
		MainControl.flow = 7;
		// With no cover map preloaded, the logo step has to load both maps before flow reaches 6,
		// then start the looping title music by flow 5.
		MainControl.mainSelectMap = null;
		main = Phone.launch(app);
		assertTrue(await(() -> MainControl.flow == 6));
		assertTrue(MainControl.mainSelectMap != null && MainControl.mainGameMap != null);
		assertTrue(await(() -> MainControl.flow == 5 && KeyCodePerformer.mp != null));
		assertTrue(KeyCodePerformer.mp.getPlayer().isLooping());
	}

	@Test
	public void menuRollsAndTogglesTheMusic() throws InterruptedException {
		openMenu();
		// A tap at y 250 rolls the menu on by one option and plays the effect sound; each tap at y
		// 150 then acts on that option, moving both players between volume 0 and 100.
		tap(42, 250);
		assertTrue(MainGame.effectmusicPlayer.getPlayer().isPlaying());
		tap(42, 150);
		assertTrue(await(() -> KeyCodePerformer.mp.getVolume() == 0 && MainGame.effectmusicPlayer.getVolume() == 0));
		tap(42, 150);
		assertTrue(await(() -> KeyCodePerformer.mp.getVolume() == 100 && MainGame.effectmusicPlayer.getVolume() == 100));
	}

	@Test
	public void startGameFadesIntoTheGameMap() throws InterruptedException {
		openMenu();
		tap(42, 150);
		assertTrue(await(() -> MainControl.flow == 4 && running(MainGame.class)));
		assertEquals(null, KeyCodePerformer.mp);
	}

	@Test
	public void creditsEndOnATap() throws InterruptedException {
		openMenu();
		// Two rolls on from the start option reach the credits, which run in Info's code.
		tap(42, 250);
		tap(42, 250);
		tap(42, 150);
		assertTrue(await(() -> running(Info.class)));
		assertEquals("1.0", MainActivity.pi.versionName);
		Thread.sleep(300);
		tap(160, 240);
		assertTrue(await(() -> !running(Info.class)));
		assertEquals(5, MainControl.flow);
	}

	@Test
	public void exitWrapsAroundToTheLastOptionAndExits() throws InterruptedException {
		openMenu();
		// A tap at y 40 rolls back one option, wrapping from the first to the last, which exits
		// with status 0 as caught by catchExit.
		tap(42, 40);
		tap(42, 150);
		assertTrue(await(() -> Phone.exitStatus != null));
		assertEquals(0, (int) Phone.exitStatus);
	}

	@Test
	public void musicSettingScreenTurnsMusicOff() throws InterruptedException {
		MainControl.flow = 0;
		main = Phone.launch(app);
		// 225, 240 lies inside MusicSet's OFF box.
		tap(225, 240);
		assertTrue(await(() -> MainControl.flow != 0));
		assertFalse(KeyCodePerformer.isMusic);
		assertEquals(0, KeyCodePerformer.MusicVol);
	}

	@Test
	public void pauseStopsTheMusicAndBackIsConsumed() throws InterruptedException {
		main = Phone.launch(app);
		assertTrue(await(() -> KeyCodePerformer.mp != null && KeyCodePerformer.mp.getPlayer().isPlaying()));
		main.pause();
		// Pausing sets isPause and pauses the title music; resuming plays it again.
		assertTrue(KeyCodePerformer.isPause);
		assertFalse(KeyCodePerformer.mp.getPlayer().isPlaying());
		main.resume();
		assertTrue(KeyCodePerformer.mp.getPlayer().isPlaying());
		assertTrue(main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(main.get().isFinishing());
	}

	@Test
	public void menuRollsOneOptionWithWrapAroundOverEightFrames() {
		RollMenu menu = new RollMenu();
		menu.initial(21, 45, "/images/cover_button0.png", 1, 4);
		menu.setMenu(new byte[] { 0, 1, 2, 3 });
		menu.setMenuClip(21, 71, 42, 155);
		Graphics g = new Graphics(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// From index 0, previousOption wraps to 3, whose byte is 3; nextOption later wraps back to
		// 0.
		menu.previousOption();
		assertEquals(3, menu.getSelect());
		// For this image a roll takes exactly eight paintMenu calls: seven leave an offset and the
		// eighth clears it.
		for (int i = 0; i < 7; i++)
			menu.paintMenu(g);
		assertFalse(menu.rollOver());
		menu.paintMenu(g);
		assertTrue(menu.rollOver());
		menu.nextOption();
		assertEquals(0, menu.getSelect());
	}
}
