/*
 * Hosts the app's tabbed main screen, with Home, Search and Player tabs, each running its own
 * activity, plus a title-bar search box and ads. It keeps one binding to MusicService in static
 * fields, so it survives across instances of this activity. The interface obtained through it is
 * exposed via getInterface. The static helpers reach the live instance through thisPointer so
 * other screens can resize or hide the video surface area. That area is a third of the screen
 * height normally and fills the screen in full-screen mode.
 */
package com.yt.activity;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.revmob.RevMob;
import com.yt.a.service.MusicService;
import com.yt.a.service.MyMusicServiceInterface;
import com.yt.ads.ShowBannerAds;
import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;

public class MyTabActivity extends TabActivity 
{
	/**
	 * Static like the interface, so a later instance can release the binding that an earlier one
	 * made.
	 */
	private static PlayerConnector mConnector;
	/**
	 * Set and cleared by PlayerConnector callbacks; null before the service connects, after it
	 * disconnects, and after an unbind.
	 */
	private static MyMusicServiceInterface mServiceInterface;

	private TabHost mTabHost;
	private ImageButton mBtnSearch;
	private EditText mEditText;
	private TextView mAppTitle;
	/**
	 * Set in onCreate and cleared in onDestroy. While it is null, every static helper here is a
	 * no-op, or returns false or null.
	 */
	private static MyTabActivity thisPointer;

	/**
	 * One third of the display height, computed in onCreate: a 1920-pixel display gives 640. The
	 * restore helpers reuse it to bring the surface back to normal size.
	 */
	private static int surfaceViewHeight = 0;
	private RelativeLayout surfaceParentLayout;

	private LinearLayout adPositionTop;
	private DataRepo dataRepo;

