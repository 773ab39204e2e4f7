package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: not the real analytics library. It sends nothing and
 * writes what it gets to the log.
 */
public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * Ignores api_key, which real Flurry uses to identify the app.
	 */
	public static void onStartSession(Context context, String api_key) {
		Log.i(TAG, "onStartSession " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + context.getClass().getSimpleName());
	}

	public static void logEvent(String event) {
		Log.i(TAG, "logEvent " + event);
	}

}
