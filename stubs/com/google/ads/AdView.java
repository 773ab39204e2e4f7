package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service's banner view: not the real ad library. It takes the banner's
 * place and size in the layout and shows no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize size, String ad_unit_id) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new RelativeLayout.LayoutParams((int) (size.width * density),
				(int) (size.height * density)));
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd: no ad service here, no ad shown");
	}

}
