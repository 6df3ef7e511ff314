/*
 * Wraps a ConnectivityManager to tell whether the device has a connected active network; searches
 * and stream lookups check it first.
 */
package com.yt.http.engine;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {
	private ConnectivityManager mConnectivityManager;

	public ConnectionChecker(Context context, ConnectivityManager connectivityManager, Activity activity) {
		mConnectivityManager = connectivityManager;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isOnline() {
		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
