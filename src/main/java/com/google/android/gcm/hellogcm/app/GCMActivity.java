/*
 * The one method decides from the registrar's stored state which of two asynchronous steps to
 * take.
 */
package com.google.android.gcm.hellogcm.app;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/** Base of the game's activity: gets a push id, or hands a known one to the server once. */
public class GCMActivity extends Activity {
	protected void requestRegId() {
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		} else if (!GCMRegistrar.isRegisteredOnServer(this)) {
			// The application context is passed so the thread does not hold the activity, and the
			// network call stays off the main thread.
			final Context context = getApplicationContext();
			new Thread() {
				@Override
				public void run() {
					ServerUtilities.register(context, regId);
				}
			}.start();
		}
	}
}
