/*
 * Sends URL-encoded form posts to the server URL plus a path, and records success in GCMRegistrar
 * so GCMActivity does not send a known id again. Only a 200 reply counts as success; any other
 * status or an I/O error counts as failure.
 */
package com.google.android.gcm.hellogcm.app;

import android.content.Context;
import android.util.Log;

import com.fenvinix.opencakestore.tw.R;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Registers the push id with the app's server at R.string.server_url. */
public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";

	public static boolean register(Context context, String regId) {
		// Example: regId "a b" goes out as regId=a+b; a null GMAIL goes out as the text null,
		// because String.valueOf turns null into "null".
		if (post(context, "/register", "regId=" + encode(regId) + "&email=" + encode(CommonUtilities.GMAIL))) {
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		}
		return false;
	}

	public static void unregister(Context context, String regId) {
		if (post(context, "/unregister", "regId=" + encode(regId)))
			GCMRegistrar.setRegisteredOnServer(context, false);
	}

	private static boolean post(Context context, String path, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.server_url) + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			return status == 200;
		} catch (IOException e) {
			// The failure is logged and not thrown, so callers only see false.
			Log.e(TAG, "post " + path + " failed", e);
			return false;
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (IOException e) {
			// UTF-8 is always supported, so this only satisfies the checked exception.
			throw new RuntimeException(e);
		}
	}
}