	private static RevMob revmob;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.activity_main_tab);
		
		revmob = RevMob.start(this, "YOUR_REVMOB_APP_ID");

		thisPointer = MyTabActivity.this;

		dataRepo = DataRepo.getInstance(getApplicationContext());
		// Resets the stored ad-click counter to zero each time this screen is created.
		dataRepo.commitTotalUserClicksToShowAd(0);

		adPositionTop = (LinearLayout) findViewById(R.id.adPositionTop);

		surfaceParentLayout = (RelativeLayout) findViewById(R.id.surfaceViewParentLayout);
		Display display = getWindowManager().getDefaultDisplay();
		surfaceViewHeight = display.getHeight() / 3;
		surfaceParentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, surfaceViewHeight));

		// Because the interface is static, a recreated activity reuses a live connection instead
		// of binding again.
		if (mServiceInterface == null) {
			MyTabActivity.this.bindService();
		}

		// The player screen keeps its own static binding, made here if it is not yet present.
		if (PlayerScreenActivity.mServiceInterface == null)
			PlayerScreenActivity.bindService(getApplicationContext());

		mTabHost = getTabHost();
		// Shares the tab host through DataRepo so other screens can switch tabs.
		dataRepo.setTabHost(mTabHost);

		// Tabs are indexed by the order they are added: Home 0, Search 1, Player 2.
		setupTab(new Intent(this, SwipeHomeActivity.class), "Home");
		setupTab(new Intent(this, SearchActivity.class), "Search");

		setupTab(new Intent(this, PlayerScreenActivity.class), "Player");

		mBtnSearch = (ImageButton) findViewById(R.id.searchIcon);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchBox();
			}
		});

		mEditText = (EditText) findViewById(R.id.editText);

		mAppTitle = (TextView) findViewById(R.id.appTitle);
		
		showRevMobFullScreenAd(); 
	}

	private void showRevMobFullScreenAd()
	{
		revmob.showFullscreen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShowBannerAds.showAds(MyTabActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the video surface when leaving the foreground, so the service does not keep
		// drawing to a holder that is being destroyed.
		MyTabActivity.removeSurefaceViewOnHomeKey();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		DownloadPopUp.getInstance(MyTabActivity.this).closeDownloadManager();
		
		// This only unbinds when nothing is playing; otherwise the static binding stays for a
		// later instance.
		unbindService();
		// Clears the pointer only if it still refers to this instance, so an older instance being
		// destroyed cannot wipe out a newer one set in its own onCreate.
		if (thisPointer == this)
			thisPointer = null;
	}

	/**
	 * Starts the activity under the given tag in the local activity manager and replaces this
	 * window's content with its decor view.
	 */
	public void createNewActivity(String tag, Class<?> cls) {
		Intent intent = new Intent(getIntent().getAction()).setClass(this, cls);
		Window win = getLocalActivityManager().startActivity(tag, intent);

		getWindow().setContentView(win.getDecorView());
	}

	private void showSearchBox() {
		mAppTitle.setVisibility(View.GONE);
		mEditText.setVisibility(View.VISIBLE);

		mEditText.setText("");
		mEditText.requestFocusFromTouch();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);

		// The listener only shows the typed text in a toast, consuming the search action and
		// leaving every other action unhandled.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Toast.makeText(MyTabActivity.this,"Search Text: " + v.getText(),Toast.LENGTH_SHORT).show();
					handled = true;
				}
				return handled;
			}
				});

	}

	/**
	 * Restores the title, hides the keyboard, and clears and hides the search field.
	 */
	private void closeSearchBoxIfVisible() {
		mAppTitle.setVisibility(View.VISIBLE);

		closeSearchKeyPad();
		mEditText.setText("");
		mEditText.setVisibility(View.GONE);
	}

	private void closeSearchKeyPad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	private void setupTab(Intent intent, String tag)
	{
		// The indicator is an inflated tab_data view with white text and 15 pixels of bottom
		// padding.
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);
		tabSpec.setContent(intent);
		mTabHost.addTab(tabSpec);
	}

	private static View createTabView(final Context context, final String text)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.tab_data, null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);

		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(0,0, 0, 15);

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 MyLog.Log("MyTabActivity - OnKeyDown");

		boolean result = false;
		// Back is always consumed here, and the tab activity's return value is ignored, so back
		// never reaches this activity's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// pass the back key on to the activity of the current tab
			getLocalActivityManager().getActivity(mTabHost.getCurrentTabTag())
					.onKeyDown(keyCode, event);
			result = true;
		} 
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public static void removeSurefaceViewOnHomeKey() 
	{
		try 
		{
			// Errors from the remote call are swallowed, and the player's holder is still cleared
			// when the interface is present.
			if (mServiceInterface != null)
				mServiceInterface.removeSurfaceHolder();

			PlayerScreenActivity.surfaceHolder = null;
		} 
		catch (Exception e) 
		{
		}
	}

	public static Boolean moveApptoBackGround() {
		if (thisPointer != null) {
			// moveTaskToBack(false) moves the task only when this activity is its root; with no
			// live instance the result is false.
			return thisPointer.moveTaskToBack(false);
		}
		return false;
	}

	public static RelativeLayout getSurfaceViewParent() {
		if (thisPointer != null)
			return thisPointer.surfaceParentLayout;

		return null;
	}

	public static void setSurfaceViewVisibility(int visibility) {
		if (thisPointer != null) {
			thisPointer.surfaceParentLayout.setVisibility(visibility);

			// The top ad area is made visible whatever visibility is passed in.
			thisPointer.adPositionTop.setVisibility(View.VISIBLE);

			// set back in normal mode
			if (visibility == View.GONE) {
				// Hiding the surface also leaves normal mode: the tab bar returns and the height
				// resets, so a later show starts at normal size.
				thisPointer.getTabWidget().setVisibility(View.VISIBLE);
				thisPointer.surfaceParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, surfaceViewHeight));
			}
		}
	}

	public static void setSurfaceViewToFullScreen() {
		if (thisPointer != null) {
			try {
				// If the title view is absent, the lookup throws; the catch lets the tab bar and
				// surface changes below still run.
				thisPointer.adPositionTop.setVisibility(View.GONE);
				((View) thisPointer.findViewById(android.R.id.title)
						.getParent()).setVisibility(View.GONE);
			} catch (Exception e) {
			}

			thisPointer.getTabWidget().setVisibility(View.GONE);
			thisPointer.surfaceParentLayout
			.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public static void setSurfaceViewBackToNormal() {
		if (thisPointer != null) {
			try {
				thisPointer.adPositionTop.setVisibility(View.VISIBLE);
				((View) thisPointer.findViewById(android.R.id.title)
						.getParent()).setVisibility(View.VISIBLE);
			} catch (Exception e) 
			{
			}

			thisPointer.getTabWidget().setVisibility(View.VISIBLE);
			thisPointer.surfaceParentLayout
			.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, surfaceViewHeight));
		}
	}

	/**
	 * Static nested class, so it holds no reference to an activity and only writes the shared
	 * static interface.
	 */
	static class PlayerConnector implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mServiceInterface = MyMusicServiceInterface.Stub.asInterface(service);
			if (mServiceInterface == null) {
				MyLog.Log("HomeActivity Service Interface is NULL");
			} else {
				MyLog.Log("HomeActivity Service Interface is ACTIVE");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mServiceInterface = null;
			MyLog.Log("HomeActivity Service disconnected");
		}
	}

	private void bindService() {
		// An earlier connector is released first, subject to the same not-playing rule in
		// unbindService.
		if (mConnector != null) {
			unbindService();
		}
		MyLog.Log("HomeActivity Service Binding");
		mConnector = new PlayerConnector();

		Intent intent = new Intent(getApplicationContext(),MusicService.class);
		// Binding through the application context keeps the connection valid beyond this activity
		// instance.
		getApplicationContext().bindService(intent, mConnector,Context.BIND_AUTO_CREATE);
	}

	private void unbindService() 
	{
		try 
		{
			// Unbinds only while nothing is playing. A null interface, before the service
			// connects, counts as not playing.
			if (mServiceInterface == null || !mServiceInterface.isPlaying()) 
			{
				MyLog.Log("Unbinding Service from TabActivity");
				getApplicationContext().unbindService(mConnector);

				mConnector = null;
				mServiceInterface = null;
			}
		} 
		catch (Exception e) 
		{
		}
	}

	/**
	 * May return null before the service connects or after an unbind or disconnect, so callers
	 * must check it.
	 */
	public static MyMusicServiceInterface getInterface() {
		return mServiceInterface;
	}
}
