/*
 * Hosts the video player screen inside a tab, showing the saved playlist and wiring on-screen and
 * hardware controls to a bound music service. Playback commands go to the service as action
 * intents or through the bound interface, and the service reports progress, buffering state and
 * errors back through three broadcasts. The service interface, the surface holder and the
 * connector are static, so they are shared across instances and outlive any one activity. onResume
 * must run updateUIControls before the surface holder is taken, because that is where surfaceView
 * is found. The playlist is read from storage and rebuilt only when its size changes.
 */
package com.yt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yt.a.service.MusicService;
import com.yt.a.service.MyMusicServiceInterface;
import com.yt.a.service.Utilities;
import com.yt.adapter.PlayerListAdapter;
import com.yt.adapter.SongEditListAdapter;
import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.ConnectionChecker;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.util.ArrayList;

public class PlayerScreenActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

	/**
	 * In-memory copy of the stored playlist; null means it must be re-read from storage on the
	 * next updatePlayerList.
	 */
	private ArrayList<VideoItem> mVideoList;
	private PlayerListAdapter playerListAdapter;
	private ListView mListView;
	private SeekBar mSeekBar;
	private LinearLayout mLoadingLayout;
	private ProgressBar mProgressLoading;
	private TextView mProgressMsg;
	/**
	 * Static so that PlayerConnector, a static nested class, can publish the bound interface; it
	 * stays null until the asynchronous bind completes.
	 */
	public static MyMusicServiceInterface mServiceInterface;
	/**
	 * Tracks whether the three receivers are registered, so onDestroy unregisters only what was
	 * registered.
	 */
	private Boolean isBroadCastRegistered = false;
	/**
	 * Static and set once while null, so every instance reuses the first holder until onDestroy
	 * clears it.
	 */
	public static SurfaceHolder surfaceHolder;
	private RelativeLayout surfaceParentLayout;
	private SurfaceView surfaceView; 
	private DataRepo dataRepo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.Log("PlayerScreenActivity onCreate()");
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		setContentView(R.layout.activity_player_screen);
		dataRepo = DataRepo.getInstance(this);

		if (!isBroadCastRegistered) {
			registerBroadcastMessage();
		}
		
		// The terms dialog is shown on the first three creations only: a stored count of 0, 1 or 2
		// is incremented and the dialog shown; at 3 the dialog is skipped. The count is saved
		// before showing, so closing the dialog without accepting still counts as one showing.
		int playerDialogCount = dataRepo.getPlayerDialogCount(this);
		if(playerDialogCount < 3){
			dataRepo.commitPlayerDialogCount(playerDialogCount+1, this);
			showPlayerDialogPopUp();
		}
	}

	public MyMusicServiceInterface getPlayerInterface() {
		return mServiceInterface;
	}

	@Override
	protected void onResume() {
		super.onResume();
		dataRepo.incrementTotalClicks();
		MyTabActivity.setSurfaceViewVisibility(View.VISIBLE);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// bindService returns before the connection exists, so mServiceInterface can still be null
		// further down this method.
		if (mServiceInterface == null) {
			bindService(getApplicationContext());
		}

		// Must come before the surfaceHolder block, because it assigns surfaceView from the shared
		// surface parent.
		updateUIControls();
		updatePlayerList();
		if(surfaceHolder == null){
			try {
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			} catch (Exception e) {
				MyLog.Log("surfaceHolder exception: " + e.toString());
			}
		}
		// Fails quietly on the first resume when the bind is still pending; PlayerConnector then
		// attaches the surface itself if playback is running.
		try{
			mServiceInterface.addSurfaceHolder();
		}catch(Exception e){}
		
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();

	};

	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The static unbindService keeps the service bound while it is playing, so playback
		// continues after this activity is destroyed.
		unbindService(getApplicationContext());
		// The shared holder would otherwise keep this destroyed activity as its callback.
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(this);
			surfaceHolder = null;
		}
		if (isBroadCastRegistered) {
			unRegisterBraodcastMessage();
		}
	}

	/**
	 * Rebuilds the adapter when the adapter is missing or the stored list's size differs from the
	 * in-memory one. A change that keeps the same size, such as reordering, is not picked up.
	 */
	public void updatePlayerList() {

		/* check size to determine updatation */
		Boolean changeInList = false;
		if (mVideoList == null) {
			mVideoList = Util.readSelectedVideoList(this);
			changeInList = true;
		} else {
			ArrayList<VideoItem> videoList_temp = Util
					.readSelectedVideoList(this);
			if (videoList_temp.size() != mVideoList.size()) {
				changeInList = true;
				mVideoList = videoList_temp;
			}
		}

		if (changeInList || playerListAdapter == null) {
			Boolean isUpdate = false;
			if (playerListAdapter != null) {
				isUpdate = true;
			}
			playerListAdapter = new PlayerListAdapter(this, mVideoList);

			if (mListView == null) {
				mListView = (ListView) findViewById(R.id.listView);
			}
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mListView.setAdapter(playerListAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// List rows are one ahead of service indices: tapping row 3 plays index 2.
						// updateBufferInfo applies the reverse offset when it highlights the
						// playing row.
						mServiceInterface.playSong(position-1);
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * The seek bar, loading overlay and surface view live in the tab host's shared surface parent,
	 * not in this activity's own layout.
	 */
	private void updateUIControls() {
		RelativeLayout surfaceParent = MyTabActivity.getSurfaceViewParent() ;
		mLoadingLayout = (LinearLayout) surfaceParent.findViewById(R.id.loading_layout);
		mProgressMsg = (TextView) surfaceParent.findViewById(R.id.progress_msg);
		mProgressLoading = (ProgressBar) surfaceParent.findViewById(R.id.progressBar1);
		surfaceView = (SurfaceView) surfaceParent.findViewById(R.id.surfaceView);
		mSeekBar = (SeekBar) surfaceParent.findViewById(R.id.seekBar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					int totalDuration = mServiceInterface.getTotalDuration();
					if (totalDuration > 0) {
						int currentPysition = Utilities.progressToTimer(
								seekBar.getProgress(), totalDuration);
						mServiceInterface.seekToPosition(currentPysition);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				try {
					// The first progress tick while the service reports playing hides the loading
					// overlay, which covers the case where no stop-buffer broadcast arrives.
					if (mLoadingLayout.isShown()
							&& mServiceInterface.isPlaying()) {
						mLoadingLayout.setVisibility(View.GONE);
						mProgressMsg.setText("");
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Wires the player buttons found in the given view. Transport buttons send action intents to
	 * MusicService through startService instead of the bound interface, so they also work when no
	 * bind is active. All wiring sits in one try block, so a failure stops the buttons after it
	 * from being wired.
	 */
	public void setClickListenersForMusicButtons(View view) {
		try {
			Button playButton = (Button) view.findViewById(R.id.playbutton);
			playButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					final Intent intent = new Intent(
							"com.yt.service.action.PLAY", null, PlayerScreenActivity.this, MusicService.class);
					startService(intent);
				}
			});

			Button pauseButton = (Button) view.findViewById(R.id.pausebutton);
			pauseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					final Intent intent = new Intent(
							"com.yt.service.action.PAUSE", null, PlayerScreenActivity.this, MusicService.class);
					startService(intent);
				}
			});

			Button rewindButton = (Button) view
					.findViewById(R.id.rewindbutton);
			rewindButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					final Intent intent = new Intent(
							"com.yt.service.action.REWIND", null, PlayerScreenActivity.this, MusicService.class);
					startService(intent);
				}
			});

			Button nextButton = (Button) view.findViewById(R.id.skipbutton);
			nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					final Intent intent = new Intent(
							"com.yt.service.action.SKIP", null, PlayerScreenActivity.this, MusicService.class);
					startService(intent);
				}
			});

			Button clearAllButton = (Button) view.findViewById(R.id.btnClearAll);
			clearAllButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					// Clear and Edit do nothing on an empty or unread playlist.
					if (mVideoList != null && mVideoList.size() > 0) {
						showClearAllConfirmation();
					}
				}
			});

			Button editButton = (Button) view.findViewById(R.id.btnEdit);
			editButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (mVideoList != null && mVideoList.size() > 0) {
						showEditSongDialog();
					}
				}
			});

			Button shareVideo = (Button) view.findViewById(R.id.btnShareVideo);
			shareVideo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					int curIndex;
					try {
						// The play index is checked against the list bounds because the service's
						// index can refer to a list that has since shrunk.
						curIndex = mServiceInterface.getCurrentPlayIndex();
						if (curIndex >= 0
								&& curIndex < mVideoList.size()) {
							VideoItem videoItem = mVideoList.get(curIndex);
							showShareYTVideo(videoItem.getVideoId());
						}
					} catch (Exception e2) {
					}
				}
			});
			Button shareApp = (Button) view.findViewById(R.id.btnShareApp);
			shareApp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					showShareApp();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a plain-text share with the store listing link for this package, through the system
	 * chooser.
	 */
	private void showShareApp() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/*");
		i.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_SUBJECT, "This App is Cool, install n Try");
		i.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id="
						+ getPackageName());
		startActivity(Intent.createChooser(i, "Share with"));
	}

	/**
	 * Shares a watch link built from the video id, through the system chooser.
	 */
	private void showShareYTVideo(String videoId) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/*");
		i.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_SUBJECT, "Awesome Video, Watch it");
		i.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v="
				+ videoId);
		startActivity(Intent.createChooser(i, "Share with"));

	}

	/**
	 * Positions at or past the end are ignored; otherwise the item is removed and the shortened
	 * list is written straight back to storage.
	 */
	public void removeItemAndUpdateArray(int position) {
		if (position < mVideoList.size()) {
			mVideoList.remove(position);
			Util.writeSelectedVideoList(mVideoList, this, false);
		}
	}

	@Override
	public void onClick(View target) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MyLog.Log("PlayerScreenActivity - OnKeyDown");
		boolean onKeyDown = true;
		switch (keyCode) {
		// Headset and play/pause keys toggle playback through the service and are consumed here.
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			Intent intent = new Intent(
					"com.yt.service.action.TOGGLE_PLAYBACK", null, PlayerScreenActivity.this, MusicService.class);
			startService(intent);
			return true;
		case KeyEvent.KEYCODE_HOME:
			MyTabActivity.removeSurefaceViewOnHomeKey();
			onKeyDown = super.onKeyDown(keyCode, event);
			break;
		// Back is consumed, since onKeyDown stays true, so the activity is not finished; the tab
		// host switches to the first tab and the video surface is hidden instead.
		case KeyEvent.KEYCODE_BACK:
			dataRepo.getTabHost().setCurrentTab(0);
			MyTabActivity.setSurfaceViewVisibility(View.GONE);
			break;
		default:
			onKeyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return onKeyDown;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MyLog.Log("PlayerScreen --> onConfigurationChanged");
		// Landscape makes the shared surface full screen and portrait restores it; other
		// orientation values leave it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			MyLog.Log("PlayerScreen --> ORIENTATION_LANDSCAPE");
			MyTabActivity.setSurfaceViewToFullScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			MyLog.Log("PlayerScreen --> ORIENTATION_PORTRAIT");
			MyTabActivity.setSurfaceViewBackToNormal();
		}
	}

	// -----------------------------------------------------------
	// Broadcast related stuff
	// ----------------------------------------------------------
	private void registerBroadcastMessage() {
		// The flag is set first so that onDestroy unregisters all three receivers.
		isBroadCastRegistered = true;
		registerReceiver(broadcastSeekUpdateReceiver, new IntentFilter(
				"com.yt.service.seekprogress"));
		registerReceiver(broadcastBufferReceiver, new IntentFilter(
				"com.yt.service.broadcastbuffer"));
		registerReceiver(broadcastErrorReceiver, new IntentFilter(
				"com.yt.service.broadcasterror"));
	}

	private void unRegisterBraodcastMessage() {
		isBroadCastRegistered = false;
		unregisterReceiver(broadcastSeekUpdateReceiver);
		unregisterReceiver(broadcastBufferReceiver);
		unregisterReceiver(broadcastErrorReceiver);
	}

	// broadcast receiver for buffer info start/stop post/pre buffering.
	private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent bufferIntent) {
			updateBufferInfo(bufferIntent);
		}
	};

	protected static final String MSG_COMM_ERR = "Communications Error";
	protected static final String MSG_RECONNECING = "pls wait, re-connecting to classic sever";
	protected static final String MSG_HD_WAIT = "Buffering HD Video, Pls wait";
	protected static final String MSG_LOW_BAND = "Buffering low-data Video";
	protected static final String MSG_HD_LINK_ERR = "HD Video link is broken or could not connect to server.";
	protected static final String MSG_FINISHED_PLAYING = "Finished playing song. next ?";
	protected static final String MSG_NO_SONGS_ADDED = "No songs added yet to player. Go back n add";
	protected static final String MSG_NO_CONN = "Network not found. switch on wifi/3G";
	protected static final String MSG_MEDIA_ERR = "Media Player Error. pls try diff song";

	/**
	 * Reads the state code from the "buffering" string extra; a missing or non-numeric value makes
	 * parseInt throw. Codes 0 and 1 stop and start buffering, 5 and 6 show a quality message with
	 * the spinner left as is, 7 to 10 show a message with the spinner hidden, and any other code
	 * changes nothing.
	 */
	private void updateBufferInfo(Intent bufferIntent) {
		String bufferValue = bufferIntent.getStringExtra("buffering");
		int bufferIntValue = Integer.parseInt(bufferValue);
		switch (bufferIntValue) {
		case 0: // stop buffer
			mLoadingLayout.setVisibility(View.GONE);
			mProgressMsg.setText("");
			break;
		case 1: // start buffer
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressLoading.setVisibility(View.VISIBLE);
			mProgressMsg.setText("Connecting to Youtube");
			try{
	    		// The play index plus one gives the list row, the reverse of the offset in the
	    		// item click listener: index 2 highlights row 3.
	    		int currentPlayingIndex = mServiceInterface.getCurrentPlayIndex() + 1;
	    		mListView.setSelection(currentPlayingIndex);
	    		mListView.setItemChecked(currentPlayingIndex, true);
	    		playerListAdapter.notifyDataSetChanged();
    		}catch(Exception e){}
			break;
		case 5: // HD buffer
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressMsg.setText(MSG_HD_WAIT);
			break;
		case 6: // LOW buffer
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressMsg.setText(MSG_LOW_BAND);
			break;
		case 7:
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressLoading.setVisibility(View.GONE);
			mProgressMsg.setText(MSG_FINISHED_PLAYING);
			break;
		case 8:
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressLoading.setVisibility(View.GONE);
			mProgressMsg.setText(MSG_NO_SONGS_ADDED);
			break;
		case 9:
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressLoading.setVisibility(View.GONE);
			mProgressMsg.setText(MSG_NO_CONN);
			break;
		case 10:
			mLoadingLayout.setVisibility(View.VISIBLE);
			mProgressLoading.setVisibility(View.GONE);
			mProgressMsg.setText(MSG_MEDIA_ERR);
			break;
		default:
			break;
		}
	}

	protected static final String MSG_ERR = "An error occurred during the retrieval of the video. This could be due to network issues. Please try again later.";

	private BroadcastReceiver broadcastErrorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent bufferIntent) {
			showErrorDialog(bufferIntent);
		}
	};

	/**
	 * Receivers run on the main thread already; runOnUiThread only posts the dialog work there.
	 * The message comes from the "errorMsg" extra, and OK just closes the dialog.
	 */
	private void showErrorDialog(final Intent serviceIntent) {
		runOnUiThread(new Runnable() {
			public void run() {
				String errorMsg = serviceIntent.getStringExtra("errorMsg");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PlayerScreenActivity.this);
				builder.setTitle("Error");
				builder.setMessage(errorMsg);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	private BroadcastReceiver broadcastSeekUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent serviceIntent) {
			updateSeekBar(serviceIntent);
		}
	};

	/**
	 * Both extras arrive as strings in milliseconds and are parsed as ints. The labels are looked
	 * up in the shared surface parent on every update, so they follow the surface even after the
	 * tab host has rebuilt it. The seek bar gets the position as a percentage of the total
	 * duration.
	 */
	private void updateSeekBar(final Intent serviceIntent) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				String currentPos = serviceIntent
						.getStringExtra("currentPosition");
				String mediaDur = serviceIntent
						.getStringExtra("mediaDuration");
				int currentDuration = Integer.parseInt(currentPos);
				int totalDuration = Integer.parseInt(mediaDur);
				// Displaying Total Duration time
				
				RelativeLayout surfaceParent = MyTabActivity.getSurfaceViewParent() ;
				
				TextView songTotalDurationLabel = (TextView) surfaceParent
						.findViewById(R.id.duration_2);
				
				songTotalDurationLabel.setText(""
						+ Utilities.milliSecondsToTimer(totalDuration));
				// Displaying time completed playing
				TextView songCurrentDurationLabel = (TextView) surfaceParent
						.findViewById(R.id.duration_1);
				songCurrentDurationLabel.setText(""
						+ Utilities.milliSecondsToTimer(currentDuration));
				// Updating progress bar
				int progress = Utilities.getProgressPercentage(
						currentDuration, totalDuration);
				if (mSeekBar != null) {
					mSeekBar.setProgress(progress);
				}
			}
		});
	}

	/**
	 * Static so that bind and unbind work across activity instances; null means no connection is
	 * being tracked.
	 */
	private static PlayerConnector mConnector;

	/**
	 * Passes an earlier connector to unbindService before making a new one, then binds with
	 * auto-create so the service starts if it is not running.
	 */
	public static void bindService(Context context) {
		if (mConnector != null) {
			unbindService(context);
		}
		MyLog.Log("Service Binding");
		mConnector = new PlayerConnector();
		Intent songIntent = new Intent(context, MusicService.class);
		context.bindService(songIntent, mConnector, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds only when the service reports it is not playing. Any exception, including a null
	 * interface before binding completes, is swallowed and leaves the connector and interface
	 * unchanged.
	 */
	public static void unbindService(Context context) {
		try {
			if (!mServiceInterface.isPlaying()) {
				context.unbindService(mConnector);
				mConnector = null;
				mServiceInterface = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Turns the raw binder into the service interface and publishes it through the static field.
	 */
	static class PlayerConnector implements ServiceConnection {

		public void onServiceConnected(ComponentName className,
				IBinder iBinder) {
			mServiceInterface = MyMusicServiceInterface.Stub
					.asInterface(iBinder);
			if (mServiceInterface != null) {
				MyLog.Log("Service Interface is ACTIVE");
				try {
					// If playback is already running when the bind completes, the service attaches
					// the surface now, since onResume's attempt ran before the interface existed.
					if (mServiceInterface.isPlaying()) {
						mServiceInterface.addSurfaceHolder();
					}
				} catch (Exception e) {
				}
			} else {
				MyLog.Log("Service Interface is NULL");
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Only clears the interface; the connector is kept, so a later bindService still
			// passes it to unbindService first.
			mServiceInterface = null;
			MyLog.Log("Service disconnected");
		}
	}

	
	@Override
	public void surfaceChanged(SurfaceHolder surface, int arg1, int arg2,
			int arg3) {
		MyLog.Log("surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surface) {
		MyLog.Log("surfaceCreated");
		try{
			mServiceInterface.addSurfaceHolder();
		}catch(Exception e){
			MyLog.Log("surfaceHolder exception: " + e.toString());
		}
	}

	
	@Override
	public void surfaceDestroyed(SurfaceHolder surface) {
		MyLog.Log("surfaceDestroyed");
	}

	/**
	 * Edits a copy of the view through SongEditListAdapter, which holds per-item delete marks.
	 * Deletions are applied only on Done.
	 */
	private void showEditSongDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_edit_songs);
		dialog.setTitle(null);
		dialog.setCancelable(true);
		final SongEditListAdapter songEditAdapter = new SongEditListAdapter(
				PlayerScreenActivity.this, mVideoList);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(songEditAdapter);
		Button btnClearAll = (Button) dialog.findViewById(R.id.btnClearAll);
		btnClearAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<VideoItem> updatedVideoList = songEditAdapter
						.getVideoList();
				Boolean isListUpdated = false;
				// Stepping the index back after a removal re-checks the item that moved into the
				// freed slot: with items A, B (marked), C (marked) and D, removing B at 1 moves C
				// to 1, which is checked again and removed, leaving A and D.
				for (int index = 0; index < updatedVideoList.size(); index++) {
					if (updatedVideoList.get(index).isDeletedItem()) {
						updatedVideoList.remove(index);
						index--;
						isListUpdated = true;
					}
				}
				if (isListUpdated) {
					Util.writeSelectedVideoList(updatedVideoList,
							PlayerScreenActivity.this, false);
					try {
						if (mServiceInterface != null) {
							mServiceInterface.updatePlayerList();
						}
					} catch (Exception e) {
					}
					// Clearing the list and adapter forces updatePlayerList to re-read storage and
					// build a fresh adapter, even when the size has not changed. The ListView is
					// detached from the old adapter first.
					mVideoList = null;
					playerListAdapter = null;
					ListView listView1 = (ListView) findViewById(R.id.listView);
					listView1.setAdapter(playerListAdapter);
					updatePlayerList();
				}
				dialog.dismiss();
			}
		});

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Marks not saved with Done are dropped however the dialog is left, so they don't carry
		// into the next Edit.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				for (VideoItem videoItem : songEditAdapter.getVideoList()) {
					videoItem.setDeleteItem(false);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Confirms before wiping the playlist. "No" sits on the positive button and "Yes", which does
	 * the clearing, sits on the negative one.
	 */
	private void showClearAllConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setTitle(null);
		builder.setMessage("This will clear all songs. You want to continue");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The list is set to null before it is written, so storage, the service and then
				// updatePlayerList, which re-reads because mVideoList is null, all see the cleared
				// state.
				mVideoList = null;
				Util.writeSelectedVideoList(mVideoList, PlayerScreenActivity.this,
						false);
				try {
					if (mServiceInterface != null) {
						mServiceInterface.updatePlayerList();
					}
				} catch (Exception e) {
				}
				updatePlayerList();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Terms dialog shown on the first launches from onCreate; it is made non-cancelable, so Accept
	 * is what closes it.
	 */
	private void showPlayerDialogPopUp() {

		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_player_legal_details);
		dialog.setTitle(null);
		dialog.setCancelable(false);

		TextView appTitle = (TextView) dialog.findViewById(R.id.appTitle);
		appTitle.setText("Welcome to "
				+ '"' + getString(R.string.app_name)
				+ '"' + "\n");
		Button readFull = (Button) dialog.findViewById(R.id.readFullTerms);
		readFull.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps the summary for a loading label and a web view showing the bundled policy
				// page.
				RelativeLayout detailLayout = (RelativeLayout) dialog
						.findViewById(R.id.detailLayout);
				detailLayout.setVisibility(View.GONE);

				TextView textView = (TextView) dialog
						.findViewById(R.id.loadingTxt);
				textView.setVisibility(View.VISIBLE);

				WebView webview = (WebView) dialog.findViewById(R.id.webView);
				webview.setVisibility(View.VISIBLE);
				webview.loadUrl("file:///android_asset/legal_agreement/policy.html");
			}
		});

		Button acceptButton = (Button) dialog.findViewById(R.id.accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	

	/**
	 * Offers the device's main Settings screen so the user can turn on data, or Cancel to close.
	 */
	private void showConnectivityErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setTitle(null);

		builder.setMessage("YOU MUST ENABLE YOUR DATA CONNECTION (WIFI or 3G), TO ACCESS MOVIES");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent settingPage = new Intent(
								Settings.ACTION_SETTINGS);
						PlayerScreenActivity.this.startActivityForResult(
								settingPage, 0);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Returns whether the checker reports the device online; when it is offline it also shows the
	 * settings dialog before returning false.
	 */
	private boolean isConnectivityPresent() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectionChecker checker = new ConnectionChecker(this, cm, this);

		if (checker.isOnline()) {
			return true;
		} else {
			showConnectivityErrorDialog();
			return false;
		}
	}
}
