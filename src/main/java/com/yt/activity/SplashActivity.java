/*
 * Runs the launch screen. On a first launch it shows a legal agreement dialog. Once that is
 * accepted, or on any later launch, it starts a two-second timer and a background cleanup task
 * side by side. The timer's runnable and the task's onPostExecute both run on the main thread, and
 * each checks the other's state, so whichever finishes second calls showVdopiaVideoAd. That method
 * either opens the ad library's video screen, whose listener callbacks then open the tabbed main
 * screen, or opens the main screen directly.
 */
package com.yt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vdopia.client.android.VDO;
import com.vdopia.client.android.VDOActivity;
import com.yt.ads.GAnalytics;
import com.yt.constants.MyLog;
import com.yt.db.DBHelper;
import com.yt.entertainment.play.music.video.R;
import com.yt.internal.DataRepo;
import com.yt.myitems.MainListItem;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;
import com.yt.xml.parser.XmlParser;

import java.io.File;
import java.util.ArrayList;

public class SplashActivity extends Activity {
	private File cacheDir;
	private DataRepo dataRepo;	
	/**
	 * Minimum time in milliseconds the splash stays up, even when the background task ends sooner.
	 */
	private static final int TIMER_INTERVAL = 2000;//2secs
	/**
	 * Set to null once the delay has elapsed, which is how the task's onPostExecute learns that
	 * the timer has already fired.
	 */
	private static SplashTimer timer;		
	/**
	 * Set by the task's onPostExecute and read by the timer to decide whether it is the one that
	 * should move on.
	 */
	private boolean mTaskComplete = false;
	/**
	 * Holds the main list between the read at the start of the background task and the write at
	 * its end.
	 */
	private static ArrayList<MainListItem> mMainList;		
	
	final static String APP_ID = "YOUR_VDOPIA_APP_ID";
	final static String ZONE_ID = "YOUR_VDOPIA_ZONE_ID";
		
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		dataRepo = DataRepo.getInstance(getApplicationContext());
		GAnalytics.StartAnalytics(this);	
		
		VDO.initialize("YOUR_VDOPIA_API_KEY", getApplicationContext());
		
