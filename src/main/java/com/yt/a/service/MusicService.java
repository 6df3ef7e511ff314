/*
 * Runs one MediaPlayer over the selected video list. Start intents drive play, pause, rewind and
 * skip, and bound clients call the binder. playVideo resets the player, then either prepares a
 * local file at once or has GetStreamUrl look the stream up in the background. onPrepared starts
 * playback and the once-a-second progress loop. Completion moves on through getNextIndex, which
 * follows the shuffle and repeat flags. Changes such as connecting, playing, list finished and
 * errors go out as buffering codes in broadcasts. mPrepared guards each player call that needs a
 * prepared video, and stopVideo clears it before each reset.
 */
package com.yt.a.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.yt.activity.PlayerScreenActivity;
import com.yt.constants.MyLog;
import com.yt.http.engine.ConnectionChecker;
import com.yt.http.engine.GetHDUrl;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.util.ArrayList;
import java.util.Random;

/**
 * Plays the selected video list on the player surface that PlayerScreenActivity shares, and tells
 * the player screen how it goes through the broadcasts that it listens for.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Actions that onStartCommand accepts; any other action, or a null intent, changes nothing.
	 */
	public static final String ACTION_PLAY = "com.yt.service.action.PLAY";
	public static final String ACTION_PAUSE = "com.yt.service.action.PAUSE";
	public static final String ACTION_REWIND = "com.yt.service.action.REWIND";
	public static final String ACTION_SKIP = "com.yt.service.action.SKIP";
	public static final String ACTION_TOGGLE_PLAYBACK = "com.yt.service.action.TOGGLE_PLAYBACK";

	/**
	 * Broadcast actions the player screen listens for; each carries its values as strings.
	 */
	public static final String BROADCAST_SEEK_PROGRESS = "com.yt.service.seekprogress";
	public static final String BROADCAST_BUFFER = "com.yt.service.broadcastbuffer";
	public static final String BROADCAST_ERROR = "com.yt.service.broadcasterror";

	// buffering codes, as PlayerScreenActivity.updateBufferInfo reads them
	private static final int BUFFER_PLAYING = 0;
	private static final int BUFFER_CONNECTING = 1;
	private static final int BUFFER_HD = 5;
	private static final int BUFFER_LOW = 6;
	private static final int BUFFER_LIST_FINISHED = 7;
	private static final int BUFFER_NO_VIDEOS = 8;
	private static final int BUFFER_NO_NETWORK = 9;
	private static final int BUFFER_MEDIA_ERROR = 10;

	private static final int PROGRESS_INTERVAL = 1000;// 1 sec

	/**
	 * The one player for the service's lifetime: it is reset between videos and released only in
	 * onDestroy.
	 */
	private MediaPlayer mMediaPlayer;
	private ArrayList<VideoItem> mVideoList;
	/**
	 * Position in mVideoList of the loaded or last chosen video; -1 when there is none, so play()
	 * starts from 0.
	 */
	private int mCurrentPlayIndex = -1;
	/**
	 * True only between onPrepared and the next stopVideo; seekTo, getDuration and the isPlaying
	 * check are only made on the player while it holds.
	 */
	private boolean mPrepared = false;
	private boolean mShuffleOn = false;
	private boolean mRepeatOn = false;
	private Random mRandom = new Random();
	private DataRepo dataRepo;
	private Handler mHandler = new Handler();
	/**
	 * The pending stream lookup, kept so stopVideo can cancel it before another video loads.
	 */
	private GetStreamUrl mGetStreamUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.Log("MusicService onCreate()");
		dataRepo = DataRepo.getInstance(getApplicationContext());
		// The list is read once here; updatePlayerList reads it again after it changes.
		mVideoList = Util.readSelectedVideoList(this);

		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can get a null intent; it then falls through every branch.
		String action = (intent != null) ? intent.getAction() : null;
		MyLog.Log("MusicService action: " + action);
		if (ACTION_PLAY.equals(action)) {
			play();
		} else if (ACTION_PAUSE.equals(action)) {
			pause();
		} else if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
			if (isPlaying())
				pause();
			else
				play();
		} else if (ACTION_REWIND.equals(action)) {
			if (mPrepared)
				mMediaPlayer.seekTo(0);
		} else if (ACTION_SKIP.equals(action)) {
			playNext();
		}
		// START_NOT_STICKY: if the system kills the service, it is not recreated until it is
		// started again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress runnable reposts itself, so it is removed before the release; otherwise it
		// would keep running against a released player.
		mHandler.removeCallbacks(mProgressUpdate);
		mMediaPlayer.release();
	}

	private boolean isPlaying() {
		// Before preparation the answer is false without asking the player at all.
		return mPrepared && mMediaPlayer.isPlaying();
	}

	/**
	 * Goes on with the loaded video, else starts the current one, or the first; a loaded video that
	 * is gone from the list is not gone on with.
	 */
	private void play() {
		// A paused, prepared video resumes where it stopped. Otherwise the current index loads
		// again from the start. Example: with 3 videos, no repeat, and the list finished at index
		// 2, Play reloads index 2.
		if (mPrepared && mCurrentPlayIndex >= 0) {
			mMediaPlayer.start();
			sendBufferBroadcast(BUFFER_PLAYING);
		} else {
			playVideo(mCurrentPlayIndex < 0 ? 0 : mCurrentPlayIndex);
		}
	}

	private void pause() {
		if (isPlaying())
			mMediaPlayer.pause();
	}

	/**
	 * The next video: a random one with shuffle on, else the one after the current; after the last
	 * the first again with repeat on, else -1.
	 */
	private int getNextIndex() {
		if (mVideoList.size() == 0)
			return -1;
		if (mShuffleOn)
			return mRandom.nextInt(mVideoList.size());
		int next = mCurrentPlayIndex + 1;
		if (next < mVideoList.size())
			return next;
		// Example: with 3 videos and current index 2, next is 3, which is past the end, so the
		// result is 0 with repeat or -1 without.
		return mRepeatOn ? 0 : -1;
	}

	private void playNext() {
		int next = getNextIndex();
		if (next < 0) {
			// The player is reset so a finished list leaves no prepared video; play() will then
			// load the current index afresh.
			stopVideo();
			sendBufferBroadcast(mVideoList.size() == 0 ? BUFFER_NO_VIDEOS : BUFFER_LIST_FINISHED);
		} else {
			playVideo(next);
		}
	}

	private void stopVideo() {
		// a stream still looked up for the video before is not played
		if (mGetStreamUrl != null)
			mGetStreamUrl.cancel(true);
		mHandler.removeCallbacks(mProgressUpdate);
		mPrepared = false;
		// reset returns the player to idle, which setDataSource needs before it can be called
		// again.
		mMediaPlayer.reset();
	}

	/**
	 * A video with a local path plays from its file; any other from the stream that GetHDUrl finds
	 * for its id, looked up off the UI thread.
	 */
	private void playVideo(int index) {
		// An empty list is reported even for an out-of-range index. Any other bad index is ignored
		// with no broadcast, and the current video keeps playing.
		if (mVideoList.size() == 0) {
			sendBufferBroadcast(BUFFER_NO_VIDEOS);
			return;
		}
		if (index < 0 || index >= mVideoList.size())
			return;

		// Stopping first cancels the old lookup and the progress loop. A late answer for the
		// previous video then goes to onCancelled instead of onPostExecute and cannot start over
		// this one.
		stopVideo();
		mCurrentPlayIndex = index;
		sendBufferBroadcast(BUFFER_CONNECTING);

		VideoItem video = mVideoList.get(index);
		if (video.getLocalPath() != null) {
			startMediaPlayer(video.getLocalPath());
		} else if (!new ConnectionChecker(this, (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE), null).isOnline()) {
			sendBufferBroadcast(BUFFER_NO_NETWORK);
		} else {
			// The HD setting is read now, so a toggle during the lookup applies from the next
			// video.
			mGetStreamUrl = new GetStreamUrl(dataRepo.isPlayHDVideo());
			mGetStreamUrl.execute(video.getVideoId());
		}
	}

	private void startMediaPlayer(String path) {
		try {
			mMediaPlayer.setDataSource(path);
			// With no surface yet, the video is prepared without a display; addSurfaceHolder
			// attaches one later.
			if (PlayerScreenActivity.surfaceHolder != null)
				mMediaPlayer.setDisplay(PlayerScreenActivity.surfaceHolder);
			// prepareAsync returns at once. onPrepared or onError follows on the main thread,
			// where the player was created.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			MyLog.Log("MusicService startMediaPlayer Exception: " + e.toString());
			sendBufferBroadcast(BUFFER_MEDIA_ERROR);
		}
	}

	private class GetStreamUrl extends AsyncTask<String, Void, String> {
		private boolean mHD;

		GetStreamUrl(boolean hd) {
			mHD = hd;
		}

		@Override
		protected String doInBackground(String... videoIds) {
			try {
				// Any exception from the lookup becomes null, which onPostExecute reports.
				return GetHDUrl.getRtspUrl(mHD ? "22" : "18", true, videoIds[0]);
			} catch (Exception e) {
				MyLog.Log("MusicService GetStreamUrl Exception: " + e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			// A failed lookup sends only the error broadcast. The player stays reset and no next
			// video is tried.
			if (url == null) {
				Intent errorIntent = new Intent(BROADCAST_ERROR);
				errorIntent.putExtra("errorMsg", "This video could not be found on the video site. Pls try diff song");
				sendBroadcast(errorIntent);
				return;
			}
			// The quality code goes out before preparing, so the screen can show which stream is
			// loading.
			sendBufferBroadcast(mHD ? BUFFER_HD : BUFFER_LOW);
			startMediaPlayer(url);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		mp.start();
		sendBufferBroadcast(BUFFER_PLAYING);
		// Removing first keeps a single progress loop even when one video is prepared after
		// another.
		mHandler.removeCallbacks(mProgressUpdate);
		mHandler.post(mProgressUpdate);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each finished video starts the next one at once, or ends the list, as getNextIndex
		// decides.
		playNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		MyLog.Log("MusicService MediaPlayer error: " + what + "/" + extra);
		stopVideo();
		sendBufferBroadcast(BUFFER_MEDIA_ERROR);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion,
		// which would skip to the next video.
		return true;
	}

	private void sendBufferBroadcast(int buffering) {
		Intent bufferIntent = new Intent(BROADCAST_BUFFER);
		bufferIntent.putExtra("buffering", String.valueOf(buffering));
		sendBroadcast(bufferIntent);
	}

	private Runnable mProgressUpdate = new Runnable() {
		@Override
		public void run() {
			// Ticks every second while a video is loaded. Position and duration are sent only
			// while it plays; while paused it keeps ticking without sending.
			if (isPlaying()) {
				Intent seekIntent = new Intent(BROADCAST_SEEK_PROGRESS);
				seekIntent.putExtra("currentPosition", String.valueOf(mMediaPlayer.getCurrentPosition()));
				seekIntent.putExtra("mediaDuration", String.valueOf(mMediaPlayer.getDuration()));
				sendBroadcast(seekIntent);
			}
			// It reposts itself; only stopVideo, a new onPrepared and onDestroy remove it.
			mHandler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	/**
	 * Calls from bound clients, which share the fields above with the player callbacks.
	 */
	private final MyMusicServiceInterface.Stub mBinder = new MyMusicServiceInterface.Stub() {
		@Override
		public void addSurfaceHolder() {
			// The surface is attached only when the screen has one; removeSurfaceHolder detaches
			// it, and playback goes on.
			if (PlayerScreenActivity.surfaceHolder != null)
				mMediaPlayer.setDisplay(PlayerScreenActivity.surfaceHolder);
		}

		@Override
		public void removeSurfaceHolder() {
			mMediaPlayer.setDisplay(null);
		}

		@Override
		public boolean isPlaying() {
			return MusicService.this.isPlaying();
		}

		/**
		 * The playing video keeps its place, found in the new list by its id or local path; gone
		 * from it, the next Skip or Play starts from the first.
		 */
		@Override
		public void updatePlayerList() {
			// The playing item is kept before the list is replaced, so it can be found again in
			// the new list.
			VideoItem playing = (mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mVideoList.size())
					? mVideoList.get(mCurrentPlayIndex) : null;
			mVideoList = Util.readSelectedVideoList(MusicService.this);
			// Example: playing id B at index 1 in [A,B,C], a new list [B,C] puts the index at 0,
			// so the next video is C.
			mCurrentPlayIndex = -1;
			for (int i = 0; playing != null && i < mVideoList.size(); i++) {
				VideoItem video = mVideoList.get(i);
				if (playing.getLocalPath() != null ? playing.getLocalPath().equals(video.getLocalPath())
						: playing.getVideoId() != null && playing.getVideoId().equals(video.getVideoId())) {
					mCurrentPlayIndex = i;
					break;
				}
			}
		}

		@Override
		public void playSong(int index) {
			// playVideo ignores an index outside the list.
			playVideo(index);
		}

		@Override
		public int getTotalDuration() {
			// 0 until prepared, which the seek-bar helpers treat as an unknown total.
			return mPrepared ? mMediaPlayer.getDuration() : 0;
		}

		@Override
		public void seekToPosition(int position) {
			if (mPrepared)
				mMediaPlayer.seekTo(position);
		}

		@Override
		public int getCurrentPlayIndex() {
			return mCurrentPlayIndex;
		}

		@Override
		public boolean isShuffleOn() {
			return mShuffleOn;
		}

		@Override
		public void toggleShuffle() {
			// Takes effect at the next getNextIndex; the playing video is unchanged.
			mShuffleOn = !mShuffleOn;
		}

		@Override
		public boolean isRepeatOn() {
			return mRepeatOn;
		}

		@Override
		public void toggleRepeatOn() {
			mRepeatOn = !mRepeatOn;
		}

		@Override
		public boolean isHDPlayOn() {
			return dataRepo.isPlayHDVideo();
		}

		@Override
		public void toggleHDPlay() {
			// The setting is kept in DataRepo, so it is shared with PlayerActivity and applies
			// from the next stream lookup.
			dataRepo.setPlayHDVideo(!dataRepo.isPlayHDVideo());
		}
	};
}
