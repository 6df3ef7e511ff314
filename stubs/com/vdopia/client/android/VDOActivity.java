package com.vdopia.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the video-ad SDK's ad screen: it has no ad to show and closes at once.
 */
public class VDOActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