		// Only a first launch waits for the agreement; pressing Accept then runs the same
		// continueWithDbTask path.
		if(dataRepo.isItFisrtTimeLoad()){
			showLegalAgreementPopUp();
		}else{
			continueWithDbTask();
		}
	}	
	private void continueWithDbTask(){
		// Created on the main thread, so its messages and posted runnables run there too; the
		// message value 1 is never read.
		timer = new SplashTimer();
		timer.sendEmptyMessageDelayed(1, TIMER_INTERVAL);
		
		// The task runs alongside the timer, and neither one waits for the other directly.
		new TaskList().execute();
	}
	/**
	 * when it is very First Time launch shows #Disclaimer page then
	 * updating the TextView message.
	 */
	private void updateProgressMsg(){
		TextView progMsg = (TextView) findViewById(R.id.progressText); 
		if(progMsg != null){
			progMsg.setText("pls wait, initializing app on first launch..");
		}
	}	
	private void showVdopiaVideoAd(){
		// A splash that the user has already left opens nothing.
		if(isFinishing())
			return;
		// The first ad type found available wins; if neither is available, the ad screen is
		// skipped.
		if(VDO.isAdAvailable(44289, this)){
			MyLog.Log("Showing vDopia AD_TYPE_PRE_APP_VIDEO Ad");
			// This branch does not call startMainActivity itself, so the listener's callbacks are
			// what open the main screen after the ad.
			VDO.setListener(new VdopiaEventListenr());				
			Intent vdoActivity = new Intent();
			vdoActivity.setClass(this, VDOActivity.class);
			vdoActivity.putExtra("vik_adType", 44289);
			startActivity(vdoActivity);
		}else if(VDO.isAdAvailable(44290, this)){
			MyLog.Log("Showing vDopia AD_TYPE_IN_APP_VIDEO Ad");
			VDO.setListener(new VdopiaEventListenr());				
			Intent vdoActivity = new Intent();
			vdoActivity.setClass(this, VDOActivity.class);
			vdoActivity.putExtra("vik_adType", 44290);
			startActivity(vdoActivity);
		}else{
			startMainActivity();
		}
	}	
	private void startMainActivity(){
		Intent mainActivity = new Intent(this, MyTabActivity.class);
		startActivity(mainActivity);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}	
	private void showLegalAgreementPopUp(){
		final Dialog dialog = new Dialog(SplashActivity.this, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);					
		// The later setCancelable(false) turns off closing by Back, so the user has to press
		// Accept or Decline.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_legal_agreement);
		dialog.setTitle(null);
		dialog.setCancelable(false);
		TextView appTitle = (TextView) dialog.findViewById(R.id.appTitle);
		appTitle.setText("Welcome to \""+ getString(R.string.app_name)+"\"\n");	
		TextView dialogContent = (TextView) dialog.findViewById(R.id.dialogContent);
		dialogContent.setText("By clicking \"Accept\", I agree to the\n ");
		//=========================================
		Button readFullTermsButton = (Button) dialog.findViewById(R.id.readFullTerms);
		readFullTermsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the short text for the full policy: the text block is hidden, a loading
				// label is shown, and the bundled HTML page is loaded from assets into the
				// WebView.
				RelativeLayout detailLayout = (RelativeLayout) dialog.findViewById(R.id.detailLayout);
				detailLayout.setVisibility(RelativeLayout.GONE);
				TextView loadingText = (TextView) dialog.findViewById(R.id.loadingTxt);
				loadingText.setVisibility(TextView.VISIBLE);
				//loading terms and policy in to webview
				WebView webview = (WebView) dialog.findViewById(R.id.webView);
				webview.setVisibility(WebView.VISIBLE);				
				webview.loadUrl("file:///android_asset/legal_agreement/policy.html");				
			}
		});
		//=========================================
		Button acceptButton = (Button) dialog.findViewById(R.id.accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Recording the acceptance makes later launches skip this dialog and go straight
				// to continueWithDbTask.
				dataRepo.commitFisrtTimeLoad(false);
				updateProgressMsg();
				continueWithDbTask();
			}
		});
		Button declineButton = (Button) dialog.findViewById(R.id.decline);
		declineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining stores nothing, so the dialog appears again on the next launch.
				finish();
			}
		});
		dialog.show();	
	}
	/**
	 * Parses the bundled movie XML and inserts its items under the "hindi" table name; a failing
	 * insert is ignored and the task simply ends.
	 */
	private class UpdateDBOnlaunch extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			//parsing Local_Xml and Updating DB
			ArrayList<VideoItem> videoList = XmlParser.parseVideoListXML("xml/movies/hi/hi.xml", SplashActivity.this);
			try {
				DBHelper.getInstance(SplashActivity.this).insertValueToTable("hindi", videoList);
			} catch (Exception e) {}			
			return null;
		}
	}
	class SplashTimer extends Handler{
		@Override
		public void handleMessage(Message msg){
			// The posted runnable clears timer and moves on only if the background task has
			// already finished; otherwise onPostExecute will do it later.
			post(new Runnable() {				
				@Override
				public void run() {
					timer = null;
					if(mTaskComplete){	
						showVdopiaVideoAd();
					}
				}
			});			
		}
	}	
	private class TaskList extends AsyncTask<String, Void, Void>{
		
		@Override
		protected Void doInBackground(String... params){
			// The list is read first, the caches and favourites are cleaned, and then the same
			// list is written back locally.
			mMainList = Util.readMainList(SplashActivity.this);
			clearImagecache();
			clearHTTPcache();
			clearUnwantedItemsFromMyFav();
			Util.writeMainList(mMainList, SplashActivity.this); //write it locally
			return null;
		}
		/**
		 * clearing image cached data
		 */
		private void clearImagecache(){
			// Uses a directory on external storage when it is mounted, and otherwise the app's
			// internal cache directory.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				cacheDir = new File(Environment.getExternalStorageDirectory(), dataRepo.getNewCacheImageDirPath());
			}else{
				cacheDir = getApplicationContext().getCacheDir();
			}
			if(!cacheDir.exists())
				cacheDir.mkdirs();

			File[] files = cacheDir.listFiles();
			int totalImageCachedItems = (files != null)?(files.length):(0);
			// Only a cache of more than 200 files is emptied, and then all of it is removed: 201
			// files are all deleted, while 200 are left alone.
			if(files != null && totalImageCachedItems > 200){
				for(File f : files)
					f.delete();
			}		
		}
		/**
		 * clearing HTTP cached data
		 */
		private void clearHTTPcache(){
			try{
				long currentDate = System.currentTimeMillis();
				long lastCachedDate = dataRepo.getHTTPLastCachedDate();
				// Gives elapsed whole hours, since the long division truncates before the
				// conversion to double: a gap of 100 hours gives 100 and clears the cache, while
				// 72 hours 59 minutes gives 72 and keeps it.
				double dateDiff = (currentDate - lastCachedDate)/(1000*60*60);				
				if(dateDiff > 72){ //greater than 72hrs 
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						cacheDir = new File(Environment.getExternalStorageDirectory(), dataRepo.getNewCacheHTTPDirPath());
					}else{
						cacheDir = getApplicationContext().getCacheDir();
					}
					if(!cacheDir.exists())
						cacheDir.mkdirs();
					
					File[] files = cacheDir.listFiles();
					if(files != null)
						for(File f : files)
							f.delete();

					// The timestamp is stored only after a clear, so the 72-hour window restarts
					// from it; if an exception is thrown earlier, the date is not updated and the
					// next launch tries again.
					dataRepo.commitHTTPLastCachedDate(currentDate);
				}
			}catch (Exception e) {}
		}
		/**
		 * clearing unwanted items from Fav
		 */
		private void clearUnwantedItemsFromMyFav(){
			// Any failure here is swallowed so that startup still reaches the ad or the main
			// screen.
			try{
				DBHelper.getInstance(SplashActivity.this).clearUnwantedMyFav("fav");
			}catch (Exception e) {}
		}
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			// Set before timer is checked so that, if the timer has not fired yet, its runnable
			// sees the flag and moves on.
			mTaskComplete = true;
			if(timer == null){
				showVdopiaVideoAd();
			}
		}
	}
	/**
	 * Ad callbacks: adStart only logs, while adShown and noAdsAvailable both send the user to the
	 * main screen.
	 */
	class VdopiaEventListenr implements VDO.AdEventListener{
		@Override
		public void adStart(int adType) {
			MyLog.Log("vDopia Video Ad Started");
		}
		@Override
		public void adShown(int adType) {
			MyLog.Log("vDopia Video Ad adShown");
			startMainActivity();			
		}
		@Override
		public void noAdsAvailable(int adType, int cacheRequestedforTime) {
			MyLog.Log("vDopia Error - noAdsAvailable");
			startMainActivity();			
		}
	}
}
