/*
 * Reads the category saved from Home, adds an ordering to its feed URL by this tab's flag, and
 * loads it through GetVideoList. The loaded list opens the download pop-up on tap. The task is
 * kept in a static field, so onBackFromTabHost can cancel whichever load was started last, from
 * either tab. A missing category or an empty or failed load shows "No Videos Found!".
 */
package com.yt.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yt.adapter.VideoListAdapter;
import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.GData;
import com.yt.internal.DataRepo;
import com.yt.myitems.MainListItem;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.util.ArrayList;

/**
 * One tab of TabVideoListActivity: the videos of the category last chosen on Home, by view count
 * (Popular) or by publish date (Recently added). Tapping one opens the download pop-up.
 */
public class VideoListActivity extends Activity {

	/**
	 * The latest load of either tab, which Back cancels while it runs.
	 */
	private static GetVideoList mVideoListTask;

	/**
	 * From the intent: true orders by publish date and hides the view count; false orders by view
	 * count and shows it.
	 */
	private boolean mIsRecentlyAdded;
	private ListView mListView;
	private LinearLayout mProgressBarLayout;
	private TextView mErrorTextView;
	private VideoListAdapter mVideoListAdapter;
	private DataRepo dataRepo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		dataRepo = DataRepo.getInstance(getApplicationContext());

		mListView = (ListView) findViewById(R.id.listView);
		mProgressBarLayout = (LinearLayout) findViewById(R.id.progressBar_layout);
		mErrorTextView = (TextView) findViewById(R.id.textView);
		mIsRecentlyAdded = getIntent().getBooleanExtra("key_bundle_is_recently_added", false);

		MainListItem selectedItem = Util.readSelectedMainItem(this);
		// With nothing saved from Home, the message shows and no load starts.
		if (selectedItem == null) {
			addVideoList(null);
			return;
		}
		// Both tabs start from the same URL, and the order parameter alone tells them apart, while
		// a fixed XML list is used as it is. Example: on the Popular tab, a feed URL gets
		// &orderby=viewCount.
		String url = selectedItem.getUrlRecentlyAdded();
		if (url.indexOf(GData.URL_XML_TYPE) < 0)
			url += mIsRecentlyAdded ? "&orderby=published" : "&orderby=viewCount";

		// This overwrites the other tab's task reference, so Back then cancels only this one.
		mVideoListTask = new GetVideoList();
		mVideoListTask.execute(url);
	}

	/**
	 * True when Back was used here, to cancel a load still running; false lets the tab host close.
	 */
	public static boolean onBackFromTabHost() {
		if (mVideoListTask != null && mVideoListTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) interrupts the fetch; onCancelled then hides the spinner, and
			// onPostExecute is not called.
			mVideoListTask.cancel(true);
			// Cleared so a second Back is passed on to the tab host.
			mVideoListTask = null;
			return true;
		}
		return false;
	}

	private void addVideoList(ArrayList<VideoItem> videoList) {
		if (videoList == null || videoList.size() == 0) {
			mErrorTextView.setText("No Videos Found!");
			mErrorTextView.setVisibility(View.VISIBLE);
			return;
		}

		mVideoListAdapter = new VideoListAdapter(this, videoList);
		mVideoListAdapter.setShowViewCount(!mIsRecentlyAdded);
		mListView.setAdapter(mVideoListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoItem video = mVideoListAdapter.getVideoItem(position);
				// The chosen video is written out before the pop-up shows it.
				Util.writeSelectedVideoItem(video, VideoListActivity.this);
				DownloadPopUp.getInstance(VideoListActivity.this).showDownloadPopUp(video);
			}
		});
	}

	private class GetVideoList extends AsyncTask<String, Void, ArrayList<VideoItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBarLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(String... URLs) {
			try {
				return GData.getGData(URLs[0], VideoListActivity.this, dataRepo.getNewCacheHTTPDirPath());
			} catch (Exception e) {
				MyLog.Log("VideoListActivity GetVideoList Exception: " + e.toString());
				return null;
			}
		}

		@Override
		protected void onCancelled() {
			// After a cancel no list or message is shown, so the tab stays empty.
			mProgressBarLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			super.onPostExecute(result);
			mProgressBarLayout.setVisibility(View.GONE);
			addVideoList(result);
		}
	}
}
