/*
 * Runs the game under native graphics on a 360dp screen, reading the command script named by the
 * play property one line at a time. Each command launches the game if needed, acts, and reports
 * new toasts and notifications; the line is then echoed with the flow and music volume. The loop
 * stops after a caught System.exit, and the finally block always stops the game threads and the
 * server.
 */
package com.fenvinix.opencakestore.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: runs the game as a phone would, reading commands from the file that -Dplay names. */
@RunWith(GameRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> main;
	private int toasts;
	private Notification shown;

	@Test
	public void play() throws Exception {
		List<String> commands = Files.readAllLines(Paths.get(System.getProperty("play")));
		ShadowLog.stream = System.out;
		Phone.prepare(app);
		HttpServer server = Phone.startServer(app);
		Phone.catchExit();
		try {
			for (String line : commands) {
				// A line splits at its first space into a command and an argument; blank lines and
				// lines starting with # are skipped.
				String[] w = line.trim().split(" ", 2);
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				run(w[0], w.length > 1 ? w[1] : "");
				System.out.println("> " + line.trim() + "  (flow " + MainControl.flow + ", music volume " + KeyCodePerformer.MusicVol + ")");
				if (Phone.exitStatus != null) {
					System.out.println("game called System.exit(" + Phone.exitStatus + ")");
					break;
				}
			}
		} finally {
			Phone.stop();
			server.stop(0);
		}
	}

	private void run(String command, String arg) throws Exception {
		if (command.equals("flow")) {
			// flow only sets the field and launches nothing, so it can pick the first screen
			// before the game starts.
			MainControl.flow = Integer.parseInt(arg);
			return;
		}
		if (main == null) {
			main = Phone.launch(app);
			// The first other command launches the game and gives it 300 ms to start.
			idle(300);
		}
		switch (command) {
		case "tap":
			String[] xy = arg.split(" ");
			// Coordinates here are screen pixels, not canvas units.
			Phone.tap(app, main.get(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			break;
		case "wait":
			idle(Integer.parseInt(arg));
			break;
		case "shot":
			View decor = main.get().getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(b));
			// The decor view, ad included, is drawn into a bitmap and saved as target/<arg>.png.
			try (FileOutputStream out = new FileOutputStream("target/" + arg + ".png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot target/" + arg + ".png");
			break;
		case "push":
			Phone.push(app, Phone.received("message", arg));
			break;
		case "push-deleted":
			Phone.push(app, Phone.received("message_type", "deleted_messages").putExtra("total_deleted", arg));
			break;
		case "push-error":
		// Both error commands send a registration answer whose error extra is the argument.
		case "push-recoverable":
			Phone.push(app, Phone.registration("error", arg));
			break;
		case "unregister":
			Phone.push(app, Phone.registration("unregistered", app.getPackageName()));
			break;
		case "pause":
			main.pause();
			break;
		case "resume":
			main.resume();
			break;
		case "back":
			boolean consumed = main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			System.out.println("back consumed " + consumed + ", finishing " + main.get().isFinishing());
			break;
		default:
			throw new IllegalArgumentException("unknown command " + command);
		}
		report();
	}

	private void idle(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Idles at least once, even for 0 ms, and stops early once the game has exited.
		do {
			Phone.idle(app);
			report();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end && Phone.exitStatus == null);
	}

	private void report() {
		// Toasts are counted, so each rise in the count prints the latest text once.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		// Only notification id 0 is watched, and it is printed whenever a different object is
		// posted under it.
		if (n != null && n != shown) {
			shown = n;
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			System.out.println("notification: ticker=" + n.tickerText + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " intent action=" + i.getAction()
					+ " data=" + i.getData() + " component=" + i.getComponent());
		}
	}
}
