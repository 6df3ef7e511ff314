/*
 * Shows a full-screen VideoView, keeps the screen on, and walks the selected list in order, or in
 * a shuffled order when the intent asks for it. playNextVideo advances mPlayIndex. It then either
 * plays a local file at once or starts GetStreamUrl, whose result starts the stream or, on
 * failure, shows a toast and moves on. Each completion calls playNextVideo again, until the index
 * passes the end and the activity finishes.
 */
package com.yt.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.http.engine.GetHDUrl;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the selected video list full screen, one video after another, and closes after the last.
 */
public class PlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {

	private VideoView mVideoView;
	private TextView mSongTitle;
	private ArrayList<VideoItem> mVideoList;
	/**
	 * -1 so the first playNextVideo lands on 0.
	 */
	private int mPlayIndex = -1;
	private DataRepo dataRepo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_player);
		dataRepo = DataRepo.getInstance(getApplicationContext());

		mVideoView = (VideoView) findViewById(R.id.videoView);
		mSongTitle = (TextView) findViewById(R.id.songTitle);
		mVideoView.setOnCompletionListener(this);

		mVideoList = Util.readSelectedVideoList(this);
		// The list read here is shuffled once, and the whole list then plays in that order.
		if (getIntent().getBooleanExtra("key_bundle_shuffle_on", false))
			Collections.shuffle(mVideoList);

		playNextVideo();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playNextVideo();
	}

	/**
	 * A video with a local path plays from its file; any other from the stream that GetHDUrl finds
	 * for its id, looked up off the UI thread.
	 */
	private void playNextVideo() {
		mPlayIndex++;
		// An empty list finishes at once, since index 0 is already past the end.
		if (mPlayIndex >= mVideoList.size()) {
			finish();
			return;
		}

		VideoItem video = mVideoList.get(mPlayIndex);
		mSongTitle.setText(video.getTitle());
		if (video.getLocalPath() != null) {
			mVideoView.setVideoPath(video.getLocalPath());
			mVideoView.start();
		} else {
			new GetStreamUrl().execute(video.getVideoId());
		}
	}

	private class GetStreamUrl extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... videoIds) {
			try {
				// The HD setting is read in the background, when the lookup runs.
				return GetHDUrl.getRtspUrl(dataRepo.isPlayHDVideo() ? "22" : "18", true, videoIds[0]);
			} catch (Exception e) {
				MyLog.Log("PlayerActivity GetStreamUrl Exception: " + e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			// The lookup can finish after the activity closes; nothing is played then.
			if (isFinishing())
				return;
			if (url == null) {
				Toast.makeText(PlayerActivity.this, "Could not play \"" + mSongTitle.getText() + "\"", Toast.LENGTH_SHORT).show();
				// A failed lookup skips to the next video, so one bad entry does not stop the
				// list; if it was the last one, the activity finishes.
				playNextVideo();
				return;
			}
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.start();
		}
	}
}
