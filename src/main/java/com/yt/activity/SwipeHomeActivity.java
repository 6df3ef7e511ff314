/*
 * Shows a screen that swipes sideways between a category list and, to its right, the video list
 * for the chosen category with a sort spinner. Picking a category saves it and runs GetVideoList
 * in the background. onPostExecute fills the video adapter and wires taps that add a video to the
 * player list. Three touch listeners share the passTouch flags to decide whether touches on the
 * horizontal scroll view go to the category list. Each resume counts a click; at 10 the count is
 * reset and a RevMob interstitial is requested, with Chartboost as the fallback.
 */
package com.yt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.yt.adapter.MainListAdapter;
import com.yt.adapter.VideoSongListAdapter;
import com.yt.ads.GAnalytics;
import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.ConnectionChecker;
import com.yt.http.engine.GData;
import com.yt.internal.DataRepo;
import com.yt.myitems.MainListItem;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.util.ArrayList;

public class SwipeHomeActivity extends Activity 
{
	private LayoutInflater	mInflater = null;
	
	private int						mScreenWidth;
	/**
	 * Width of the spacer view placed between the two panes, 90% of the screen; onKeyDown compares
	 * the video pane's visible left edge with it to tell which pane is showing.
	 */
	private int						mSwipeDummyWidth;
	private ListView				mMainListView;
	private MainListAdapter			mMainlistAdapter;
	/**
	 * Static, so the category list survives new instances of this activity and is read from
	 * storage only while it is still null.
	 */
	private static ArrayList<MainListItem>		mMainList;
	private static RevMob		revmob;	
	private LinearLayout			mParentLayout;
	private View					mSwipeVideoListView;
	private LinearLayout			mSpinnerParentLayout;
	private Spinner					mSpinnerOrderBy;
	private LinearLayout			mProgressBarLayout;
	private TextView				mErrorTextView;
	/**
	 * Query suffix chosen by the spinner and appended by GetVideoList for non-XML URLs; null until
	 * the spinner's first selection callback.
	 */
	private String					orderByStr;
	/**
	 * URL of the current category, kept so that a sort change can fetch the same category again.
	 */
	private String					mVideoDownloadUrl;
	private VideoSongListAdapter	mVideoListAdapter;
	private ListView				mVideoListView;
	private Chartboost chartBoost;
	
	/**
	 * Order must match the positions 0, 1 and 2 tested in the spinner's selection listener.
	 */
	private String[]				mOrderBy ={"Most Popular", "Top Rated", "Most Recent" };
	/**
	 * Lets the spinner's first selection callback, which comes as it is set up, record the sort
	 * order without starting a second fetch.
	 */
	private Boolean					firstTime = true;
	
	private DataRepo				dataRepo;
	
	/**
	 * Sent as max-results on each paged request.
	 */
	private final int				NO_OF_VIDEO_PER_LIST = 50;
	/**
	 * 1-based start-index for the request; reset to 1 on each new category or sort order and
	 * advanced by the number of videos received.
	 */
	private int 					startVideoCount = 1;
	
	private HorizontalScrollView	mHorizontalScrollView;
	private int						xStart, yStart;

	/**
	 * On a received ad it shows the fullscreen ad at once; on a failed ad it falls back to the
	 * Chartboost interstitial that onCreate cached; the other callbacks only log.
	 */
	RevMobAdsListener	revmobListener =	new RevMobAdsListener() {
											    @Override
											    public void onRevMobAdReceived() 
											    {
											        MyLog.Log("[RevMob] - onAdReceived");
											        revmob.showFullscreen(SwipeHomeActivity.this);
											    }
											    
											    @Override
											    public void onRevMobAdNotReceived(String message) 
											    {
											    	MyLog.Log("[RevMob] - onAdNotReceived");
											    	showChartBoostFullScreenAd();
											    }

											    @Override
											    public void onRevMobAdDismiss() 
											    {
											        MyLog.Log("[RevMob] - onAdDismiss");
											    }

											    @Override
											    public void onRevMobAdClicked() 
											    {
											        MyLog.Log("[RevMob] - onRevMobAdClicked");
											    }

											    @Override
											    public void onRevMobAdDisplayed() 
											    {
											        MyLog.Log("[RevMob] - onRevMobAdDisplayed");
											    }
											};


