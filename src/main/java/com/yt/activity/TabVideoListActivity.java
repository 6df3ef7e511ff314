/*
 * Hosts two tabs that both run VideoListActivity and differ only in the
 * "key_bundle_is_recently_added" extra. The window is full screen without a title, banner ads are
 * shown on each resume, and Back is offered to VideoListActivity before the default handling.
 */
package com.yt.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.yt.ads.ShowBannerAds;
import com.yt.entertainment.play.music.video.R;

public class TabVideoListActivity extends TabActivity {
	
	private TabHost mTabHost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		
		setContentView(R.layout.activity_main_tab);
			
		mTabHost = getTabHost();
		
		//Popular videos
		Intent popular = new Intent(this, VideoListActivity.class);
		popular.putExtra("key_bundle_is_recently_added", false);		
		setupTab(popular, "Popular videos");
	
		//Recently added
		Intent recentlyAdded = new Intent(this, VideoListActivity.class);
		recentlyAdded.putExtra("key_bundle_is_recently_added", true);		
		setupTab(recentlyAdded, "Recently added");
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		ShowBannerAds.showAds(this);
	}
		
	/**
	 * The tag is also the text shown on the tab's custom indicator view.
	 */
	private void setupTab(final Intent content, final String tag) 
	{		
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);		 
		tabSpec.setContent(content);
		mTabHost.addTab(tabSpec);
	}

 	private static View createTabView(final Context context, final String text) 
	{
		View view = LayoutInflater.from(context).inflate(R.layout.tab_data, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(0, 0, 0, 10);
		return view;
	}	


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false; 

        // Back is consumed only when VideoListActivity.onBackFromTabHost returns true; otherwise
        // the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && VideoListActivity.onBackFromTabHost()) 
        {        	
            ret = true;
        }
        else
        	ret = super.onKeyDown(keyCode, event);

        return ret;
    }	
	
}
