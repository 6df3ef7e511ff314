/*
 * Checks storage directly, with no activity involved: DBHelper's fav table, Util's selected and
 * main lists, and GData feed reading with its file cache. setUp resets the app and creates the
 * DataRepo for it, which supplies the cache path. favourite builds a video with a favourite flag
 * and genre ids {1, 3}, so the round trip of both can be checked.
 */
package com.yt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.yt.db.DBHelper;
import com.yt.http.engine.GData;
import com.yt.internal.DataRepo;
import com.yt.myitems.MainListItem;
import com.yt.myitems.VideoItem;
import com.yt.utils.Util;
import com.yt.utils.VideoItemParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * The rules that the screens rest on: the favourite rows, the selected list and its order, the main
 * list, and the feed cache with what is read from a feed.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {
	private static final String FEED = "http://gdata.youtube.com/feeds/api/videos?v=2&q=music&orderby=viewCount";

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		DataRepo.getInstance(TestSupport.app());
	}

	private static VideoItem favourite(String videoId, String title, boolean fav) {
		VideoItem video = TestSupport.video(videoId, title);
		video.setMyFav(fav);
		video.setGenreId(new String[] { "1", "3" });
		return video;
	}

	@Test
	public void favouriteRowsAreReplacedByVideoIdAndUnmarkedOnesCleared() {
		DBHelper db = DBHelper.getInstance(TestSupport.app());
		db.insertVideoItemToTable("fav", favourite("mus001", "Summer Song Live", true));
		db.insertVideoItemToTable("fav", favourite("com001", "Office Pranks", true));
		// A second insert for com001, now unmarked, replaces its marked row, so only mus001 comes
		// back as a favourite.
		db.insertVideoItemToTable("fav", favourite("com001", "Office Pranks", false));
		db.insertValueToTable("fav", TestSupport.videos(favourite("spo001", "Goal of the Season", false)));

		ArrayList<VideoItem> favs = VideoItemParser.parseFromCursor(db.searchMyFav("fav"));
		assertEquals("mus001", TestSupport.ids(favs));
		assertArrayEquals(new String[] { "1", "3" }, favs.get(0).getGenreId());
		assertTrue(favs.get(0).getMyFav());
		// Three rows remain: mus001, com001 unmarked, and spo001 unmarked. Clearing drops the two
		// unmarked rows.
		assertEquals(3, db.getReadableDatabase().rawQuery("SELECT * FROM fav", null).getCount());

		db.clearUnwantedMyFav("fav");
		assertEquals(1, db.getReadableDatabase().rawQuery("SELECT * FROM fav", null).getCount());
	}

	@Test
	public void theSelectedListKeepsItsOrderOrIsStoredReversed() {
		ArrayList<VideoItem> videos = TestSupport.videos(TestSupport.video("a", "A"), TestSupport.video("b", "B"),
				TestSupport.video("c", "C"));
		assertEquals(0, Util.readSelectedVideoList(TestSupport.app()).size());

		// true stores the list reversed, while the caller's list keeps its order.
		Util.writeSelectedVideoList(videos, TestSupport.app(), true);
		assertEquals("c b a", TestSupport.ids(Util.readSelectedVideoList(TestSupport.app())));
		assertEquals("a b c", TestSupport.ids(videos));

		// add appends at the end of the stored order. writeSelectedVideoItem replaces the whole
		// list with one video, and writing null stores an empty list.
		Util.addVideoItemToPlayerList(TestSupport.video("d", "D"), TestSupport.app());
		assertEquals("c b a d", TestSupport.ids(Util.readSelectedVideoList(TestSupport.app())));
		Util.writeSelectedVideoItem(TestSupport.video("e", "E"), TestSupport.app());
		assertEquals("e", TestSupport.ids(Util.readSelectedVideoList(TestSupport.app())));
		Util.writeSelectedVideoList(null, TestSupport.app(), false);
		assertEquals(0, Util.readSelectedVideoList(TestSupport.app()).size());
	}

	@Test
	public void theMainListIsTheShippedOneUntilOneIsWritten() {
		ArrayList<MainListItem> shipped = Util.readMainList(TestSupport.app());
		// With nothing written, the shipped list has four entries, and the fourth has parent id 4.
		assertEquals(4, shipped.size());
		assertEquals("images/music.png", shipped.get(0).getImage());
		assertEquals(4, shipped.get(3).getParentID());

		shipped.remove(0);
		Util.writeMainList(shipped, TestSupport.app());
		// Once a list has been written, it is read back instead of the shipped one, so Comedy now
		// comes first.
		assertEquals("Comedy", Util.readMainList(TestSupport.app()).get(0).getName());
	}

	@Test
	public void aFeedIsReadWithItsFieldsAndAnsweredFromTheCacheAfterwards() throws Exception {
		// The parent id set here becomes the only genre id of each parsed video.
		GData.setParentID(1);
		String cachePath = DataRepo.getInstance().getNewCacheHTTPDirPath();
		ArrayList<VideoItem> videos = GData.getGData(FEED, TestSupport.app(), cachePath);
		// Ordered by view count, mus003 comes first.
		assertEquals("mus003 mus001 mus002", TestSupport.ids(videos));
		VideoItem summer = videos.get(1);
		assertEquals("Summer Song Live", summer.getTitle());
		assertEquals("3:35", summer.getDuration());
		assertEquals("120000", summer.getViewCount());
		assertEquals("2012-03-10", summer.getPubDate());
		assertEquals("http://i.ytimg.com/vi/mus001/default.jpg", summer.getIconUrl());
		assertArrayEquals(new String[] { "1" }, summer.getGenreId());

		// the kept answer stands for the site until the cache is emptied
		File cached = new File(new File(Environment.getExternalStorageDirectory(), cachePath),
				String.valueOf(FEED.hashCode()));
		// The cache file is named by FEED's hashCode under the HTTP cache path. Overwriting it
		// changes the next answer to kept1, which shows that the second call reads the file.
		FileWriter feed = new FileWriter(cached);
		feed.write("<feed><entry><title>Kept</title><videoid>kept1</videoid></entry></feed>");
		feed.close();
		assertEquals("kept1", TestSupport.ids(GData.getGData(FEED, TestSupport.app(), cachePath)));
	}
}
