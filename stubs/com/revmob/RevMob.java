package com.revmob;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the RevMob ad SDK, which can't be had here. It serves no ad: full-screen ads show
 * nothing and are reported as not received, and a banner is an empty view.
 */
public class RevMob {
	public static RevMob start(Activity activity, String appId) {
		return new RevMob();
	}

	public void showFullscreen(Activity activity) {
	}

	public void createFullscreen(Activity activity, RevMobAdsListener listener) {
		listener.onRevMobAdNotReceived("no ad in the stand-in");
	}

	public View createBanner(Activity activity) {
		return new View(activity);
	}
}
