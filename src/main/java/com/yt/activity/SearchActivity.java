/*
 * Reads a trimmed query, checks the network and runs SearchVideoList. That task hides old results,
 * shows a spinner and fetches the feed off the UI thread. The result reaches addVideoList, which
 * shows either "No Videos Found!" or a list. Tapping a list item adds it to the player list and
 * asks the bound player, through MyTabActivity's interface, to reread that list. Back on this tab
 * returns to the first tab instead of leaving.
 */
package com.yt.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.adapter.SearchListAdapter;
import com.yt.ads.GAnalytics;
import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.ConnectionChecker;
import com.yt.http.engine.GData;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The Search tab: looks a text up in the video site's video feed and lists what it finds. A result
 * can be added to the player list or marked a favourite.
 */
public class SearchActivity extends Activity {

	/**
	 * The encoded query is appended after q=, and each search asks for at most 50 results.
	 */
	private static final String SEARCH_URL = "http://gdata.youtube.com/feeds/api/videos?v=2&max-results=50&q=";

	private EditText mSearchEditText;
	private LinearLayout mProgressBarLayout;
	private TextView mErrorTextView;
	private ListView mListView;
	private SearchListAdapter mSearchListAdapter;
	private DataRepo dataRepo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		dataRepo = DataRepo.getInstance(getApplicationContext());

		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		mProgressBarLayout = (LinearLayout) findViewById(R.id.progressBar_layout);
		mErrorTextView = (TextView) findViewById(R.id.textView);
		mListView = (ListView) findViewById(R.id.listView);

		Button searchButton = (Button) findViewById(R.id.btn_search_youtube);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchVideos();
			}
		});
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search key runs a search; other editor actions get the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchVideos();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each showing of the tab logs one page view.
		GAnalytics.Log(this, getString(R.string.app_name) + "/Search");
	}

	/**
	 * Empty text looks nothing up; offline, only "No Connection!" is shown.
	 */
	private void searchVideos() {
		// The text is trimmed, so a query of only spaces counts as empty.
		String searchText = mSearchEditText.getText().toString().trim();
		if (searchText.length() == 0)
			return;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Old results are cleared so the offline message does not sit over a stale list.
		if (!new ConnectionChecker(this, cm, this).isOnline()) {
			mListView.setAdapter(null);
			mErrorTextView.setText("No Connection!");
			mErrorTextView.setVisibility(View.VISIBLE);
			return;
		}

		try {
			// URL-encoding makes spaces and symbols fit in the query; for example "rock music" is
			// sent as rock+music.
			new SearchVideoList().execute(SEARCH_URL + URLEncoder.encode(searchText, "UTF-8"));
		} catch (Exception e) {
			MyLog.Log("searchVideos Exception: " + e.toString());
		}
	}

	private void addVideoList(ArrayList<VideoItem> videoList) {
		// The previous list was already cleared in onPreExecute, so only the message shows.
		if (videoList == null || videoList.size() == 0) {
			mErrorTextView.setText("No Videos Found!");
			mErrorTextView.setVisibility(View.VISIBLE);
			return;
		}

		// A new adapter is made for each search; the click listener below reads from the adapter
		// that is current.
		mSearchListAdapter = new SearchListAdapter(this, videoList);
		mSearchListAdapter.setShowGenre(false);
		mListView.setAdapter(mSearchListAdapter);

		// A video is added to the player at most once per search.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					VideoItem video = mSearchListAdapter.getVideoItem(position);
					if (video.isAddedToPlayer())
						return;

					Util.addVideoItemToPlayerList(video, SearchActivity.this);
					video.setAddedToPlayer(true);
					Toast.makeText(SearchActivity.this, "Added to Player", Toast.LENGTH_SHORT).show();

					// Without a bound player the item is still written to the player list; only
					// the live refresh is skipped.
					if (MyTabActivity.getInterface() != null)
						MyTabActivity.getInterface().updatePlayerList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class SearchVideoList extends AsyncTask<String, Void, ArrayList<VideoItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing first means an old list never stays up while a new search runs.
			mListView.setAdapter(null);
			mErrorTextView.setVisibility(View.GONE);
			mProgressBarLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(String... URLs) {
			// Any failure gives null, which shows as "No Videos Found!".
			try {
				// The answer comes from the HTTP cache when this exact URL was fetched before.
				return GData.getGData(URLs[0], SearchActivity.this, dataRepo.getNewCacheHTTPDirPath());
			} catch (Exception e) {
				MyLog.Log("SearchVideoList Exception: " + e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			super.onPostExecute(result);
			mProgressBarLayout.setVisibility(View.GONE);
			addVideoList(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back switches to the first tab, as on the other tabs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dataRepo.getTabHost().setCurrentTab(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
