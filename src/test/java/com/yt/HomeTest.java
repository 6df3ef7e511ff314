/*
 * Drives the swipe home screen under Robolectric: its category list, the video panel that loads a
 * category's feed, the order spinner, the offline and empty-feed messages, adding a video to the
 * player, and the Back key. Each test starts from reset app state, with the music service bound
 * and the tab activity set up, and then builds a fresh home screen through startHome. The small
 * helpers find views inside the video panel. videoIds reads the loaded video ids once the panel's
 * list has an adapter.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yt.a.service.MusicService;
import com.yt.activity.MyTabActivity;
import com.yt.activity.SwipeHomeActivity;
import com.yt.adapter.VideoSongListAdapter;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;
import com.yt.myitems.MainListItem;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private MusicService mService;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// mService is kept so tappingAVideoAddsItOnceToThePlayer can read the service's private
		// video list.
		mService = TestSupport.bindMusicService();
		Robolectric.buildActivity(MyTabActivity.class).setup();
	}

	private static SwipeHomeActivity startHome() {
		return Robolectric.buildActivity(SwipeHomeActivity.class).setup().get();
	}

	private static View videoPanel(SwipeHomeActivity home) {
		// The video panel is the third child of the swipe layout. The category list is found on
		// the activity itself, so the two lists share the listView id and are looked up from
		// different roots.
		return ((ViewGroup) home.findViewById(R.id.swipe_parent_layout)).getChildAt(2);
	}

	private static ListView videoList(SwipeHomeActivity home) {
		return (ListView) videoPanel(home).findViewById(R.id.listView);
	}

	private static TextView message(SwipeHomeActivity home) {
		return (TextView) videoPanel(home).findViewById(R.id.textView);
	}

	/**
	 * The ids of the videos in the panel, once a load has filled it.
	 */
	private static String videoIds(SwipeHomeActivity home) throws Exception {
		ListView list = videoList(home);
		// The adapter appears only once a load has finished, so the ids are read after the wait.
		// Casting a null adapter and then calling getVideoList would throw.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		return TestSupport.ids(((VideoSongListAdapter) list.getAdapter()).getVideoList());
	}

	@Test
	public void listsCategoriesAndLoadsTheFirstOnesVideos() throws Exception {
		// on a short screen, a list that jumps further down builds that row first
		RuntimeEnvironment.setQualifiers("+h100dp");
		SwipeHomeActivity home = startHome();
		ListView categories = (ListView) home.findViewById(R.id.listView);
		// Four categories come from the main list. Row 1 is the second one, Comedy, which the next
		// test loads by clicking position 1.
		assertEquals(4, categories.getAdapter().getCount());
		View row = categories.getAdapter().getView(1, null, categories);
		assertEquals("Comedy", ((TextView) row.findViewById(R.id.title)).getText().toString());

		// The first category's feed is loaded without any click: mus001, mus002 and mus003, in
		// that order.
		assertEquals("mus001 mus002 mus003", videoIds(home));
		// The test scrolls the video list and lets 100 ms of clock pass before building row 0,
		// whose duration 3:35 belongs to mus001.
		videoList(home).setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View videoRow = videoList(home).getAdapter().getView(0, null, videoList(home));
		assertEquals("3:35", ((TextView) videoRow.findViewById(R.id.duration)).getText().toString());
		// This checks the category row's icon, not the video row's.
		assertNotNull(((ImageView) row.findViewById(R.id.list_image)).getDrawable());

		// the thumbnail is downloaded into the image cache, then shown
		ImageView thumbnail = (ImageView) videoRow.findViewById(R.id.thumbnail);
		TestSupport.waitFor(() -> thumbnail.getDrawable() != null);
		File imageCache = new File(Environment.getExternalStorageDirectory(), DataRepo.getInstance().getNewCacheImageDirPath());
		// The cached file is named by the decimal hashCode of the thumbnail URL, inside the image
		// cache directory under external storage.
		assertTrue(new File(imageCache, String.valueOf("http://i.ytimg.com/vi/mus001/default.jpg".hashCode())).exists());
	}

	@Test
	public void choosingACategoryLoadsItsVideosInTheSpinnersOrder() throws Exception {
		SwipeHomeActivity home = startHome();
		videoIds(home);
		// Clicking category 1 replaces the panel's list, and the wait re-reads the ids until the
		// two comedy videos appear.
		shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(1);
		TestSupport.waitFor(() -> videoIds(home).equals("com001 com002"));

		Spinner orderBy = (Spinner) videoPanel(home).findViewById(R.id.spinner_order_by);
		// Spinner position 1 reverses the comedy order and position 0 restores it, so each
		// selection brings a fresh load that the test waits on.
		orderBy.setSelection(1);
		TestSupport.waitFor(() -> videoIds(home).equals("com002 com001"));
		orderBy.setSelection(0);
		TestSupport.waitFor(() -> videoIds(home).equals("com001 com002"));
	}

	@Test
	public void offlineSaysNoConnection() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the message shows with no wait needed, and a category tap raises
		// an alert instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		SwipeHomeActivity home = startHome();

		assertEquals("No Connection!", message(home).getText().toString());
		assertEquals(View.VISIBLE, message(home).getVisibility());
		shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(1);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("DATA CONNECTION"));
	}

	@Test
	public void aFeedWithoutVideosSaysNoVideosFound() throws Exception {
		// A main list with a single category whose recently-added URL matches nothing. It is
		// written before startHome, so the screen loads it instead of the shipped list.
		MainListItem empty = new MainListItem();
		empty.setName("Nothing");
		empty.setParentID(1);
		empty.setUrlRecentlyAdded("http://gdata.youtube.com/feeds/api/videos?v=2&q=nosuchword");
		ArrayList<MainListItem> mainList = new ArrayList<MainListItem>();
		mainList.add(empty);
		Util.writeMainList(mainList, TestSupport.app());

		SwipeHomeActivity home = startHome();
		// The message becomes visible only after the empty load, so the test waits on its
		// visibility before reading the text.
		TestSupport.waitFor(() -> message(home).getVisibility() == View.VISIBLE);
		assertEquals("No Videos Found!", message(home).getText().toString());
	}

	@Test
	public void tappingAVideoAddsItOnceToThePlayer() throws Exception {
		SwipeHomeActivity home = startHome();
		videoIds(home);
		ListView list = videoList(home);
		// Tapping the same row twice must leave one copy in the stored selected list and one in
		// the service's private mVideoList, which is read by reflection, and the tick mark must
		// show.
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(1);

		ArrayList<VideoItem> playerList = Util.readSelectedVideoList(TestSupport.app());
		assertEquals(1, playerList.size());
		assertEquals("mus002", playerList.get(0).getVideoId());
		assertEquals("Added to Player", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tick_mark).getVisibility());
		assertEquals(1, ((ArrayList<?>) ReflectionHelpers.getField(mService, "mVideoList")).size());
	}

	/**
	 * The strip scrolls in an animation, which moves as the clock goes on.
	 */
	private static void scrollUntil(TestSupport.Condition scrolled) throws Exception {
		// At most 50 steps of 100 ms, which is five seconds of clock. The final assert fails the
		// test if the strip never reaches the wanted position.
		for (int i = 0; i < 50 && !scrolled.holds(); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(scrolled.holds());
	}

	@Test
	public void backSlidesThePanelAwayThenOpensTheMenu() throws Exception {
		SwipeHomeActivity home = startHome();
		videoIds(home);
		// Clicking category 0 slides the strip to the video panel, so its scrollX goes above zero.
		shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(0);
		HorizontalScrollView strip = (HorizontalScrollView) home.findViewById(R.id.horizontalScrollView);
		scrollUntil(() -> strip.getScrollX() > 0);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed and only scrolls the strip back to zero, so no dialog may
		// exist yet.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		scrollUntil(() -> strip.getScrollX() == 0);
		assertNull(ShadowDialog.getLatestDialog());

		// The second Back, with the panel already away, opens the menu dialog that holds the
		// exitApp view.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.exitApp) != null);
	}
}
