package com.vdopia.client.android;

import android.content.Context;

/**
 * Stand-in for the video-ad SDK, which can't be had here: it holds no ads, so isAdAvailable always
 * answers false and the caller goes on without one.
 */
public class VDO {
	public interface AdEventListener {
		void adStart(int adType);

		void adShown(int adType);

		void noAdsAvailable(int adType, int cacheRequestedforTime);
	}

	public static void initialize(String apiKey, Context context) {
	}

	public static boolean isAdAvailable(int adType, Context context) {
		return false;
	}

	public static void setListener(AdEventListener listener) {
	}
}
