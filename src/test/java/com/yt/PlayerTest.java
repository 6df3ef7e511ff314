/*
 * Exercises the player screen together with the music service: queue rows, playback controls,
 * repeat, shuffle and quality, error and empty states, the edit and clear dialogs, sharing, and
 * the legal dialog. setUp stores two videos as the selected list, binds the service, and sets up
 * the tab activity and a PlayerScreenActivity. Playback is observed through the service's private
 * MediaPlayer, read by reflection, whose Robolectric data source must equal the expected stream
 * URL. Row 0 of the player's list holds the control buttons, so video i sits at list position i +
 * 1 and the adapter counts one more than the queue.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yt.a.service.MusicService;
import com.yt.a.service.MyMusicServiceInterface;
import com.yt.activity.MyTabActivity;
import com.yt.activity.PlayerScreenActivity;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;
import com.yt.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Stream URLs are this prefix plus the video id and an itag. The tests expect itag 22 by
	 * default, and 18 after low quality is chosen or for com001.
	 */
	private static final String STREAM = "http://www.youtube.com/videoplayback?id=";

	private MusicService mService;
	private PlayerScreenActivity mPlayer;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// The selected list is written before the service binds, so both the service and the
		// screen start with mus001 and com001.
		Util.writeSelectedVideoList(TestSupport.videos(TestSupport.video("mus001", "Summer Song Live"),
				TestSupport.video("com001", "Office Pranks")), TestSupport.app(), false);
		startPlayerScreen();
	}

	private void startPlayerScreen() {
		mService = TestSupport.bindMusicService();
		Robolectric.buildActivity(MyTabActivity.class).setup();
		mPlayer = Robolectric.buildActivity(PlayerScreenActivity.class).setup().get();
		mList = (ListView) mPlayer.findViewById(R.id.listView);
	}

	private MyMusicServiceInterface service() {
		// Read from a static field on the activity rather than from mService.
		return PlayerScreenActivity.mServiceInterface;
	}

	private MediaPlayer mediaPlayer() {
		return ReflectionHelpers.getField(mService, "mMediaPlayer");
	}

	private View button(int id) {
		// The control buttons live in row 0 of the list, not directly on the activity.
		return mList.getChildAt(0).findViewById(id);
	}

	private String surfaceText(int id) {
		// Times and messages are shown on the tab activity's surface layout, which is reached
		// statically.
		RelativeLayout surface = MyTabActivity.getSurfaceViewParent();
		return ((TextView) surface.findViewById(id)).getText().toString();
	}

	private void waitForStream(String stream) throws Exception {
		TestSupport.waitFor(() -> DataSource.toDataSource(stream).equals(shadowOf(mediaPlayer()).getDataSource()));
	}

	/**
	 * Taps the row of the video at index and waits until its stream plays.
	 */
	private void play(int index, String stream) throws Exception {
		// index + 1 skips the controls row. After the stream matches, 100 ms of clock lets
		// playback start before isPlaying is checked.
		shadowOf(mList).performItemClick(index + 1);
		waitForStream(stream);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(service().isPlaying());
	}

	private void click(int id) {
		button(id).performClick();
		// Every button press goes through here, so the intents it started are handed to mService
		// before the next assertion on service state. The media key path calls
		// deliverStartedIntents itself.
		TestSupport.deliverStartedIntents(mService);
	}

	@Test
	public void listsTheQueueAndTappingARowPlaysIt() throws Exception {
		// Two videos plus the controls row make three rows, and position 2 is com001.
		assertEquals(3, mList.getAdapter().getCount());
		assertEquals("Office Pranks", ((TextView) mList.getChildAt(2).findViewById(R.id.title)).getText().toString());

		// com001 has no HD stream, so HD falls back to 18
		play(1, STREAM + "com001&itag=18");
		assertEquals(1, service().getCurrentPlayIndex());
		assertEquals(View.GONE, MyTabActivity.getSurfaceViewParent().findViewById(R.id.loading_layout).getVisibility());
		// 30 s of clock gives 0:30 played of the 1:00 shown as the length.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("1:00", surfaceText(R.id.duration_2));
		assertEquals("0:30", surfaceText(R.id.duration_1));
	}

	@Test
	public void pausePlayRewindSkipAndTheMediaKey() throws Exception {
		play(0, STREAM + "mus001&itag=22");
		click(R.id.pausebutton);
		assertFalse(service().isPlaying());
		click(R.id.playbutton);
		assertTrue(service().isPlaying());

		// The media key toggles playback, so after play it pauses.
		mPlayer.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null);
		TestSupport.deliverStartedIntents(mService);
		assertFalse(service().isPlaying());

		// Rewind from 20 s brings the position back to 0 once 100 ms have passed.
		mediaPlayer().seekTo(20000);
		click(R.id.rewindbutton);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, mediaPlayer().getCurrentPosition());

		// Skip from index 0 moves to com001 at index 1.
		click(R.id.skipbutton);
		waitForStream(STREAM + "com001&itag=18");
		assertEquals(1, service().getCurrentPlayIndex());
	}

	@Test
	public void afterTheLastVideoRepeatStartsAgainElseTheListHasFinished() throws Exception {
		play(1, STREAM + "com001&itag=18");
		// With repeat off, skipping past the last video stops playback and shows the finished
		// message.
		click(R.id.skipbutton);
		assertEquals("Finished playing song. next ?", surfaceText(R.id.progress_msg));

		click(R.id.btnRepeat);
		play(1, STREAM + "com001&itag=18");
		// 61 s is just past the 1:00 length, so with repeat on, playback wraps from com001 to
		// mus001 at index 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitForStream(STREAM + "mus001&itag=22");
		assertEquals(0, service().getCurrentPlayIndex());

		click(R.id.btnShuffle);
		click(R.id.skipbutton);
		// With two videos, shuffle can land on either index.
		assertTrue(service().getCurrentPlayIndex() == 0 || service().getCurrentPlayIndex() == 1);
	}

	@Test
	public void shuffleRepeatAndQualityShowTheirState() throws Exception {
		click(R.id.btnShuffle);
		assertTrue(service().isShuffleOn());
		// Each toggle swaps the button background. getCreatedFromResId tells which drawable was
		// set.
		assertEquals(R.drawable.btn_shuffle_focused, shadowOf(button(R.id.btnShuffle).getBackground()).getCreatedFromResId());
		click(R.id.btnRepeat);
		assertTrue(service().isRepeatOn());
		assertEquals(R.drawable.btn_repeat_focused, shadowOf(button(R.id.btnRepeat).getBackground()).getCreatedFromResId());
		click(R.id.btnRepeat);
		assertFalse(service().isRepeatOn());
		assertEquals(R.drawable.btn_repeat, shadowOf(button(R.id.btnRepeat).getBackground()).getCreatedFromResId());

		click(R.id.radioLow);
		assertFalse(DataRepo.getInstance().isPlayHDVideo());
		// tapping the quality already chosen keeps it
		click(R.id.radioLow);
		assertFalse(DataRepo.getInstance().isPlayHDVideo());
		// Low quality turns mus001's stream from itag 22 to 18.
		play(0, STREAM + "mus001&itag=18");
	}

	@Test
	public void aVideoTheSiteDoesNotKnowShowsTheErrorDialog() throws Exception {
		Util.writeSelectedVideoList(TestSupport.videos(TestSupport.video("nosuch", "Gone")), TestSupport.app(), false);
		// The service must reload the stored list before the new row can be tapped.
		service().updatePlayerList();
		shadowOf(mList).performItemClick(1);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void anEmptyListSaysNoSongsAdded() throws Exception {
		// Writing null leaves an empty selected list, and Play then shows the empty message.
		Util.writeSelectedVideoList(null, TestSupport.app(), false);
		service().updatePlayerList();
		click(R.id.playbutton);
		assertEquals("No songs added yet to player. Go back n add", surfaceText(R.id.progress_msg));
	}

	private Dialog deleteFirstRowInEdit() {
		// getView builds a fresh row view, and clicking its delete button marks row 0. The caller
		// then decides with Done or Cancel.
		button(R.id.btnEdit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) edit.findViewById(R.id.listView);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnDeleteSong).performClick();
		return edit;
	}

	@Test
	public void editDoneSavesTheShorterListAndCancelKeepsIt() throws Exception {
		Util.writeSelectedVideoList(TestSupport.videos(TestSupport.video("mus001", "Summer Song Live"),
				TestSupport.video("com001", "Office Pranks"), TestSupport.video("trl001", "Space Voyage Trailer")),
				TestSupport.app(), false);
		// The service and the screen each reload the three-video list before editing.
		service().updatePlayerList();
		mPlayer.updatePlayerList();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog edit = deleteFirstRowInEdit();
		edit.findViewById(R.id.btnCancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel leaves all three stored videos.
		assertEquals(3, Util.readSelectedVideoList(TestSupport.app()).size());

		// the mark of the cancelled edit is gone: every row shows, and Done keeps the list whole
		button(R.id.btnEdit).performClick();
		edit = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) edit.findViewById(R.id.listView);
		assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).getVisibility());
		edit.findViewById(R.id.btnDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, Util.readSelectedVideoList(TestSupport.app()).size());

		// editing while the second plays: it keeps playing at its new place, and Skip plays the third
		play(1, STREAM + "com001&itag=18");
		edit = deleteFirstRowInEdit();
		edit.findViewById(R.id.btnDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com001 trl001", TestSupport.ids(Util.readSelectedVideoList(TestSupport.app())));
		assertEquals(3, mList.getAdapter().getCount());
		// com001 moved from index 1 to 0 and still plays, and the share link follows it.
		assertEquals(0, service().getCurrentPlayIndex());
		button(R.id.btnShareVideo).performClick();
		Intent share = shadowOf(mPlayer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.youtube.com/watch?v=com001", share.getStringExtra(Intent.EXTRA_TEXT));
		click(R.id.skipbutton);
		waitForStream(STREAM + "trl001&itag=22");
		assertEquals(1, service().getCurrentPlayIndex());
	}

	@Test
	public void clearAllAnsweredYesEmptiesTheList() throws Exception {
		play(0, STREAM + "mus001&itag=22");
		button(R.id.btnClearAll).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that clears. Afterwards only the controls row remains in
		// the adapter.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Util.readSelectedVideoList(TestSupport.app()).size());
		assertEquals(1, mList.getAdapter().getCount());
		click(R.id.playbutton);
		assertEquals("No songs added yet to player. Go back n add", surfaceText(R.id.progress_msg));
	}

	@Test
	public void shareSendsThePlayingVideosLinkAndTheAppsLink() throws Exception {
		play(1, STREAM + "com001&itag=18");
		button(R.id.btnShareVideo).performClick();
		// The share intent is wrapped in a chooser, and the text is on the inner intent held in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(mPlayer).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.youtube.com/watch?v=com001", share.getStringExtra(Intent.EXTRA_TEXT));

		button(R.id.btnShareApp).performClick();
		share = shadowOf(mPlayer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The app link ends with the package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.yt.entertainment.play.music.video"));
	}

	@Test
	public void theLegalDialogShowsOnTheFirstThreeVisitsOnly() throws Exception {
		// setUp's screen was the first visit. Two more visits make three shown dialogs, and after
		// the reset a fourth visit shows none.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.readFullTerms) != null);
		Robolectric.buildActivity(PlayerScreenActivity.class).setup();
		Robolectric.buildActivity(PlayerScreenActivity.class).setup();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		ShadowDialog.reset();
		Robolectric.buildActivity(PlayerScreenActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
