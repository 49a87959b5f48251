/*
 * Sets up Robolectric's shadows as a phone would have them and plays the push service by answering
 * registration requests and delivering its broadcasts. It also runs a local HTTP server at the
 * app's server URL and drives the game with touches. await and idle do the pumping: every wait
 * idles the main looper and drains started services. catchExit and stop bracket a run, turning
 * System.exit into a recorded status and stopping leftover game threads.
 */
package com.fenvinix.opencakestore.tw;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the phone for the game: its account, tasks and media, Google's push service and the app's server. */
final class Phone {
	/**
	 * A thread-safe list, because the server's handler threads append to it while the test thread
	 * reads it.
	 */
	static final List<String> serverLog = new CopyOnWriteArrayList<String>();
	/**
	 * It is set on whichever thread calls System.exit and read by the test thread.
	 */
	static volatile Integer exitStatus;

	static void prepare(Application app) {
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@gmail.com", "com.google"));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, MainActivity.class);
		// The running-task list reports MainActivity as the base of its only task.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The shadow media player plays only sources it knows, so each raw sound is registered by
		// its resource URI as 500 ms long with no preparation delay.
		for (int id : new int[] { R.raw.logo, R.raw.new_title, R.raw.new_milk })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** The app server stand-in, at R.string.server_url: records and prints each request. */
	static HttpServer startServer(Application app) throws IOException {
		URL url = new URL(app.getString(R.string.server_url));
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		// Each request is logged as its path, a space and the decoded body, and answered with a
		// 200 and no body, which ServerUtilities counts as success.
		server.createContext(url.getPath(), exchange -> {
			String line = exchange.getRequestURI().getPath() + " "
					+ URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			serverLog.add(line);
			System.out.println("server received: " + line);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Runs the main looper, answers registration requests with an id and runs the app's GCM service. */
	static void idle(Application app) {
		shadowOf(Looper.getMainLooper()).idle();
		// Loops until no service start is pending: a registration request is answered with a new
		// random id, whose broadcast can start more services, and any other start runs in a newly
		// created GCMIntentService.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (GCMRegistrar.ACTION_REGISTER.equals(i.getAction()))
				push(app, registration("registration_id", "APA-" + UUID.randomUUID()));
			else
				Robolectric.buildService(GCMIntentService.class, i).create().get().onHandleIntent(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Google's push service's answer to a registration request, with one extra. */
	static Intent registration(String extra, String value) {
		return new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra(extra, value);
	}

	/** A message from Google's push service, with one extra. */
	static Intent received(String extra, String value) {
		return new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra(extra, value);
	}

	/** Delivers an intent of Google's push service through the app's receiver. */
	static void push(Application app, Intent intent) {
		// The app's package is added as the category, as the push service's broadcasts carry it.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		idle(app);
	}

	/** Starts FirstActivity as the launcher would, then the activity it starts. */
	static ActivityController<MainActivity> launch(Application app) {
		Robolectric.buildActivity(FirstActivity.class).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("started activity " + next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** A tap at screen pixels x, y; returns once the game took the press, or after 500 ms. */
	static void tap(Application app, Activity activity, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		View screen = activity.getWindow().getDecorView();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The game loop sets pointPX back to 0 after reading it, so this waits for the press to be
		// taken; after 500 ms the up event is sent anyway.
		await(app, 500, () -> KeyCodePerformer.pointPX == 0);
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Idles the main looper until the condition holds; false if it does not within ms. */
	static boolean await(Application app, int ms, BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each idle and 10 ms sleep; if it already holds, nothing
		// is idled.
		for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				return false;
			idle(app);
		}
		return true;
	}

	/** Lets System.exit report its status instead of ending the JVM; stop() undoes it. */
	@SuppressWarnings("removal")
	static void catchExit() {
		exitStatus = null;
		// Every other permission check passes; checkExit records the status and throws, so
		// System.exit comes back to its caller as an exception and the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	/** Ends the game threads that a launch started, and the exit catcher. */
	@SuppressWarnings({ "removal", "deprecation" })
	static void stop() throws InterruptedException {
		for (Thread t : threadsIn(MainControl.class)) {
			// Each thread found is stopped and joined for at most a second before the exit catcher
			// is removed.
			t.stop();
			t.join(1000);
		}
		System.setSecurityManager(null);
	}

	/** The threads that are running code of the given class now. */
	static List<Thread> threadsIn(Class<?> code) {
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals(code.getName())) {
					threads.add(t);
					// The break lists a thread only once, even when several of its frames belong
					// to the class.
					break;
				}
		return threads;
	}
}
