package com.pad.android.listener;

/**
 * Stand-in for the ad service's opt-in listener: not the real ad library.
 */
public interface AdOptinListener {

	void onAdOptin();

}
