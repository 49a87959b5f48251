/*
 * Every tracking call throws IllegalStateException until init has stored the application context.
 */
package com.torrobex.sdk;

import android.content.Context;

import com.torrobex.sdk.utility.L;

/** Stand-in for the ad and tracking SDK: logs what it tracks, and its start ad is done at once. */
public class I2WAPI {
	private static final I2WAPI instance = new I2WAPI();
	private Context context;

	public interface OnAdFinishHandler {
		void onDone();
	}

	public static I2WAPI getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setDebug(boolean debug) {
		L.d("I2WAPI debug %s", debug);
	}

	public void registerGCM(String senderId) {
		track("registerGCM", senderId);
	}

	public void trackEvent(String event) {
		track("event", event);
	}

	public void trackEvent(String event, String value) {
		track("event", event + " " + value);
	}

	public void trackPushID(String pushId) {
		track("pushID", pushId);
	}

	public void startAd(OnAdFinishHandler handler) {
		track("startAd", "done");
		handler.onDone();
	}

	private void track(String what, String value) {
		if (context == null)
			throw new IllegalStateException("I2WAPI used before init");
		L.d("I2WAPI track %s: %s", what, value);
	}
}
