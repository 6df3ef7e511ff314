/*
 * Robolectric tests of a category's video lists, the pop-up for one video, downloading through the
 * DownloadManager, and the list of downloaded files. Each test starts from the state setUp builds:
 * the app reset, the music service bound, the tab activity set up, and the first main-list
 * category stored as last chosen; the expected mus ids come from that category. Background work is
 * awaited with TestSupport.waitFor or by polling, and the main looper is idled where list rows are
 * built late.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yt.activity.DownloadPopUp;
import com.yt.activity.DownloadedVideoListActivity;
import com.yt.activity.MyTabActivity;
import com.yt.activity.PlayerActivity;
import com.yt.activity.TabVideoListActivity;
import com.yt.activity.VideoListActivity;
import com.yt.adapter.VideoListAdapter;
import com.yt.entertainment.play.music.video.R;
import com.yt.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.bindMusicService();
		Robolectric.buildActivity(MyTabActivity.class).setup();
		// choosing Music on Home stores it as the category last chosen
		Util.writeSelectedMainItem(Util.readMainList(TestSupport.app()).get(0), TestSupport.app());
	}

	/**
	 * False gives the popular order and true the recently added one, as the first test asserts.
	 * The method returns only once the adapter is set, since the list loads in the background.
	 */
	private static VideoListActivity startVideoList(boolean recentlyAdded) throws Exception {
		Intent intent = new Intent(TestSupport.app(), VideoListActivity.class);
		intent.putExtra("key_bundle_is_recently_added", recentlyAdded);
		VideoListActivity videoList = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> list(videoList).getAdapter() != null);
		return videoList;
	}

	private static ListView list(VideoListActivity videoList) {
		return (ListView) videoList.findViewById(R.id.listView);
	}

	/**
	 * A null convert view makes the adapter build a fresh row; its cast line holds a view count or
	 * a publish date, as the asserts show.
	 */
	private static String cast(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.cast)).getText().toString();
	}

	@Test
	public void theCategoryListsItsVideosByViewsAndByDate() throws Exception {
		TabVideoListActivity tabs = Robolectric.buildActivity(TabVideoListActivity.class).setup().get();
		assertNotNull(shadowOf(tabs.getTabHost()).getSpecByTag("Popular videos"));
		assertNotNull(shadowOf(tabs.getTabHost()).getSpecByTag("Recently added"));

		ListView popular = list(startVideoList(false));
		// In the popular order, mus003 comes first and its row shows its 340000 views.
		assertEquals("mus003 mus001 mus002", TestSupport.ids(((VideoListAdapter) popular.getAdapter()).getVideoList()));
		assertEquals("viewCount: 340000", cast(popular, 0));

		// on a short screen, a list that jumps further down builds that row first
		RuntimeEnvironment.setQualifiers("+h100dp");
		ListView recent = list(startVideoList(true));
		// Jumping to row 2 and idling the looper for 100 ms lets the list build every row before
		// the adapter is read.
		recent.setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("mus003 mus002 mus001", TestSupport.ids(((VideoListAdapter) recent.getAdapter()).getVideoList()));
		// In this order, row 0 shows the publish date in place of the view count.
		assertEquals("published on: 2012-09-01", cast(recent, 0));
	}

	@Test
	public void backCancelsALoadStillRunningElseLetsTheTabsClose() throws Exception {
		// The activity is only created, so its load is still running. The first back press returns
		// true for cancelling it; the second finds nothing to cancel and returns false, so the
		// tabs handle the back press.
		Robolectric.buildActivity(VideoListActivity.class).create();
		assertTrue(VideoListActivity.onBackFromTabHost());
		assertFalse(VideoListActivity.onBackFromTabHost());
	}

	@Test
	public void tappingAVideoOpensThePopUpAndWatchOnlinePlaysIt() throws Exception {
		VideoListActivity videoList = startVideoList(false);
		// Position 1 of the popular order is mus001, the video the pop-up titles and the player
		// later receives.
		shadowOf(list(videoList)).performItemClick(1);
		assertEquals("Summer Song Live", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());

		ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchOnline).performClick();
		assertEquals(PlayerActivity.class.getName(), shadowOf(videoList).getNextStartedActivity().getComponent().getClassName());
		// Watching online stores the tapped video alone as the selected list before the player
		// starts.
		assertEquals("mus001", TestSupport.ids(Util.readSelectedVideoList(videoList)));
	}

	@Test
	public void downloadingAResolutionQueuesItsStreamAndReportsCompletion() throws Exception {
		VideoListActivity videoList = startVideoList(false);
		shadowOf(list(videoList)).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadVideo).performClick();
		// The 1280x720 button leads to the stream ending in itag=22, as asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnResolution_1280x720).performClick();

		DownloadManager downloads = (DownloadManager) videoList.getSystemService(Context.DOWNLOAD_SERVICE);
		NotificationManager notifications = (NotificationManager) videoList.getSystemService(Context.NOTIFICATION_SERVICE);
		// The request is queued off the test thread; 500 polls of 20 ms allow up to 10 seconds.
		for (int i = 0; i < 500 && shadowOf(downloads).getRequestCount() == 0; i++)
			Thread.sleep(20);
		// One notification is showing when the request is queued, and the wait below checks that
		// it is later removed.
		assertEquals(1, shadowOf(notifications).size());
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals("http://www.youtube.com/videoplayback?id=mus001&itag=22", shadowOf(request).getUri().toString());
		// The file is saved in the YT Videos folder, named after the title with .mp4 added.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/YT Videos/Summer Song Live.mp4"));
		TestSupport.waitFor(() -> shadowOf(notifications).size() == 0);

		// Marking request 0 successful and broadcasting its completion makes the app show the
		// "File Downloaded: " toast.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		videoList.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		TestSupport.waitFor(() -> "File Downloaded: ".equals(ShadowToast.getTextOfLatestToast()));

		// a slash in the title is no folder
		DownloadPopUp.getInstance(videoList).showDownloadOptions(TestSupport.video("mus001", "Live 24/7"));
		// This is the second request, so it sits at index 1; "Live 24/7" is saved as "Live
		// 247.mp4".
		ShadowDialog.getLatestDialog().findViewById(R.id.btnResolution_640x360).performClick();
		TestSupport.waitFor(() -> shadowOf(downloads).getRequestCount() == 2);
		assertTrue(shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getPath().endsWith("/YT Videos/Live 247.mp4"));
	}

	@Test
	public void downloadedVideosAreListedPlayedAndRefreshed() throws Exception {
		// on a short screen, a list that jumps further down builds that row first
		RuntimeEnvironment.setQualifiers("+h100dp");
		// This is the folder under external storage that DownloadedVideoListActivity scans.
		File folder = new File(Environment.getExternalStorageDirectory(), DownloadedVideoListActivity.VIDEO_DIR_PATH);
		DownloadedVideoListActivity downloaded = Robolectric.buildActivity(DownloadedVideoListActivity.class).setup().get();
		ListView list = (ListView) downloaded.findViewById(R.id.listView);
		TestSupport.waitFor(() -> downloaded.findViewById(R.id.progressBar_layout).getVisibility() == View.GONE);
		// With the folder still empty, the first scan ends with the help layout shown.
		assertEquals(View.VISIBLE, downloaded.findViewById(R.id.addMyFavHelp_layout).getVisibility());

		new File(folder, "Summer Song Live.mp4").createNewFile();
		new File(folder, "Office Pranks.mp4").createNewFile();
		new File(folder, "Space Voyage Trailer.mp4").createNewFile();
		// a second tap while the scan runs starts no second scan
		List<Runnable> scans = new ArrayList<Runnable>();
		// Scans are held in this list rather than run, so both taps happen before any scan runs,
		// and the list still ends with three rows.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		downloaded.findViewById(R.id.btn_refresh_list).performClick();
		downloaded.findViewById(R.id.btn_refresh_list).performClick();
		for (Runnable scan : scans)
			scan.run();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		list.setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Titles are compared as a sorted set, so the test does not depend on the order of the
		// rows.
		TreeSet<String> titles = new TreeSet<String>();
		for (int i = 0; i < 3; i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
		assertEquals("[Office Pranks, Space Voyage Trailer, Summer Song Live]", titles.toString());

		shadowOf(list).performItemClick(0);
		assertEquals(PlayerActivity.class.getName(), shadowOf(downloaded).getNextStartedActivity().getComponent().getClassName());
		// Tapping a file row stores it as the selected list with a local path inside the folder,
		// then starts the player.
		assertTrue(Util.readSelectedVideoList(downloaded).get(0).getLocalPath().startsWith(folder.getPath()));

		downloaded.findViewById(R.id.btn_play_all).performClick();
		// Item 2 of the play-all dialog stores all three files before the player starts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(3, Util.readSelectedVideoList(downloaded).size());
		assertEquals(PlayerActivity.class.getName(), shadowOf(downloaded).getNextStartedActivity().getComponent().getClassName());
	}
}
