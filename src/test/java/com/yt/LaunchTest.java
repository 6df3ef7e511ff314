package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.yt.activity.MyTabActivity;
import com.yt.activity.SplashActivity;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
	}

	@Test
	public void firstLaunchAcceptRunsStartUpTaskAndOpensTabs() throws Exception {
		File imageCache = new File(Environment.getExternalStorageDirectory(),
				DataRepo.getInstance(TestSupport.app()).getNewCacheImageDirPath());
		imageCache.mkdirs();
		for (int i = 0; i < 201; i++)
			new File(imageCache, "img" + i).createNewFile();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		((Button) agreement.findViewById(R.id.accept)).performClick();

		TestSupport.waitFor(() -> new File(TestSupport.app().getFilesDir(), "main_list.dat").exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MyTabActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(0, imageCache.listFiles().length);
	}
}
