package com.yt.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The app's analytics: a session starts at launch, and each screen logs its page view.
 */
public class GAnalytics {
	private static final String ACCOUNT_ID = "YOUR_ANALYTICS_ACCOUNT_ID";

	public static void StartAnalytics(Activity activity) {
		GoogleAnalyticsTracker.getInstance().startNewSession(ACCOUNT_ID, activity.getApplicationContext());
	}

	public static void Log(Context context, String pageName) {
		GoogleAnalyticsTracker.getInstance().trackPageView("/" + pageName);
	}
}
