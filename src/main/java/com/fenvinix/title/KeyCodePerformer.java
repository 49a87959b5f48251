/*
 * Owns a device-sized back-buffer bitmap that the game draws on and the View that shows it, and
 * records touches in static fields that the game loops read and clear. The constructor builds the
 * view, makes it the activity's content and starts MainControl's thread. The game thread takes the
 * frame lock in getGraphics and keeps it while drawing; flushGraphics releases it briefly so
 * onDraw can copy a finished frame.
 */
package com.fenvinix.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinix.opencakestore.tw.MainActivity;
import com.fenvinix.opencakestore.tw.R;
import com.fenvinix.sound.MusicPlayer;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.lcdui.Graphics;

/** The game's view and touch state; touches are kept in the logical 320x480 coordinates. */
public class KeyCodePerformer {
	public Context context;
	public String[] linkArr;
	public String[] staffArr;
	// The credits' gradient, from the top colour to the bottom one.
	public int mupr = 255, mupg = 236, mupb = 200;
	public int mdownr = 240, mdowng = 150, mdownb = 170;
	public static int pointPX, pointPY, releaseRX, releaseRY, dragDX, dragDY;
	public static int screenX, screenY;
	public static MusicPlayer mp;
	public static int MusicVol = 100;
	public static boolean isMusic = true;
	public static boolean isPause;
	private final Bitmap screen;
	private final View view;
	private Graphics g;
	// Held by the game thread while it draws a frame, so the screen shows whole frames only.
	private final ReentrantLock frame = new ReentrantLock(true);

	public KeyCodePerformer(MainActivity activity) {
		context = activity;
		linkArr = activity.getResources().getStringArray(R.array.link);
		staffArr = activity.getResources().getStringArray(R.array.staff);
		screen = Bitmap.createBitmap(MainActivity.width, MainActivity.height, Bitmap.Config.ARGB_8888);
		view = new View(activity) {
			@Override
			protected void onDraw(Canvas canvas) {
				frame.lock();
				canvas.drawBitmap(screen, 0, 0, null);
				frame.unlock();
			}

			@Override
			public boolean onTouchEvent(MotionEvent e) {
				// Screen pixels are scaled to canvas units: on a 640-pixel-wide screen, a touch at
				// x 84 becomes 84 * 320 / 640 = 42.
				int x = (int) e.getX() * KeyCodePerformer.this.getWidth() / MainActivity.width;
				int y = (int) e.getY() * KeyCodePerformer.this.getHeight() / MainActivity.height;
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					pointPX = x;
					pointPY = y;
				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					releaseRX = x;
					releaseRY = y;
				} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
					dragDX = x;
					dragDY = y;
				}
				// Returning true keeps the gesture's later move and up events coming to this view.
				return true;
			}
		};
		activity.setContentView(view);
		new MainControl(this).start();
	}

	public static void setVolume() {
		MusicVol = isMusic ? 100 : 0;
	}

	public Graphics getGraphics() {
		// The first call takes the lock and keeps it, so it has to run on the game thread before
		// any flushGraphics.
		if (g == null) {
			frame.lock();
			g = new Graphics(screen);
		}
		return g;
	}

	public int getWidth() {
		return 320;
	}

	public int getHeight() {
		return 480;
	}

	public void flushGraphics() {
		frame.unlock();
		view.postInvalidate();
		frame.lock();
	}

	public void resetPointKey() {
		pointPX = 0;
		pointPY = 0;
	}

	public void resetKeyCode() {
		resetPointKey();
		releaseRX = releaseRY = dragDX = dragDY = 0;
	}
}
