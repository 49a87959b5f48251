/*
 * Checks how the app reacts to push intents: the toasts it shows, the requests it sends to a local
 * HTTP server, the notification it posts and the intent that notification opens. Each test starts
 * with a freshly prepared app, an emptied Phone.serverLog and a newly started server, and tearDown
 * stops that server so the next test can start its own. Phone.serverLog records each request as
 * its path, a space, then its query string.
 */
package com.fenvinix.opencakestore.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.hellogcm.app.CommonUtilities;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Push registration and messages, delivered through the app's receiver as Google's service would. */
@RunWith(GameRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Phone.prepare(app);
		Phone.serverLog.clear();
		server = Phone.startServer(app);
		// Fixes the email that the register request carries, so the registration test can compare
		// the whole logged request.
		CommonUtilities.GMAIL = "player@gmail.com";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Pushes one message, checks that the posted notification has the app's name as its title and
	 * is cancelled when tapped, and returns the intent that tapping would fire.
	 */
	private Intent notified(String message) {
		Phone.push(app, Phone.received("message", message));
		// Only a notification posted with id 0 is found by this lookup.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void registrationReachesTheServerAndUnregisteringFollowsIt() {
		// An unregister that comes before any registration must still toast, but it must send no
		// request.
		Phone.push(app, Phone.registration("unregistered", app.getPackageName()));
		assertEquals(app.getString(R.string.gcm_unregistered), ShadowToast.getTextOfLatestToast());
		assertTrue(Phone.serverLog.isEmpty());
		Phone.push(app, Phone.registration("registration_id", "id1"));
		// The email comes from CommonUtilities.GMAIL, which setUp fixed.
		assertEquals("[/gcm/register regId=id1&email=player@gmail.com]", Phone.serverLog.toString());
		assertTrue(ShadowLog.getLogsForTag("I2W").stream().anyMatch(l -> l.msg.endsWith("pushID: id1")));
		// The second unregister must send the stored id1 to the server and clear the on-server
		// flag.
		Phone.push(app, Phone.registration("unregistered", app.getPackageName()));
		assertEquals("/gcm/unregister regId=id1", Phone.serverLog.get(1));
		assertTrue(!GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void messageCutsItsIdAndOpensTheRunningGame() {
		// Only the last "@@" part is cut off: "Hi@@12@@7" becomes "Hi@@12". No other app's task is
		// set, so the game counts as running, and the returned intent has neither a component nor
		// an action.
		Intent intent = notified("Hi@@12@@7");
		assertEquals("Hi@@12", ShadowToast.getTextOfLatestToast());
		assertEquals(null, intent.getComponent());
		assertEquals(null, intent.getAction());
	}

	@Test
	public void linkMessageOpensTheLink() {
		Intent intent = notified("Sale http://localhost/sale");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/sale", intent.getDataString());
	}

	@Test
	public void messageOpensTheLauncherWhenAnotherAppOrNoneRuns() {
		// A task whose base activity belongs to another package means the game is not in front. An
		// empty task list also leads to the launcher activity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName("other.app", "other.app.Main");
		ShadowActivityManager tasks = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		tasks.setTasks(Collections.singletonList(task));
		Intent intent = notified("Hello");
		assertEquals(CommonUtilities.CLICK_NOTIFICATION_WILL_OPEN_ACTIVITY.getName(), intent.getComponent().getClassName());
		tasks.setTasks(Collections.emptyList());
		intent = notified("Hello");
		assertEquals(CommonUtilities.CLICK_NOTIFICATION_WILL_OPEN_ACTIVITY.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void deletedMessagesAndErrorsShowTheirStrings() {
		// The extra "3" must arrive as the number 3 in the gcm_deleted text.
		Phone.push(app, Phone.received("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertEquals(app.getString(R.string.gcm_deleted, 3), ShadowToast.getTextOfLatestToast());
		Phone.push(app, Phone.registration("error", "INVALID_SENDER"));
		assertEquals(app.getString(R.string.gcm_error, "INVALID_SENDER"), ShadowToast.getTextOfLatestToast());
		// SERVICE_NOT_AVAILABLE takes the recoverable path, so it shows gcm_recoverable_error and
		// not gcm_error.
		Phone.push(app, Phone.registration("error", "SERVICE_NOT_AVAILABLE"));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE")));
	}
}
