/*
 * Lists the files in the video download folder on external storage and lets the user play one of
 * them or all of them. A GetQueueAndLocalVideos task clears the list on the UI thread and rebuilds
 * mDownloadedVideoList on a background thread through browseToRoot, browseTo and fill. It then
 * hands the list to addVideoList, which installs an adapter or shows the help view when nothing
 * was found. The static addedNewVideo flag, raised by the download task, decides whether onCreate
 * or onResume starts a scan; the refresh button starts one whenever no scan is showing. Playback
 * goes through Util, which records the chosen item or list before PlayerActivity starts.
 */
package com.yt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yt.adapter.DownloadedVideoListAdapter;
import com.yt.ads.GAnalytics;
import com.yt.ads.ShowBannerAds;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.ConnectionChecker;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class DownloadedVideoListActivity extends Activity{
	
	/**
	 * This is the same folder DownloadPopUp saves videos into. Only this folder is scanned, so
	 * files under MP3_DIR_PATH are not listed.
	 */
	public static final String VIDEO_DIR_PATH="/YT Videos/";
	public static final String MP3_DIR_PATH  ="/YT Mp3/";
	
	/**
	 * Starts true so the first onCreate runs a scan. onCreate clears it before onResume checks it,
	 * so a launch runs one scan, not two.
	 */
	public static Boolean addedNewVideo=true; 
	
	private ArrayList<VideoItem> mDownloadedVideoList;
	private DownloadedVideoListAdapter mListAdapter;

	private LinearLayout         mHelpView;
	private LinearLayout         mButtonLayout;
	private LinearLayout         mProgressBarLayout;
	
	/**
	 * Set by browseTo; fill uses the length of its path to cut file names out of full paths.
	 */
	private File currentDirectory = new File("/");
	private DataRepo dataRepo ;
	
    @Override
	 protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.activity_downloaded_video_list);
          
        dataRepo                     = DataRepo.getInstance();
        mHelpView                    = (LinearLayout)findViewById(R.id.addMyFavHelp_layout);
        mProgressBarLayout           = (LinearLayout)findViewById(R.id.progressBar_layout);
        mButtonLayout                = (LinearLayout)findViewById(R.id.btn_layout);
        
    	if(addedNewVideo)
    	{
    		addedNewVideo=false;
    		new GetQueueAndLocalVideos().execute();
    	}
    	
    }
	@Override
	protected void onResume() {
		
		super.onResume();
		GAnalytics.Log(this,this.getString(R.string.app_name)+"/DownloadedVideos");
		ShowBannerAds.showAds(this);
		
		if(addedNewVideo)
    	{
    		addedNewVideo=false;
    		new GetQueueAndLocalVideos().execute();
    	}
			
	}
	
     /**
      * Nulls both the list and the adapter. Setting a null adapter empties the ListView, while
      * mButtonLayout keeps its current visibility.
      */
     private void clearListItems()
     {
   	  ListView listView = (ListView) findViewById(R.id.listView);
   	  mDownloadedVideoList=null;
   	  mListAdapter = null;
   	  listView.setAdapter(mListAdapter);
   	  mHelpView.setVisibility(View.GONE);
   	
     }
     
 	/**
 	 * Dispatches on the clicked view's id; any other id is ignored.
 	 */
 	public void onClick(View v){
	
	switch(v.getId()){
	
		 case R.id.btn_play_all:
			 playAllVideos();
			 break;
			 
		 case R.id.btn_refresh_list:
			 refreshList();
		     break;
			
		default:break;
		}
	
	}

 	
 	private void refreshList() {
 		
 		 // The progress bar shows while a scan runs; a second scan would share its list.
 		 if(mProgressBarLayout.getVisibility() != View.VISIBLE)
 			 new GetQueueAndLocalVideos().execute();
	}
	
	private void playAllVideos() {
		
		// An adapter exists only after a scan that found files, so with an empty folder this
		// button does nothing.
		if(mListAdapter != null){
			
			final CharSequence[] items = {"Play with ShuffleOn", "Play From Top", "Play From Bottom"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("Select order of playing videos:");
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    
				public void onClick(DialogInterface dialog, int pos) 
			    {   
					 Intent intent= new Intent(DownloadedVideoListActivity.this, PlayerActivity.class);
					 boolean playFromButtom = false;
					    // Choice 0 adds the shuffle extra, choice 2 asks Util to order from the
					    // bottom, and choice 1 keeps the defaults.
					    if(pos==0)
						 intent.putExtra("key_bundle_shuffle_on", true);
						else if(pos == 2)
						 playFromButtom = true;
						
					 // The list is written before PlayerActivity starts, so it is in place when
					 // the player opens.
					 Util.writeSelectedVideoList(mListAdapter.getVideoList(),DownloadedVideoListActivity.this,playFromButtom);
			    	 startActivity(intent);
			    }
			}).show();
		} 
	}
	
		private void addVideoList(final ArrayList<VideoItem>  videoList)
        {
	          if(videoList != null && videoList.size() != 0)
	          {
		          mHelpView.setVisibility(View.GONE);
		          mButtonLayout.setVisibility(View.VISIBLE);
		          
		          ListView listView = (ListView) findViewById(R.id.listView);
                  // This adapter wraps the field rather than the parameter; onPostExecute passes
                  // the field itself, so the two are the same list.
                  mListAdapter     = new DownloadedVideoListAdapter(this, mDownloadedVideoList);
                  listView.setAdapter(mListAdapter);

                  listView.setOnItemClickListener(new OnItemClickListener() {
                     public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
                      {
                    		  
                    		  VideoItem selectedItem = mListAdapter.getVideoItem(pos);
                    		  
                    		  // Ad rows ignore taps. Other rows have their item written through
                    		  // Util before the player starts.
                    		  if(!selectedItem.isAd()) {
                    			  Util.writeSelectedVideoItem(selectedItem,DownloadedVideoListActivity.this);
                    			  startActivity(new Intent(DownloadedVideoListActivity.this,PlayerActivity.class));
                    		  
                    		  }
                      }
                  });
	          }
	          else
	          {
	             clearListItems();
	             
	             // onPostExecute hides the progress layout before calling here, so an empty scan
	             // ends with the help view shown and the buttons hidden.
	             if(!mProgressBarLayout.isShown()) {
		             mHelpView.setVisibility(View.VISIBLE);
		             mButtonLayout.setVisibility(View.GONE);
	             }
	          }
        }
	   
		private class GetQueueAndLocalVideos extends AsyncTask<Void, Void, ArrayList<VideoItem>>
	    {
	  	   @Override
	  	   protected void onPreExecute() 
	  	   {
			super.onPreExecute();
			
			// Runs on the UI thread before doInBackground, leaving mDownloadedVideoList null for
			// the background step to recreate.
			clearListItems();
			
			mProgressBarLayout.setVisibility(View.VISIBLE);
			
		  	   }


		@Override
		protected ArrayList<VideoItem> doInBackground(Void... arg0) 
		{
		    // onPreExecute has just nulled the list, so a fresh list is created here and filled on
		    // the background thread.
		    if(mDownloadedVideoList == null) {
		    	  mDownloadedVideoList = new ArrayList<VideoItem>();
		    	}
		    
			browseToRoot();
			
			// The return value is unused; onPostExecute reads mDownloadedVideoList directly.
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) 
		{
			super.onPostExecute(result);
			mProgressBarLayout.setVisibility(View.GONE);
			addVideoList(mDownloadedVideoList);
		}
	    	
	    }
		
		//-----------------------------------------------
		private void browseToRoot() {
		    // Builds the same path DownloadPopUp downloads into: the external storage root plus
		    // VIDEO_DIR_PATH.
		    browseTo(new File(Environment.getExternalStorageDirectory()+DownloadedVideoListActivity.VIDEO_DIR_PATH));
		}

		//-----------------------------------------------
		private void  browseTo(final File aDirectory)
		{
			// A missing folder is created, so the first scan finds an empty folder. If a plain
			// file sits at this path, the isDirectory check fails and nothing is added.
			if(!aDirectory.exists())
				aDirectory.mkdirs();
			
			
		  if (aDirectory.isDirectory())
		  {
		    currentDirectory = aDirectory;
		    // listFiles returns null on an I/O error; fill treats that like an empty folder.
		    fill(aDirectory.listFiles());
		  }
	   }

		//---------------------------------------------
		private void fill(final File[] files)
		{
			
			// With no entries, the list stays empty and the help view is shown afterwards.
			if(files==null || files.length==0)
				return;
			
			try {
				
				Thread.sleep(10);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			
		  // Adds one for the separator. For example, "/sdcard/YT Videos" is 17 characters, so each
		  // file name starts at index 18.
		  int currentPosOfFileName=currentDirectory.getAbsolutePath().length()+1;
		  // Every entry becomes an item, subfolders included, in the order listFiles returns,
		  // which Java does not guarantee.
		  for (File file : files) {
			  
			    VideoItem videoItem = new VideoItem();
			              // Drops the last four characters, assuming a four-character extension.
			              // For example, "/sdcard/YT Videos/song.mp4" gives the title "song". A
			              // shorter name gives an empty title.
			              int fileLength = Math.max(currentPosOfFileName, file.getAbsolutePath().length()-4);
			              videoItem.setTitle(file.getAbsolutePath().substring(currentPosOfFileName, fileLength));
			              videoItem.setLocalPath(file.getPath());
			    
		    mDownloadedVideoList.add(videoItem);
		    
		  }
	}

		//----------------------------------
		private boolean isConnectivityPresent()
	   {

			 ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			   
		    boolean   canConnect  = false;
			
		    ConnectionChecker connectionChecker = new ConnectionChecker(this, connectivityManager, this);
			if (connectionChecker.isOnline()) {
				
				canConnect = true;

			} else {
				Log.w("tag", "no connectivity Found !");
				canConnect = false;
				
			}
			
			return canConnect;
		
	   }
		

		
		/**
		 * Back switches the shared tab host to tab 0 and consumes the key, so this activity is not
		 * finished; every other key goes to the default handling.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			boolean ret = false;
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
				 
				 
				 dataRepo.getTabHost().setCurrentTab(0);
				 ret = true;
				
				 return ret;

			     }
			 else
			 return super.onKeyDown(keyCode, event);
		}

}
