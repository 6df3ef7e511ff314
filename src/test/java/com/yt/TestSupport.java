package com.yt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.yt.a.service.MusicService;
import com.yt.activity.DownloadPopUp;
import com.yt.activity.MyTabActivity;
import com.yt.activity.PlayerScreenActivity;
import com.yt.activity.SplashActivity;
import com.yt.activity.SwipeHomeActivity;
import com.yt.activity.VideoListActivity;
import com.yt.db.DBHelper;
import com.yt.http.engine.GData;
import com.yt.image.loader.ImageLoader;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videosite.VideoSiteServer;

/**
 * What the tests share: the video-site stand-in on port 80, a clean slate of the app's singletons,
 * waiting for AsyncTasks, and MusicService bound as the app binds it.
 */
public class TestSupport {
	private static VideoSiteServer sServer;

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void startVideoSite() throws Exception {
		if (sServer == null)
			sServer = VideoSiteServer.start(80);
	}

	public static void stopVideoSite() {
		if (sServer != null)
			sServer.stop();
		sServer = null;
	}

	/**
	 * The app keeps its singletons in static fields, which outlive a Robolectric test.
	 */
	public static void resetApp() throws Exception {
		startVideoSite();
		ReflectionHelpers.setStaticField(DataRepo.class, "thisInstance", null);
		ReflectionHelpers.setStaticField(DBHelper.class, "thisInstance", null);
		ReflectionHelpers.setStaticField(ImageLoader.class, "thisInstance", null);
		ReflectionHelpers.setStaticField(DownloadPopUp.class, "thisPointer", null);
		ReflectionHelpers.setStaticField(MyTabActivity.class, "mServiceInterface", null);
		ReflectionHelpers.setStaticField(MyTabActivity.class, "mConnector", null);
		ReflectionHelpers.setStaticField(MyTabActivity.class, "thisPointer", null);
		ReflectionHelpers.setStaticField(PlayerScreenActivity.class, "mServiceInterface", null);
		ReflectionHelpers.setStaticField(PlayerScreenActivity.class, "mConnector", null);
		PlayerScreenActivity.surfaceHolder = null;
		ReflectionHelpers.setStaticField(SwipeHomeActivity.class, "mMainList", null);
		ReflectionHelpers.setStaticField(SplashActivity.class, "timer", null);
		ReflectionHelpers.setStaticField(VideoListActivity.class, "mVideoListTask", null);
		GData.setParentID(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 10));
	}

	public static VideoItem video(String videoId, String title) {
		VideoItem video = new VideoItem();
		video.setVideoId(videoId);
		video.setTitle(title);
		return video;
	}

	public static ArrayList<VideoItem> videos(VideoItem... videos) {
		return new ArrayList<VideoItem>(Arrays.asList(videos));
	}

	/**
	 * The ids of the videos, in their order.
	 */
	public static String ids(List<VideoItem> videos) {
		String ids = "";
		for (VideoItem video : videos)
			ids += (video.getVideoId() != null ? video.getVideoId() : video.getTitle()) + " ";
		return ids.trim();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper until the condition holds, while AsyncTasks work on their own threads.
	 */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds())
				return;
			Thread.sleep(20);
		}
		fail("condition not met in 10 s");
	}

	/**
	 * Creates MusicService and hands its binder to every bindService of the app.
	 */
	public static MusicService bindMusicService() {
		MusicService service = Robolectric.setupService(MusicService.class);
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class),
				service.onBind(null));
		return service;
	}

	/**
	 * Hands the intents that the app started to the service, as Android would.
	 */
	public static void deliverStartedIntents(MusicService service) {
		for (Intent intent = shadowOf(app()).getNextStartedService(); intent != null; intent = shadowOf(app())
				.getNextStartedService())
			service.onStartCommand(intent, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
