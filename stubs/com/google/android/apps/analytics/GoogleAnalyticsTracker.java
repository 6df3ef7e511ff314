package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which can't be had here: it sends nothing and writes each page
 * view of the session to the log instead.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "AnalyticsStandIn";
	private static GoogleAnalyticsTracker sInstance;
	private String mAccountId;

	public static GoogleAnalyticsTracker getInstance() {
		if (sInstance == null)
			sInstance = new GoogleAnalyticsTracker();
		return sInstance;
	}

	public void startNewSession(String accountId, Context context) {
		mAccountId = accountId;
	}

	public void trackPageView(String page) {
		Log.i(TAG, mAccountId + " page view " + page);
	}
}
