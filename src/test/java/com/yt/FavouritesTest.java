/*
 * Robolectric tests of the favourites screen and the player it opens. Each test inserts rows into
 * the "fav" table through DBHelper before starting FavActivity, and waits for its progress layout
 * to disappear before reading the list. Player tests build PlayerActivity from an intent and read
 * the source the shadowed VideoView was given: a file path, or STREAM plus a video id and an itag.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.yt.activity.FavActivity;
import com.yt.activity.PlayerActivity;
import com.yt.db.DBHelper;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/**
	 * The stream URLs the player receives in these tests begin with this prefix, followed by the
	 * video id and an itag.
	 */
	private static final String STREAM = "http://www.youtube.com/videoplayback?id=";

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		DataRepo.getInstance(TestSupport.app());
	}

	/**
	 * The flag is stored with the row; a row stored with false is left off the favourites list, as
	 * the first test shows.
	 */
	private static void addFavourite(String videoId, String title, boolean fav) {
		VideoItem video = TestSupport.video(videoId, title);
		video.setViewCount("100");
		video.setMyFav(fav);
		DBHelper.getInstance(TestSupport.app()).insertVideoItemToTable("fav", video);
	}

	private static FavActivity startFavourites() throws Exception {
		FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
		// The list loads in the background and is read only after the progress layout is gone.
		TestSupport.waitFor(() -> fav.findViewById(R.id.progressBar_layout).getVisibility() == View.GONE);
		return fav;
	}

	private static ListView list(FavActivity fav) {
		return (ListView) fav.findViewById(R.id.listView);
	}

	private static String titles(ListView list) {
		String titles = "";
		// Each title is followed by a comma, so three rows give "a,b,c,".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText() + ",";
		return titles;
	}

	private static VideoView startPlayer(Intent intent) {
		return (VideoView) Robolectric.buildActivity(PlayerActivity.class, intent).setup().get().findViewById(R.id.videoView);
	}

	@Test
	public void listsTheFavouritesAtoZWithTheirViewCounts() throws Exception {
		addFavourite("spo001", "Goal of the Season", true);
		addFavourite("com001", "office Pranks", true);
		addFavourite("mus002", "Acoustic Evening", true);
		addFavourite("mus001", "Summer Song Live", false);
		FavActivity fav = startFavourites();

		// The titles appear A to Z, and mus001, stored with the flag false, is absent.
		assertEquals("Acoustic Evening,Goal of the Season,office Pranks,", titles(list(fav)));
		View row = list(fav).getAdapter().getView(0, null, list(fav));
		// Each favourite was stored with a view count of 100, which the row's cast line shows.
		assertEquals("viewCount: 100", ((TextView) row.findViewById(R.id.cast)).getText().toString());
		assertEquals(View.VISIBLE, fav.findViewById(R.id.btn_layout).getVisibility());
		assertEquals(View.GONE, fav.findViewById(R.id.addMyFavHelp_layout).getVisibility());

		addFavourite("trl001", "Space Voyage Trailer", true);
		// Refreshing reloads the table and picks up the row added after the first load.
		fav.findViewById(R.id.list_btn_refresh_icon).performClick();
		TestSupport.waitFor(() -> list(fav).getAdapter() != null && list(fav).getAdapter().getCount() == 4);
	}

	@Test
	public void withoutFavouritesTheHelpShowsAndTheButtonsHide() throws Exception {
		FavActivity fav = startFavourites();
		assertEquals(View.VISIBLE, fav.findViewById(R.id.addMyFavHelp_layout).getVisibility());
		assertEquals(View.GONE, fav.findViewById(R.id.btn_layout).getVisibility());
	}

	@Test
	public void tappingOnePlaysItInThePlayer() throws Exception {
		addFavourite("mus001", "Summer Song Live", true);
		FavActivity fav = startFavourites();
		shadowOf(list(fav)).performItemClick(0);
		Intent started = shadowOf(fav).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());

		VideoView video = startPlayer(started);
		// The player resolves mus001 to its itag=22 stream and shows the title next to the video.
		TestSupport.waitFor(() -> (STREAM + "mus001&itag=22").equals(shadowOf(video).getVideoURIString()));
		assertEquals("Summer Song Live", ((TextView) ((View) video.getParent()).findViewById(R.id.songTitle)).getText().toString());
	}

	@Test
	public void playAllFromTheTopFromTheBottomOrShuffled() throws Exception {
		addFavourite("mus002", "Acoustic Evening", true);
		addFavourite("spo001", "Goal of the Season", true);
		addFavourite("com001", "Office Pranks", true);
		FavActivity fav = startFavourites();

		fav.findViewById(R.id.btn_play_all).performClick();
		// Item 1 plays from the top, keeping the list order, and adds no shuffle extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("mus002 spo001 com001", TestSupport.ids(Util.readSelectedVideoList(fav)));
		assertFalse(shadowOf(fav).getNextStartedActivity().hasExtra("key_bundle_shuffle_on"));

		fav.findViewById(R.id.btn_play_all).performClick();
		// Item 2 plays from the bottom, so the stored list is the reverse of the one above.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("com001 spo001 mus002", TestSupport.ids(Util.readSelectedVideoList(fav)));
		assertEquals(PlayerActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());

		fav.findViewById(R.id.btn_play_all).performClick();
		// Item 0 shuffles, passed to the player as a true key_bundle_shuffle_on extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(shadowOf(fav).getNextStartedActivity().getBooleanExtra("key_bundle_shuffle_on", false));
	}

	@Test
	public void offlineTappingOneShowsTheSettingsDialog() throws Exception {
		addFavourite("mus001", "Summer Song Live", true);
		FavActivity fav = startFavourites();
		ConnectivityManager cm = (ConnectivityManager) fav.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a tap starts nothing and the dialog asks for a data connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(list(fav)).performItemClick(0);
		assertNull(shadowOf(fav).getNextStartedActivity());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("DATA CONNECTION"));
	}

	@Test
	public void thePlayerPassesOverAVideoWithoutStreamAndClosesAfterTheLast() throws Exception {
		VideoItem local = new VideoItem();
		local.setTitle("my clip");
		local.setLocalPath("/sdcard/YT Videos/my clip.mp4");
		// A queue of three: an id with no stream, a local file, and a video with a stream.
		Util.writeSelectedVideoList(TestSupport.videos(TestSupport.video("nosuch", "Gone"), local,
				TestSupport.video("com001", "Office Pranks")), TestSupport.app(), false);

		VideoView video = startPlayer(new Intent(TestSupport.app(), PlayerActivity.class));
		// The player toasts about "Gone", which has no stream, and moves on to the local file,
		// played by its path.
		TestSupport.waitFor(() -> "/sdcard/YT Videos/my clip.mp4".equals(shadowOf(video).getVideoPath()));
		assertEquals("Could not play \"Gone\"", ShadowToast.getTextOfLatestToast());

		// Each completion moves to the next entry; com001 plays at itag=18, and completing the
		// last entry finishes the activity.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		TestSupport.waitFor(() -> (STREAM + "com001&itag=18").equals(shadowOf(video).getVideoURIString()));
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(((PlayerActivity) video.getContext()).isFinishing());
	}
}