	/**
	 * The category list view is looked up before InitializeViews because that method sets its
	 * layout params. The ad SDKs are started before any resume can ask for an ad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipe_home);
		
		mParentLayout = (LinearLayout) findViewById(R.id.swipe_parent_layout);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataRepo = DataRepo.getInstance();
		
		mMainListView = (ListView) findViewById(R.id.listView);
		
		revmob = RevMob.start(this, "YOUR_REVMOB_APP_ID");		

		
		chartBoost = Chartboost.sharedChartboost();
		chartBoost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", null);
			
		chartBoost.startSession();
		chartBoost.cacheInterstitial();
		
		InitializeViews();		
	}
	
	/**
	 * The category list gets the full screen width so that it fills the first page of the
	 * horizontal scroll.
	 */
	private void InitializeViews()
	{
		 DisplayMetrics displaymetrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 mScreenWidth = displaymetrics.widthPixels;
		 
		 LayoutParams params = new LayoutParams(mScreenWidth, LayoutParams.WRAP_CONTENT);
		 mMainListView.setLayoutParams(params);
		
		 // Must run before addMainList, which uses the error text view and the scroll view that
		 // this call looks up.
		 addSwipeViews();
		 if(mMainList == null)
			 mMainList = Util.readMainList(this);
		 
		 addMainList();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		chartBoost.onStart(this);
	}	
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		chartBoost.onStop(this);
	}
	
	@Override
    protected void onResume() 
	{
		super.onResume();		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		MyTabActivity.setSurfaceViewVisibility(View.GONE);
		
		GAnalytics.Log(this, getString(R.string.app_name) + "/Top Artist");
		
		// Each resume counts as one click toward the fullscreen ad threshold.
		dataRepo.incrementTotalClicks();
		
		
		
		ShowFullScreenAdIfNeeded();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
	}
	
	/**
	 * The counter is reset to 0 before the ad is requested, so a failed request does not fire
	 * again on every later resume.
	 */
	private void ShowFullScreenAdIfNeeded()
	{
		int clicksToShowAd = 10;
		
		int totalclicks = dataRepo.totalUserClicksToShowAd();
		
		MyLog.Log("Total clicks = " + totalclicks);
		
		if(totalclicks >= clicksToShowAd){
			dataRepo.commitTotalUserClicksToShowAd(0);
			showRevMobFullScreenAd();
		}
	}	
	
	private void showRevMobFullScreenAd()
	{
	    MyLog.Log("showRevMobFullScreenAd");
	    
	    // Only requests the ad; the listener shows it once it has been received.
	    revmob.createFullscreen(this, revmobListener);
	}
	
	private void showChartBoostFullScreenAd()
	{
		MyLog.Log("showChartBoostFullScreenAd");

		if(chartBoost != null)
			chartBoost.showInterstitial();		
	}
	
	/**
	 * Appends a spacer 90% of the screen wide and then a full-width video pane to the parent
	 * layout. It also wires the sort spinner and the touch routing between the scroll view, the
	 * category list and the video list.
	 */
	private void addSwipeViews()
	{
		mSwipeDummyWidth = (mScreenWidth * 9) / 10;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mSwipeDummyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = mInflater.inflate(R.layout.activity_swipe_dummy, null);
		mParentLayout.addView(view, params);
		
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mSwipeVideoListView = mInflater.inflate(R.layout.activity_swipe_video_list, null);
		if(mSwipeVideoListView.getParent() == null)
			mParentLayout.addView(mSwipeVideoListView, params2);
		
		// A touch on the video pane outside its list is consumed and stops forwarding, so the
		// scroll view handles the gesture itself.
		mSwipeVideoListView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{			
				passTouchToMainList = false;
				passTouchToHorizontalScrollView = true;				
				return true;
			}
		});		
		
		mSpinnerParentLayout = (LinearLayout) mSwipeVideoListView.findViewById(R.id.list_SpinnerLayout);
		mSpinnerOrderBy = (Spinner) mSwipeVideoListView.findViewById(R.id.spinner_order_by);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mOrderBy);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerOrderBy.setAdapter(adapter);
		
		mSpinnerOrderBy.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) 
			{
				// The whole body is inside a try, so any failure here, such as a missing spinner
				// child view, drops the selection without effect.
				try {					
					((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
	            	int pos = mSpinnerOrderBy.getSelectedItemPosition(); 
	            	if(pos == 0)
	            		orderByStr = "&orderby=viewCount&time=all_time";
	            	else if(pos == 1)
	            		orderByStr = "&orderby=rating&time=all_time";	
	            	else if(pos == 2)
	            		orderByStr = "&orderby=published";
	            	
	            	startVideoCount = 1;
	            	// The first callback only records the sort; later ones fetch the current
	            	// category again from index 1.
	            	if(firstTime == false && mVideoDownloadUrl != null)
	            		new GetVideoList().execute(mVideoDownloadUrl);
	            	
	            	firstTime = false;
				} catch (Exception ignore) {
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});	

		mVideoListView = (ListView) mSwipeVideoListView.findViewById(R.id.listView);
		// Any touch on the video list stops forwarding to the category list, and ACTION_UP
		// restores it. It returns false, so the list still scrolls and takes clicks.
		mVideoListView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				MyLog.Log("VideoListLayout --> OnTouch");
				passTouchToMainList = false;					
					
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					passTouchToMainList = true;
					passTouchToHorizontalScrollView = false;
					xStart = yStart = 0;
				}
						
				return false;
			}
		});
		
		mProgressBarLayout = (LinearLayout) mSwipeVideoListView.findViewById(R.id.progressBar_layout);
		mErrorTextView = (TextView) mSwipeVideoListView.findViewById(R.id.textView);
		
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		// While forwarding is on, the event is handed to the category list and consumed, so the
		// scroll view does not move under the finger. Otherwise it returns false so the scroll
		// view scrolls, and ACTION_UP turns forwarding back on.
		mHorizontalScrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{					
				boolean flg = false;
				if(passTouchToMainList)
				{
					mMainListView.onTouchEvent(event);
					flg = true;
				}
				else {
					
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						passTouchToMainList = true;
						passTouchToHorizontalScrollView = false;
						xStart = yStart = 0;
					}
				}				

				return flg;
			}
		});				
	}
	
	/**
	 * The adapter is created only once. If no row is selected yet, row 0 is selected and checked
	 * and its videos load without the swipe animation, or "No Connection!" is shown when offline.
	 */
	private void addMainList()
	{
		if(mMainListView == null)
			mMainListView = (ListView) findViewById(R.id.listView);	

		if(mMainList != null)
		{
			if(mMainlistAdapter == null)
			{
				mMainlistAdapter = new MainListAdapter(this, mMainList);
				mMainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);				
			}
				
			mMainListView.setAdapter(mMainlistAdapter);
			
			if(mMainListView.getSelectedItemPosition() < 0)
			{
				mMainListView.setSelectionFromTop(0,0);
				mMainListView.setSelection(0);
				mMainListView.setItemChecked(0, true);
				mMainlistAdapter.notifyDataSetChanged();
				
				if(isConnectivityPresent() == false)
				{
					mErrorTextView.setText("No Connection!");
					mErrorTextView.setVisibility(View.VISIBLE);
				}
				else 
					loadSelectedItemList(0, false);
			}
			
			// Loads only when online; isConnectivityPresent itself shows the settings dialog when
			// offline.
			mMainListView.setOnItemClickListener(new OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					try {
						if(isConnectivityPresent() == true)
							loadSelectedItemList(position, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * With animateView the scroll view moves fully right after 100 ms to reveal the video pane.
	 * The chosen item is saved, its parent ID reaches GData only when positive, and its
	 * recently-added URL is fetched.
	 */
	private void loadSelectedItemList(int position, Boolean animateView)
	{
		if(mMainlistAdapter != null)
		{
			if(animateView)
			{
				mHorizontalScrollView.postDelayed(new Runnable() 
				{
					public void run() {
						mHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				}, 100L);
			}
		
			startVideoCount = 1;
			MainListItem selectedItem = mMainlistAdapter.getMainItem(position);
			Util.writeSelectedMainItem(selectedItem, this);
			
			if(selectedItem.getParentID() > 0)
			{
				GData.setParentID(selectedItem.getParentID());
			}
			
			mVideoDownloadUrl = selectedItem.getUrlRecentlyAdded();	
			new GetVideoList().execute(mVideoDownloadUrl);			
		}
	}
	
	/**
	 * Scrolls back to the category pane after the same 100 ms delay used for the forward swipe.
	 */
	private void rollBackVideoListView()
	{
		mHorizontalScrollView.postDelayed(new Runnable() 
		{
			public void run() {
				mHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
			}
		}, 100L);        					
	}
	
	/**
	 * Setting a null adapter empties the video list on screen.
	 */
	private void clearListItems()
	{
		mVideoListAdapter = null;
		if(mVideoListView != null)
		{
			mVideoListView.setAdapter(mVideoListAdapter);
		}
		
		mErrorTextView.setVisibility(View.GONE);		
	}
	
	private void addVideoList(ArrayList<VideoItem> mItemList, Boolean loadImage)
	{
		// Null and empty results are treated alike; the "No Videos Found!" text appears only when
		// the progress bar is not showing.
		if(mItemList == null || mItemList.size() == 0)
		{
			clearListItems();
			
			if(mProgressBarLayout.isShown() == false)
			{
				mErrorTextView.setText("No Videos Found!");
				mErrorTextView.setVisibility(View.VISIBLE);
			}
		}
		else
		{		
			mErrorTextView.setVisibility(View.GONE);
			// For example, 50 videos fetched from start index 1 move the count to 51.
			startVideoCount += mItemList.size();
			VideoSongListAdapter.setShowListAd(false);
			
			mVideoListAdapter = new VideoSongListAdapter(this, mItemList);
			mVideoListAdapter.setLoadImage(loadImage);
			mVideoListView.setAdapter(mVideoListAdapter);
			
			// Ad rows and videos already added are ignored. Otherwise the video is added to the
			// player list and marked, and the toast, tick and player list refresh happen only when
			// the row has a tick view.
			mVideoListView.setOnItemClickListener(new OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					try {
					if(isConnectivityPresent() == true)
					{
						VideoItem mVideo = mVideoListAdapter.getVideoItem(position);						
						
						if(mVideo.isAd())
							return;
						
						if(mVideo.isAddedToPlayer() == true)
							return;
							
						Util.addVideoItemToPlayerList(mVideo, SwipeHomeActivity.this);					
						mVideo.setAddedToPlayer(true);
						
						ImageView tick = (ImageView) view.findViewById(R.id.tick_mark);
						if(tick != null)
						{
							Toast.makeText(SwipeHomeActivity.this, "Added to Player", Toast.LENGTH_SHORT).show();							
							tick.setVisibility(View.VISIBLE);
							
							if(MyTabActivity.getInterface() != null)
								MyTabActivity.getInterface().updatePlayerList();
						}
					}}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * onPreExecute clears the list and shows the progress bar on the UI thread. doInBackground
	 * builds the paged URL and fetches it, and onPostExecute hides the progress bar before handing
	 * the result to addVideoList.
	 */
	private class GetVideoList extends AsyncTask<String, Void, ArrayList<VideoItem>>
    {
		/**
		 * Set on the background thread and read in onPostExecute; true only for URLs without
		 * GData.URL_XML_TYPE, so the sort spinner shows only for those.
		 */
		private boolean spinnerVisiblity = false;		 
		
    	@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();			
			clearListItems();	
			
			mProgressBarLayout.setVisibility(View.VISIBLE);					
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(String... URLs) 
		{
			String urlString = URLs[0];
			ArrayList<VideoItem> videoList = null;
			
			// A null URL yields a null list, which ends in the "No Videos Found!" path.
			if(urlString == null)			
				return videoList;			
			
			try {
				
				if(urlString.indexOf(GData.URL_XML_TYPE) < 0)
				{
					spinnerVisiblity = true;
				
					if(orderByStr != null)
						urlString += orderByStr;
					
					// For example, the first page of "Most Popular" appends
					// "&orderby=viewCount&time=all_time&start-index=1&max-results=50".
					urlString = urlString + "&start-index=" + startVideoCount + "&max-results=" + NO_OF_VIDEO_PER_LIST;
				}
				
				// Any exception leaves videoList null, so a failed fetch looks the same as an
				// empty result.
				videoList = GData.getGData(urlString, SwipeHomeActivity.this, dataRepo.getNewCacheHTTPDirPath());
			} catch (Exception e) { }
			
			return videoList;
		}
		
    	@Override
		protected void onPostExecute(ArrayList<VideoItem> result)
		{
			super.onPostExecute(result);
			
			mProgressBarLayout.setVisibility(View.GONE);
			
			if(mSpinnerParentLayout != null)
			{
				if(spinnerVisiblity == true)
				{
					mSpinnerParentLayout.setVisibility(View.VISIBLE);
				}
				else {
					mSpinnerParentLayout.setVisibility(View.GONE);
				}
			}
			
			addVideoList(result, true);			
		}
	}
	
	
	/** Exit App **/
	private void exitApp() {
		// Killing the process after finish ends the whole app, not just this screen.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Rate App **/
	private void rateApp() {
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		// The market URI names this app by its package name.
		myIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(myIntent);
	}

	/** Exit PopUp Window **/
	private void showExitPopUp() {
		// Each of the three buttons dismisses the dialog before it acts.
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_menu_popup_with_gradient_button);

		dialog.setTitle(null);
		dialog.setCancelable(true);

		Button btnExitApp = (Button) dialog.findViewById(R.id.btnExitApp);
		btnExitApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				exitApp();
			}
		});

		Button btnMinimizeApp = (Button) dialog.findViewById(R.id.btnMinimizeApp);
		btnMinimizeApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MyTabActivity.moveApptoBackGround();
			}
		});		
		

		Button btnRateApp = (Button) dialog.findViewById(R.id.btnRateApp);
		btnRateApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				rateApp();
			}
		});

		dialog.show();
	}
	
	/** Menu PopUp Window **/
	private void showMenuPopUp() {
		// The button with the moreApps id moves the app to the background rather than opening
		// other apps.
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_menu_popup);

		dialog.setTitle(null);
		dialog.setCancelable(true);

		ImageView rateApp = (ImageView) dialog.findViewById(R.id.rateApp);
		rateApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				rateApp();
			}
		});

		ImageView minimizeApp = (ImageView) dialog.findViewById(R.id.moreApps);
		minimizeApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MyTabActivity.moveApptoBackGround();
			}
		});	
		
		ImageView exitApp = (ImageView) dialog.findViewById(R.id.exitApp);
		exitApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				exitApp();
			}
		});		

		dialog.show();
	}	
		
	/**
	 * Back is always consumed. Chartboost first gets the chance to close its ad. Otherwise a video
	 * pane whose visible left edge is left of the spacer width means that pane is on screen, so
	 * the view scrolls back; on a 480-pixel screen the limit is 432. In any other case the menu
	 * dialog opens.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false; 
        MyLog.Log("SwipeHomeActivity - OnKeyDown");
        
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {        	
            ret = true;
            
            if(!chartBoost.onBackPressed())
            {
	            Rect outRect = new Rect();
	            mSwipeVideoListView.getGlobalVisibleRect(outRect);
	            
	            MyLog.Log("OutPut Rect: " + outRect.toString());
	            
	            if(outRect.left < mSwipeDummyWidth)            	
	            	rollBackVideoListView();	            	
	            else            	
	            {
	            	showMenuPopUp();
	            }
            }
        }
        else
        	ret = super.onKeyDown(keyCode, event);

        return ret;
    }
	
	
	private void showConnectivityErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setTitle(null);
		builder.setMessage("YOU MUST ENABLE YOUR DATA CONNECTION (WIFI or 3G), TO ACCESS VIDEOS");		
		builder.setInverseBackgroundForced(true);
		
		builder.setPositiveButton("Settings", new  DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent  openSettings = new Intent(Settings.ACTION_SETTINGS);
	            startActivityForResult(openSettings, 0);
		    	dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("Cancel", new  DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
		    	dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();		
		alert.show();		
	}	
	
	
	/**
	 * Besides returning the state, this shows the settings dialog on every call made while
	 * offline.
	 */
	private boolean isConnectivityPresent()
	{
		boolean isNetworkConnectivityPresent = false;
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context. CONNECTIVITY_SERVICE );
		ConnectionChecker conn = new ConnectionChecker(this, cm, this);
		
		if(conn.isOnline())
			isNetworkConnectivityPresent = true;
		else
			showConnectivityErrorDialog();
		
		return isNetworkConnectivityPresent;		
	}		
	
	/**
	 * Shared by the three touch listeners: true sends scroll-view touches to the category list,
	 * and each ACTION_UP sets it back to true.
	 */
	private Boolean					passTouchToMainList = true;
	private Boolean					passTouchToHorizontalScrollView = false;	
}
