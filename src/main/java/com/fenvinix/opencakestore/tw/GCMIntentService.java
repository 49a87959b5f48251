/*
 * Handles GCM callbacks. On registration it passes the id to ServerUtilities and I2WAPI; on
 * unregistration it tells the server only if GCMRegistrar records the id as registered there.
 * Messages and deleted-message counts are shown through CommonUtilities.displayMessage and posted
 * as a notification. generateNotification splits the text at its first "http": the part before it
 * is shown, and the rest is opened as a URI when tapped. Without "http", a tap returns to the
 * app's task or opens the configured click activity. Every notification uses id 0, so each new one
 * replaces the last.
 */
package com.fenvinix.opencakestore.tw;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.hellogcm.app.CommonUtilities;
import com.google.android.gcm.hellogcm.app.ServerUtilities;
import com.torrobex.sdk.I2WAPI;

import java.util.List;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * The string passed to GCMBaseIntentService is the sender id it registers with.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_registered));
		ServerUtilities.register(context, registrationId);
		// The SDK is initialised with this context before trackPushID, the same init-first order
		// FirstActivity uses before its tracking calls.
		I2WAPI.getInstance().init(context);
		I2WAPI.getInstance().trackPushID(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities
				.displayMessage(context, getString(R.string.gcm_unregistered));
		// The server is asked to drop the id only when GCMRegistrar records it as registered
		// there; otherwise the callback is only logged.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	/**
	 * Holds the text after the last "@@" of the most recent message; only onMessage writes it.
	 */
	private static String NID;

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String message = intent.getStringExtra("message");
		// A message such as "Sale today@@42" is split at its last "@@": NID becomes "42" and the
		// shown text becomes "Sale today". Without "@@", the whole message is used.
		if (message.indexOf("@@") > -1) {
			NID = message.substring(message.lastIndexOf("@@") + 2);
			message = message.substring(0, message.lastIndexOf("@@"));
		}
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// The number of deleted messages is formatted into gcm_deleted and then shown and posted
		// like a normal message.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
		if (errorId != null) {
			if ("SERVICE_NOT_AVAILABLE".equals(errorId)) {
			} else if ("ACCOUNT_MISSING".equals(errorId)) {
			} else if ("AUTHENTICATION_FAILED".equals(errorId)) {
			} else if ("INVALID_PARAMETERS".equals(errorId)) {
			} else if ("INVALID_SENDER".equals(errorId)) {
			} else if ("PHONE_REGISTRATION_ERROR".equals(errorId)) {
			} else {
				Log.i(TAG, "Received error: " + errorId);
			}
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class decides the return value that controls retrying; this override only adds
		// the log and the on-screen message.
		return super.onRecoverableError(context, errorId);
	}

	private static void generateNotification(Context context, String message) {

		boolean isHttp = false;

		String showMessage;

		// For "New cakes http…", showMessage keeps "New cakes " (everything before the first
		// "http"), and the loop below parses the part from "http" onward as the view URI.
		if (message.indexOf("http") != -1) {
			showMessage = message.substring(0, message.indexOf("http"));
			isHttp = true;
		} else {
			showMessage = message;
		}
		Log.d("TEST", "showMessage = " + showMessage);
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Up to 30 running tasks are checked to see whether one is based in this app's package.
		List<RunningTaskInfo> mRunningTasks = mActivityManager
				.getRunningTasks(30);

		// Default target, kept when the task list is empty.
		Intent notificationIntent = new Intent(context,
				CommonUtilities.CLICK_NOTIFICATION_WILL_OPEN_ACTIVITY);

		// A URI message takes the first task and stops. Otherwise an empty intent is used once a
		// task based in this package is found; if none is, or no task runs, the click activity
		// from CommonUtilities is used.
		for (RunningTaskInfo amTask : mRunningTasks) {
			Log.d("TEST", "context.getPackageName() = " + context.getPackageName());
			Log.d("TEST",
					"amTask.baseActivity.getPackageName() = "
							+ amTask.baseActivity.getPackageName());
			if (isHttp) {
				Uri uri = Uri.parse(message.substring(message
						.indexOf("http")));
				notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
				break;
			} else if (amTask.baseActivity.getPackageName().equals(
					context.getPackageName())) {
				notificationIntent = new Intent();
				Log.d("TEST", "equals");
				break;
			} else {
				notificationIntent = new Intent(context,
						CommonUtilities.CLICK_NOTIFICATION_WILL_OPEN_ACTIVITY);
				Log.d("TEST", "not equals");
			}
		}
		// CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity
		// instead of stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(showMessage).setWhen(when)
				.setContentTitle(title).setContentText(showMessage).setContentIntent(intent).build();

		// AUTO_CANCEL removes the notification once it is tapped.
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 means each new notification replaces the previous one instead of adding
		// another.
		notificationManager.notify(0, notification);
	}
}
