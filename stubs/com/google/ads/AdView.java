// Stand-in for the ad SDK's AdView, which can't be had: a plain placeholder of a banner's size
// with the word "Ad" on it. It shows no ad and makes no network call.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	/**
	 * The publisher id is ignored here, whereas the SDK uses it to ask for that account's ads.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.mWidthDp * density),
				(int) (size.mHeightDp * density)));
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/**
	 * Ignores the request and leaves the placeholder unchanged, whereas the SDK's loadAd fetches
	 * an ad and shows it in the view.
	 */
	public void loadAd(AdRequest request) {
	}
}
