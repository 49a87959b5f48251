/*
 * Holds the values the push code shares: the sender id that GCMActivity registers with, the
 * account name that ServerUtilities sends, the activity class in
 * CLICK_NOTIFICATION_WILL_OPEN_ACTIVITY, and a helper that shows a long toast from any thread.
 */
package com.google.android.gcm.hellogcm.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvinix.opencakestore.tw.FirstActivity;

public final class CommonUtilities {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/** The first Google account's name, sent to the server with the registration id. */
	public static String GMAIL;
	public static final Class<?> CLICK_NOTIFICATION_WILL_OPEN_ACTIVITY = FirstActivity.class;

	/** Shows the text to the player; push callbacks run off the main thread, so it is posted there. */
	public static void displayMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
