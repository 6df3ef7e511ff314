/*
 * Shows the two download dialogs for a VideoItem, turns the chosen format into a DownloadManager
 * download, and reports that download's state with toasts. One shared instance, obtained through
 * getInstance, holds the system DownloadManager, the NotificationManager and a broadcast receiver.
 * Its static mActivity is replaced on each later getInstance call, so dialogs, toasts and started
 * activities use the most recently passed activity. showDownloadPopUp leads to
 * showDownloadOptions, whose buttons start a GetDownloadUrl task that resolves the URL off the UI
 * thread, enqueues a request into a folder under external storage, and raises a notification that
 * onPostExecute cancels. The receiver then answers completion broadcasts and clicks on download
 * notifications.
 */
package com.yt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.GetHDUrl;
import com.yt.myitems.VideoItem;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

public class DownloadPopUp {
	
	private static Activity      mActivity;
	
	/**
	 * The shared instance is null until the first getInstance call, and null again after
	 * closeDownloadManager.
	 */
	private static DownloadPopUp thisPointer=null;
	
	String Download_ID = "DOWNLOAD_ID";
	
	private              DownloadManager   mDownloadManager;
	private NotificationManager mNotificationManager;
	
	ArrayList<Long> mDownloadingQueue;
	
	/**
	 * The receiver stays registered for as long as the singleton exists. closeDownloadManager must
	 * be called to unregister it. It is registered on the application context, so it does not hold
	 * the first activity and can be unregistered from any later one.
	 */
	private DownloadPopUp(Activity activity)
	{
		mActivity           = activity;
		mDownloadManager    = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		mNotificationManager= (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	    mDownloadingQueue= new ArrayList<Long>();
	      
	    IntentFilter intFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	                 intFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
	    mActivity.getApplicationContext().registerReceiver(downloadReceiver, intFilter);
	}
	
	/**
	 * Only the first call builds the instance and so registers the receiver. Later calls just swap
	 * in the given activity; if a second activity calls this, later dialogs and toasts attach to
	 * that activity.
	 */
	public static DownloadPopUp getInstance(Activity activity)
	{
		if(thisPointer==null)
			thisPointer = new DownloadPopUp(activity);
		else
			mActivity = activity;
		
		return thisPointer;
		
	}
	
	/**
	 * The receiver is unregistered only while an instance exists, and then the instance is
	 * dropped. A second call therefore does nothing, and the next getInstance builds a fresh
	 * instance that registers again.
	 */
	public void closeDownloadManager()
	{
		if(thisPointer!=null)
			mActivity.getApplicationContext().unregisterReceiver(downloadReceiver);
		
		thisPointer=null;
	}
	
	public  void showDownloadPopUp(final VideoItem selectedItem){
		
		 
			  final Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog_Translucent);
			  // FEATURE_NO_TITLE must be requested before setContentView, because Android rejects
			  // window feature requests once content has been added.
			  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  dialog.setCanceledOnTouchOutside(true);
			  dialog.setContentView(R.layout.dialog_download_pop_up);
			  dialog.setTitle(null);
			  dialog.setCancelable(true);
			  
			  // A null item still gets the dialog, only without a title.
			  if(selectedItem !=null){
				  
			    TextView title=(TextView) dialog.findViewById(R.id.dialogTitle);
			    title.setText(selectedItem.getTitle());
			    
			  }
		
			  Button  btnWatchOnline       = (Button) dialog.findViewById(R.id.btnWatchOnline);
			  btnWatchOnline.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
				 		 mActivity.startActivity(new Intent(mActivity,PlayerActivity.class));
				 		 
						}
					});
			 		
			 	 }
			  });
			  
			  Button  btnDownloadVideo    = (Button) dialog.findViewById(R.id.btnDownloadVideo);
			  btnDownloadVideo.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		// This dialog is dismissed before the format dialog opens, so only one of the
			 		// two is on screen.
			 		showDownloadOptions(selectedItem);
			 		
			 	 }
			  });
			  
			  
			  Button  btnDownloadMp3    = (Button) dialog.findViewById(R.id.btnDownloadAsMp3);
			  btnDownloadMp3.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 	 }
			  });
			  
			  dialog.show(); 
		
	}
	
	/**
	 * Every download button here passes five arguments to GetDownloadUrl in this order: video id,
	 * format code for GetHDUrl, title, file extension, and folder under the external storage root.
	 */
	public  void showDownloadOptions(final VideoItem selectedItem)
	{
		final Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog_Translucent);
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setCanceledOnTouchOutside(true);
		  dialog.setContentView(R.layout.dialog_downloading_options);
		  dialog.setTitle(null);
		  dialog.setCancelable(true);
		  
		  Button  btnCancel       = (Button) dialog.findViewById(R.id.btnCancelDownload);
		  btnCancel.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 	 }
		  });
		  
		  Button  btnResolution_1920x1080       = (Button) dialog.findViewById(R.id.btnResolution_1920x1080);
		  btnResolution_1920x1080.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		new GetDownloadUrl().execute(selectedItem.getVideoId(),"37",selectedItem.getTitle(),".mp4","/YT Videos/");
			 	 }
		  });
		  Button  btnResolution_1280x720       = (Button) dialog.findViewById(R.id.btnResolution_1280x720);
		  btnResolution_1280x720.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		new GetDownloadUrl().execute(selectedItem.getVideoId(),"22",selectedItem.getTitle(),".mp4","/YT Videos/");
			 	 }
		  });
		  
		  Button  btnResolution_640x360       = (Button) dialog.findViewById(R.id.btnResolution_640x360);
		  btnResolution_640x360.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		new GetDownloadUrl().execute(selectedItem.getVideoId(),"18",selectedItem.getTitle(),".mp4","/YT Videos/");
			 	 }
		  });
		  
		  Button  btnResolution_320x240       = (Button) dialog.findViewById(R.id.btnResolution_320x240);
		  btnResolution_320x240.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		new GetDownloadUrl().execute(selectedItem.getVideoId(),"17",selectedItem.getTitle(),".mp4","/YT Videos/");
			 	 }
		  });
		  
		  Button  btnDownloadAsMp3       = (Button) dialog.findViewById(R.id.btnDownloadAsMp3);
		  btnDownloadAsMp3.setOnClickListener(new Button.OnClickListener() {
			 	 @Override
			 	 public void onClick(View v) {
			 		dialog.dismiss();
			 		// This button reuses the format code of the 640x360 button. Only the extension
			 		// and folder differ, so the file is saved under /YT Mp3/ with a .mp3 name.
			 		new GetDownloadUrl().execute(selectedItem.getVideoId(),"18",selectedItem.getTitle(),".mp3","/YT Mp3/");
			 	 }
		  });
		  
		  dialog.show(); 
		  
	}
	
	/**
	 * Each click creates a new task because an AsyncTask can run only once. doInBackground
	 * resolves and enqueues the download; onPostExecute clears the notification and reports a null
	 * result.
	 */
	private class GetDownloadUrl extends AsyncTask<String, Void, String>
	{

		
		@Override
		protected String doInBackground(String... params) {
			String download_url=null;
			try {
				String videoId  = params[0];
				String ytFormat = params[1];
				String title    = params[2];
				// The extension is cleaned together with the title, so an empty title still yields
				// a name such as ".mp4".
				String filname  = validateFileName(title+params[3]);
				String directory= params[4];
				
				// The notification is posted before the lookup, and onPostExecute cancels it
				// whether or not the lookup succeeds.
				setNotification(title);
				
				// The flag is raised before the lookup, so even a failed attempt makes the list
				// screen rescan its folder the next time it is created or resumed.
				DownloadedVideoListActivity.addedNewVideo = true;
				
				download_url     = GetHDUrl.getRtspUrl(ytFormat,true,videoId);
				// The looked-up URL is percent-decoded once before it is parsed into a Uri.
				download_url     = URLDecoder.decode(download_url);
				
				MyLog.Log("RTSP Link-> "+download_url);
				      
				Uri Download_Uri = Uri.parse(download_url);
				DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
				// Restrict the types of networks over which this download may proceed.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
				                                DownloadManager.Request.NETWORK_MOBILE);
				// Set whether this download may proceed over a roaming connection.
				request.setAllowedOverRoaming(false);
				// Set the title of this download, to be displayed in notifications (if enabled).
				request.setTitle(title);
				// Set a description of this download, to be displayed in notifications (if enabled)
				request.setDescription("@ "+Environment.getExternalStorageDirectory()+directory);
				// The directory is relative to the public external storage root. This is the same
				// folder named in the description and scanned by DownloadedVideoListActivity. It is
				// given as a file URI: current Android lets setDestinationInExternalPublicDir take
				// only its standard folders.
				File folder = new File(Environment.getExternalStorageDirectory(), directory);
				// The return value of mkdirs is not checked; an existing folder is fine.
				folder.mkdirs();
				request.setDestinationUri(Uri.fromFile(new File(folder, filname)));
				
				mDownloadManager.enqueue(request);
				
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.Log("Exception: GetRtspLink -> "+e.toString());
			}
			
			// Null if the lookup failed or found no URL. onPostExecute then tells the user.
			return download_url;
		}
		
		/**
		 * Each entry is a regex removed with replaceAll, which is why |, ?, *, ( and ) are
		 * escaped. For example, "Live: A/B (HD).mp4" loses ":" to give "Live A/B (HD).mp4", then
		 * the parentheses to give "Live A/B HD.mp4", then "/" to give "Live AB HD.mp4".
		 */
		private String validateFileName(String fileName) {
				String ReservedChars[] = { "\\|", "\\?", "\\*", "<", ":", ">", "\"", "\\(", "\\)", "/" };
				String finalStr = fileName;
				for (int i = 0; i < ReservedChars.length; i++) {
					String reserved = ReservedChars[i];
					finalStr = finalStr.replaceAll(reserved, "");
				}
				
				// Control characters such as tabs or newlines are stripped after the reserved
				// characters.
				finalStr = finalStr.replaceAll("\\p{Cntrl}", "");

			return finalStr;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
		// This is the same id setNotification uses, so all tasks share one notification slot. A
		// second download replaces the first one's notification, and whichever task finishes first
		// removes it.
		mNotificationManager.cancel(R.layout.status_bar_notifications);
		if(result == null)
			Toast.makeText(mActivity, "Download Failed!", Toast.LENGTH_SHORT).show();
		}
		
		private void  setNotification(String title)
		{
			// Tapping the notification opens MyTabActivity. The request code and flags are both 0.
			PendingIntent contentIntent = PendingIntent.getActivity(mActivity, 0,
					new Intent(mActivity, MyTabActivity.class), 0);
			
			Notification notification = new Notification(R.drawable.img_download_icon,title,
	                System.currentTimeMillis());

        // The notification shows "downloading" as its title and the video title as its text.
        notification.setLatestEventInfo(mActivity, "downloading", title,contentIntent);
        notification.defaults = Notification.DEFAULT_SOUND;
        mNotificationManager.notify(R.layout.status_bar_notifications, notification);
			
		}
	}
	
	/**
	 * Registered in the constructor for both download completion and notification clicks.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver(){
	
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 
		   String action = intent.getAction();
		   // The id falls back to 0 when the intent carries no download id.
		   long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		   
		   // A click on a download's system notification opens the system downloads list. The flag
		   // lets that screen start in a new task.
		   if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED))
		   {
			   Intent showDownloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
			   showDownloads.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   
			   mActivity.startActivity(showDownloads);
		   }
		   else
		   {
			   DownloadManager.Query query = new DownloadManager.Query();
			   query.setFilterById(downloadId);
			   // Looks up the single row for this id, from which the status and reason columns are
			   // read.
			   Cursor c = mDownloadManager.query(query);
			   
			   // With no row, no toast is shown, but the cursor is still closed below.
			   if (c.moveToFirst()) {
				   int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				   int status      = c.getInt(columnIndex);
				   
				   int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
				   // The reason is the raw numeric COLUMN_REASON value, shown as-is in the FAILED
				   // and PAUSED toasts.
				   int reason       = c.getInt(columnReason);
				   
				   if (status == DownloadManager.STATUS_SUCCESSFUL) {

				     
					   Toast.makeText(mActivity, "File Downloaded: ", Toast.LENGTH_SHORT).show();
				   }
				   else if(status == DownloadManager.STATUS_FAILED) {
					     
					 Toast.makeText(mActivity,"FAILED!\n"  + "reason of "+reason, Toast.LENGTH_SHORT).show();
				   }
				   else if(status == DownloadManager.STATUS_PAUSED) {
					     
					 Toast.makeText(mActivity,"PAUSED!\n"  + "reason of "+reason, Toast.LENGTH_SHORT).show();
				   }
				   else if(status == DownloadManager.STATUS_PENDING) {
					     
					 Toast.makeText(mActivity,"PENDING!", Toast.LENGTH_SHORT).show();
				   }
				   else if(status == DownloadManager.STATUS_RUNNING) {
					     
					 Toast.makeText(mActivity,"RUNNING!", Toast.LENGTH_SHORT).show();
				   }
				   else
				   {
					       // Covers any status value other than the five checked above.
					       Toast.makeText(mActivity,"Failed!", Toast.LENGTH_SHORT).show();
				   }
				       
			   }
			   c.close();
	    	 	
		   }
		 
		}
	};


}
