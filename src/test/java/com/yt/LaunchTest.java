/*
 * Covers the splash screen's first-launch agreement, its decline path, the start-up cleanup it
 * runs, and the main tab activity it opens. setUp resets the app and keeps the DataRepo built for
 * the test application; each test uses its cache directory paths and stored dates. cacheDir
 * creates those directories under external storage so that files can be seeded before the splash
 * starts.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.yt.activity.MyTabActivity;
import com.yt.activity.SplashActivity;
import com.yt.db.DBHelper;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private DataRepo mDataRepo;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		mDataRepo = DataRepo.getInstance(TestSupport.app());
	}

	private static File cacheDir(String path) {
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		// mkdirs gives the seeding loops a parent directory for createNewFile.
		dir.mkdirs();
		return dir;
	}

	/**
	 * Waits for the two-second timer and the start-up task, the last of which moves on.
	 */
	private static Intent startedAfterSplash(SplashActivity splash) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstLaunchAcceptRunsTheStartUpTaskAndOpensTheTabs() throws Exception {
		File imageCache = cacheDir(mDataRepo.getNewCacheImageDirPath());
		// The test seeds 201 image files, one HTTP feed file, a cache date 73 hours back, and one
		// fav row inserted without setMyFav(true). All of them are expected gone after accept.
		for (int i = 0; i < 201; i++)
			new File(imageCache, "img" + i).createNewFile();
		File httpCache = cacheDir(mDataRepo.getNewCacheHTTPDirPath());
		new File(httpCache, "feed").createNewFile();
		// 73 × 60 × 60 × 1000 = 262,800,000 ms. The later-launch test sets its cache date 71 hours
		// back instead.
		mDataRepo.commitHTTPLastCachedDate(System.currentTimeMillis() - 73L * 60 * 60 * 1000);
		VideoItem notFav = TestSupport.video("mus001", "Summer Song Live");
		DBHelper.getInstance(TestSupport.app()).insertVideoItemToTable("fav", notFav);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		// Nothing starts until accept is clicked. startedAfterSplash then lets the timer and the
		// start-up task finish.
		agreement.findViewById(R.id.accept).performClick();

		assertEquals(MyTabActivity.class.getName(), startedAfterSplash(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(0, imageCache.listFiles().length);
		assertEquals(0, httpCache.listFiles().length);
		assertEquals(0, DBHelper.getInstance(TestSupport.app()).getReadableDatabase()
				.rawQuery("SELECT * FROM fav", null).getCount());
	}

	@Test
	public void declineClosesTheApp() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Decline finishes the splash without starting any activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.decline).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void laterLaunchesGoStraightOnAndKeepAFreshHttpCache() throws Exception {
		// With the first-time flag off, no agreement dialog is shown and the splash moves on by
		// itself.
		mDataRepo.commitFisrtTimeLoad(false);
		File httpCache = cacheDir(mDataRepo.getNewCacheHTTPDirPath());
		new File(httpCache, "feed").createNewFile();
		mDataRepo.commitHTTPLastCachedDate(System.currentTimeMillis() - 71L * 60 * 60 * 1000);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(MyTabActivity.class.getName(), startedAfterSplash(splash).getComponent().getClassName());
		// The one seeded feed file is still there after this launch.
		assertEquals(1, httpCache.listFiles().length);
	}

	@Test
	public void mainTabsHoldHomeSearchAndPlayerAndTheSearchBox() throws Exception {
		TestSupport.bindMusicService();
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		TabHost tabHost = tabs.getTabHost();
		for (String tab : new String[] { "Home", "Search", "Player" })
			assertNotNull(shadowOf(tabHost).getSpecByTag(tab));
		// Home is the tab shown first. The search icon swaps the app title for the search box.
		assertEquals("Home", tabHost.getCurrentTabTag());
		assertNotNull(MyTabActivity.getInterface());

		tabs.findViewById(R.id.searchIcon).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.editText).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.appTitle).getVisibility());
	}
}
