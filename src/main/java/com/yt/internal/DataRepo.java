/*
 * Holds app-wide settings and shared UI references in one lazily created instance, backed partly
 * by default shared preferences and partly by plain fields. The first-launch flag, last HTTP cache
 * time, player dialog count and ad click count are written with commit, so they survive restarts.
 * The HD flag, tab host and table names live only in memory. getInstance(Context) must run before
 * getInstance(), or callers of the no-argument form get null.
 */
package com.yt.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.yt.entertainment.play.music.video.R;

public class DataRepo {
	
	/**
	 * Created by the first getInstance(Context) call and kept from then on; contexts passed in
	 * later calls are ignored.
	 */
	private static DataRepo thisInstance = null;
	private Context mContext;
	private boolean mPlayHDVideo = true;
	private String mCacheImageFolder;
	private String mCacheHttpRequestFolder;
	private TabHost mTabHost;
	private String[] mTableNames;
	
	private DataRepo(Context context){
		mContext=context;
	}
	
	public static DataRepo getInstance(Context context){
		if(thisInstance == null)
			thisInstance = new DataRepo(context);
		return thisInstance;
	}
	
	public static DataRepo getInstance(){
		return thisInstance;
	}
	
	/**
	 * The key includes the app's versionCode, so each installed version reports true until
	 * commitFisrtTimeLoad stores false for it; if the package lookup fails, the result is false.
	 */
	public boolean isItFisrtTimeLoad() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean result = false;
		try{
			String appfirstLaunchKey = "key_app_first_launch_"+ mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			result = sharedPref.getBoolean(appfirstLaunchKey, true);
		}catch(Exception e){
			
		}
		return result;
	}
	
	public void commitFisrtTimeLoad(boolean value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		try{
			// Uses the same versioned key as isItFisrtTimeLoad; a failed package lookup skips the
			// write without any signal.
			String appfirstLaunchKey = "key_app_first_launch_"+ mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			sharedPref.edit().putBoolean(appfirstLaunchKey, value).commit();
		}catch(Exception e){
			
		}
	}

	public TabHost getTabHost() {
		return mTabHost;
	}

	public void setTabHost(TabHost mTabHost) {
		this.mTabHost = mTabHost;
	}
	
	/**
	 * Trims the app name and cuts it to 10 characters, so "Music Video Player" becomes "Music
	 * Vide" and the folder "~Music Vide_images". The result is cached in the field, so later calls
	 * return the first value.
	 */
	public String getOldCacheImageFolder() {
		String appName = mContext.getString(R.string.app_name).trim();
		if (appName.length() > 10)
			appName = appName.substring(0, 10);
		if (mCacheImageFolder == null)
			mCacheImageFolder = "~" + appName + "_images";
		return mCacheImageFolder;
	}

	/**
	 * Uses the same naming as the image folder with an "_http" suffix, cached in its own field.
	 */
	public String getOldCacheHTTPRequestFolder() {
		String appName = mContext.getString(R.string.app_name).trim();
		if (appName.length() > 10)
			appName = appName.substring(0, 10);
		if (mCacheHttpRequestFolder == null)
			mCacheHttpRequestFolder = "~" + appName + "_http";
		return mCacheHttpRequestFolder;
	}
	
	/**
	 * Built fresh on each call from the package name; the path starts at /Android/data and
	 * includes no storage root.
	 */
	public String getNewCacheImageDirPath() {
		String dirPath = "/Android/data/" + mContext.getPackageName() + "/cacheImages";
		return dirPath;
	}

	public String getNewCacheHTTPDirPath() {
		String dirPath = "/Android/data/" + mContext.getPackageName() + "/cacheHttp";
		return dirPath;
	}

	/**
	 * Returns 0 when no time has been committed; the value's unit is whatever
	 * commitHTTPLastCachedDate was given.
	 */
	public long getHTTPLastCachedDate() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		return sharedPref.getLong("key_http_last_cached_date", 0);
	}
	
	public void commitHTTPLastCachedDate(long presentDate) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		sharedPref.edit().putLong("key_http_last_cached_date", presentDate).commit();
	}
	/**
	 * Uses the passed context, not the field.
	 */
	public int getPlayerDialogCount(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getInt("KEY_PLAYER_DIALOG_COUNT", 0);
	}
	
	public void commitPlayerDialogCount(int count, Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putInt("KEY_PLAYER_DIALOG_COUNT", count).commit();
	}

	public int totalUserClicksToShowAd() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		return sharedPref.getInt("key_time_to_show_ad", 0);
	}

	/**
	 * Reads, adds one and commits as separate steps, on the same key that totalUserClicksToShowAd
	 * reads and commitTotalUserClicksToShowAd overwrites.
	 */
	public void incrementTotalClicks() {

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		int clicks = sharedPref.getInt("key_time_to_show_ad", 0);
		clicks = clicks + 1;
		sharedPref.edit().putInt("key_time_to_show_ad", clicks).commit();
	}

	public void commitTotalUserClicksToShowAd(int value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		sharedPref.edit().putInt("key_time_to_show_ad", value).commit();
	}

	/**
	 * Held only in memory and defaults to true, so a new instance starts with HD playback on.
	 */
	public boolean isPlayHDVideo() {
		return mPlayHDVideo;
	}

	public void setPlayHDVideo(boolean mPlayHDVideo) {
		this.mPlayHDVideo = mPlayHDVideo;
	}

	/**
	 * Returns the stored array reference itself, so changes to it are seen by every caller.
	 */
	public String[] getTableNames() {
		return mTableNames;
	}

	public void setTableNames(String[] mTableNames) {
		this.mTableNames = mTableNames;
	}
}
