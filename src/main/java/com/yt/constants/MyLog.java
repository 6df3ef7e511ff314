package com.yt.constants;

/**
 * The app's one logging point. Every message goes to the Android log under one tag.
 */
public class MyLog {
	private static final String TAG = "MusicVideoPlayer";

	public static void Log(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
