/*
 * Shows the user's favourite videos from the local database and lets them play one video or the
 * whole list. Each resume runs GetMyFavList, which reads table "fav" off the main thread, sorts
 * the rows A to Z into mVideoList and hands them to addVideoList. addVideoList either shows the
 * help layout or fills the ListView and installs the item-click handler. The adapter made there is
 * shared state: playAllVideos and item clicks read from it, and clearListItems nulls it at the
 * start of each reload. Back-key handling depends on a TabHost that another class injects through
 * setTabHost.
 */
package com.yt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.yt.adapter.VideoListAdapter;
import com.yt.ads.GAnalytics;
import com.yt.comparators.SortAtoZ;
import com.yt.constants.MyLog;
import com.yt.db.DBHelper;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.ConnectionChecker;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;
import com.yt.utils.VideoItemParser;

import java.util.ArrayList;
import java.util.Collections;

public class FavActivity extends Activity {

	private LinearLayout mProgressBarLayout;
	private LinearLayout mFavHelpLayout;
	private LinearLayout mBtnLayout;
	/**
	 * Static and injected through setTabHost; while it is null the back key falls through to
	 * default Activity handling.
	 */
	private static TabHost mTabHost;

	private VideoListAdapter mVideoListAdapter;

	/**
	 * Written on the background thread in doInBackground and returned from there to onPostExecute;
	 * it is null whenever no rows were read.
	 */
	private ArrayList<VideoItem> mVideoList;

	private DataRepo dataRepo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.activity_fav);

		dataRepo = DataRepo.getInstance(FavActivity.this);

		mProgressBarLayout = (LinearLayout) findViewById(R.id.progressBar_layout);
		mFavHelpLayout = (LinearLayout) findViewById(R.id.addMyFavHelp_layout);
		mBtnLayout = (LinearLayout) findViewById(R.id.btn_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GAnalytics.Log(FavActivity.this, getString(R.string.app_name) + "/FavScreen");
		// Reloads on every resume, so favourites added or removed on other screens appear when
		// this screen returns.
		new GetMyFavList().execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dataRepo.setTableNames(null);
	}

	private class GetMyFavList extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			clearListItems();
			mProgressBarLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(Void... arg0) {
			// Reset first so a failed query or an empty table returns null, which addVideoList
			// treats as the empty case.
			mVideoList = null;
			try {
				DBHelper dbHelper = DBHelper.getInstance(FavActivity.this);
				String tableName = "fav";
				Cursor cr = dbHelper.searchMyFav(tableName);
				ArrayList<VideoItem> fetchedItems = VideoItemParser.parseFromCursor(cr);
				// The return value is ignored because the helper writes mVideoList directly.
				addToParentFavList(fetchedItems);
			} catch (Exception e) {
				MyLog.Log("doInBackground FavActivity Exception: " + e.toString());
			}
			return mVideoList;
		}

		/**
		 * Null or empty input leaves mVideoList untouched, which is still null after the reset
		 * above. Otherwise the rows are sorted and appended, so 3 rows yield a 3-item list.
		 */
		private ArrayList<VideoItem> addToParentFavList(ArrayList<VideoItem> list) {
			if (list == null || list.size() == 0)
				return mVideoList;

			Collections.sort(list, new SortAtoZ());

			if (mVideoList == null)
				mVideoList = new ArrayList<VideoItem>();

			for (int i = 0; i < list.size(); i++) {
				mVideoList.add(list.get(i));
			}

			return mVideoList;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			super.onPostExecute(result);
			mProgressBarLayout.setVisibility(View.GONE);
			addVideoList(result);
		}
	}

	private void addVideoList(ArrayList<VideoItem> list) {
		// No favourites: the help text is shown and the button row, including play-all, is hidden.
		if (list == null || list.size() == 0) {
			mFavHelpLayout.setVisibility(View.VISIBLE);
			mBtnLayout.setVisibility(View.GONE);
			return;
		}

		mFavHelpLayout.setVisibility(View.GONE);

		// The button row needs more than two items, so 3 favourites show it and 2 hide it.
		if (list.size() > 2)
			mBtnLayout.setVisibility(View.VISIBLE);
		else
			mBtnLayout.setVisibility(View.GONE);

		ListView listView = (ListView) findViewById(R.id.listView);

		Collections.sort(list, new SortAtoZ());
		mVideoListAdapter = new VideoListAdapter(this, list);
		mVideoListAdapter.setShowViewCount(true);
		listView.setAdapter(mVideoListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					// When offline, isConnectivityPresent has already shown the settings dialog,
					// and the video is not written or opened.
					if (isConnectivityPresent()) 
					{
						Util.writeSelectedVideoItem(mVideoListAdapter.getVideoItem(position), FavActivity.this);
						startActivity(new Intent(FavActivity.this, PlayerActivity.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Dispatches on the view id; any id other than the two handled here is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.list_btn_refresh_icon:
			refreshList();
			break;
		case R.id.btn_play_all:
			playAllVideos();
			break;
		default:
			break;
		}
	}

	private void playAllVideos() {
		// The adapter exists only after a non-empty load, so this does nothing while the list is
		// empty or reloading.
		if (mVideoListAdapter != null) 
		{
			final String[] playOrder = { "Play with ShuffleOn", "Play From Top", "Play From Bottom" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select order of playing videos:");
			builder.setItems(playOrder, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int pos) 
				{
					// if pos is top then the shuffle will not work
					Intent playerIntent = new Intent(FavActivity.this, PlayerActivity.class);

					// Choice 0 adds the shuffle extra, choice 2 (the last index) sets bottom-first
					// order, and choice 1 sets neither, which plays from the top.
					boolean playFromButtom = false;
					if (pos == 0) {
						playerIntent.putExtra("key_bundle_shuffle_on", true);
					} else if (pos == playOrder.length - 1) {
						playFromButtom = true;
					}
					Util.writeSelectedVideoList(mVideoListAdapter.getVideoList(), FavActivity.this,playFromButtom);

					startActivity(playerIntent);
				}

			}).show();
		}
	}

	private void refreshList() {
		// Runs a fresh task, whose onPreExecute clears the current list before the reload.
		new GetMyFavList().execute();
	}

	private void clearListItems() {
		ListView listView = (ListView) findViewById(R.id.listView);

		// A null adapter empties the ListView, and it also makes playAllVideos and item clicks
		// inactive until the reload finishes.
		mVideoListAdapter = null;
		listView.setAdapter(mVideoListAdapter);
		mFavHelpLayout.setVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a tab host injected, back switches to the first tab and is consumed instead of
		// closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mTabHost != null)) {
			mTabHost.setCurrentTab(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showConnectivityErrorDialog() {
		AlertDialog.Builder builder;
		AlertDialog alert;

		builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setTitle(null);

		builder.setMessage("YOU MUST ENABLE YOUR DATA CONNECTION (WIFI or 3G), TO ACCESS MOVIES");
		builder.setInverseBackgroundForced(true);

		builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system Settings screen so the user can enable a data connection.
				Intent settingPage = new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivityForResult(settingPage, 0);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert = builder.create();
		alert.show();
	}

	/**
	 * Builds a new ConnectionChecker on each call; a false result also shows the connectivity
	 * dialog as a side effect.
	 */
	private boolean isConnectivityPresent() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectionChecker connectionChecker = new ConnectionChecker(this, cm, this);
		if (connectionChecker.isOnline()) {
			return true;
		}
		showConnectivityErrorDialog();
		return false;
	}

	public static void setTabHost(TabHost tabHost)
	{
		mTabHost=tabHost;
	}
}
