package com.pad.android.xappad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pad.android.listener.AdOptinListener;

/**
 * Stand-in for the ad service's controller: not the real ad library. It shows no ad; an opt-in
 * is answered at once as if the user had opted in.
 */
public class AdController {

	private static final String TAG = "AdController";
	private final String section_id;

	public AdController(Context context, String section_id) {
		this.section_id = section_id;
	}

	public void loadOptin(Activity activity, String section_id, AdOptinListener listener) {
		Log.i(TAG, "loadOptin " + section_id);
		listener.onAdOptin();
	}

	public void loadNotification() {
		Log.i(TAG, "loadNotification " + section_id);
	}

	public void loadIcon() {
		Log.i(TAG, "loadIcon " + section_id);
	}

}
