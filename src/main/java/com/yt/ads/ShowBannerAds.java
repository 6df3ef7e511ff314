package com.yt.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.revmob.RevMob;
import com.yt.entertainment.play.music.video.R;

/**
 * Puts a banner of the ad network into the top ad bar of an activity's layout, or into a list row.
 */
public class ShowBannerAds {
	private static final String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";

	/**
	 * Layouts without the ad bar show no banner.
	 */
	public static void showAds(Activity activity) {
		LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adPositionTop);
		if (adLayout != null)
			showListBannerAd(activity, adLayout);
	}

	public static void showListBannerAd(Activity activity, LinearLayout adLayout) {
		adLayout.removeAllViews();
		adLayout.addView(RevMob.start(activity, REVMOB_APP_ID).createBanner(activity));
	}
}
