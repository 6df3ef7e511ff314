package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad SDK, which can't be had here. It serves no interstitial, so it
 * never has one to close with Back.
 */
public class Chartboost {
	private static Chartboost sharedInstance;

	public static Chartboost sharedChartboost() {
		if (sharedInstance == null)
			sharedInstance = new Chartboost();
		return sharedInstance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void startSession() {
	}

	public void cacheInterstitial() {
	}

	public void showInterstitial() {
	}

	public boolean onBackPressed() {
		return false;
	}
}
