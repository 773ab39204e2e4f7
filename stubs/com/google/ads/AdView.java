package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: not the real ad library. It takes the banner's
 * size in the layout and shows no ad.
 */
public class AdView extends View {

	private final AdSize size;

	public AdView(Activity activity, AdSize size, String ad_unit_id) {
		super(activity);
		this.size = size;
	}

	@Override
	protected void onMeasure(int width_spec, int height_spec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	/**
	 * Only logs; the real AdView fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd: no ad service here, no ad shown");
	}

}
