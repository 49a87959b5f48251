/*
 * Formats its arguments, then logs under the tag I2W.
 */
package com.torrobex.sdk.utility;

import android.util.Log;

/** Stand-in for the tracking SDK's logger. */
public class L {
	private static final String TAG = "I2W";

	public static void d(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void e(String message, Throwable t, Object... args) {
		Log.e(TAG, String.format(message, args), t);
	}
}
