/*
 * Drives the search tab: typed words fetch results, unmatched words and no network give messages,
 * rows can be marked favourite, and tapping a row adds it to the player. setUp resets the app,
 * binds the service, and keeps both the tab activity, used for Back, and the search activity.
 * search returns once the progress layout is hidden. favourites lists the ids of the fav-table
 * rows marked favourite.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yt.activity.FavActivity;
import com.yt.activity.MyTabActivity;
import com.yt.activity.SearchActivity;
import com.yt.db.DBHelper;
import com.yt.entertainment.play.music.video.R;
import com.yt.utils.Util;
import com.yt.utils.VideoItemParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private MyTabActivity mTabs;
	private SearchActivity mSearch;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.bindMusicService();
		mTabs = Robolectric.buildActivity(MyTabActivity.class).setup().get();
		mSearch = Robolectric.buildActivity(SearchActivity.class).setup().get();
		mList = (ListView) mSearch.findViewById(R.id.listView);
	}

	private void search(String text) throws Exception {
		((EditText) mSearch.findViewById(R.id.searchEditText)).setText(text);
		mSearch.findViewById(R.id.btn_search_youtube).performClick();
		TestSupport.waitFor(() -> mSearch.findViewById(R.id.progressBar_layout).getVisibility() == View.GONE);
	}

	private String favourites() {
		return TestSupport.ids(VideoItemParser.parseFromCursor(DBHelper.getInstance(mSearch).searchMyFav("fav")));
	}

	@Test
	public void searchingAWordListsTheMatchingVideosWithTheirDurations() throws Exception {
		search("music");
		// The word "music" matches three videos. The row for a video longer than an hour shows
		// hours in its duration.
		assertEquals(3, mList.getAdapter().getCount());
		View row = mList.getAdapter().getView(2, null, mList);
		assertEquals("Dance Hits Mix", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Duration: 1:02:05", ((TextView) row.findViewById(R.id.genre)).getText().toString());

		search("space trailer");
		assertEquals(1, mList.getAdapter().getCount());
	}

	@Test
	public void aWordThatMatchesNoneSaysSoAndEmptyTextFetchesNothing() throws Exception {
		search("nosuchword");
		TextView message = (TextView) mSearch.findViewById(R.id.textView);
		assertEquals("No Videos Found!", message.getText().toString());
		assertEquals(View.VISIBLE, message.getVisibility());

		search("music");
		// Blank text fetches nothing, so the previous three results stay in place.
		search("   ");
		assertEquals(3, mList.getAdapter().getCount());
	}

	@Test
	public void markingAResultAFavouriteAndUnmarkingIt() throws Exception {
		search("comedy");
		View row = mList.getAdapter().getView(1, null, mList);
		// Marking row 1 stores com002 and swaps the icon, and FavActivity then lists that one row.
		// A second click unmarks it, and favourites gives the empty string.
		row.findViewById(R.id.right_my_fav).performClick();
		assertEquals("com002", favourites());
		assertEquals(R.drawable.img_fav_icon_1, shadowOf(((ImageView) row.findViewById(R.id.right_my_fav))
				.getDrawable()).getCreatedFromResId());

		FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
		TestSupport.waitFor(() -> ((ListView) fav.findViewById(R.id.listView)).getAdapter() != null);
		assertEquals(1, ((ListView) fav.findViewById(R.id.listView)).getAdapter().getCount());

		row.findViewById(R.id.right_my_fav).performClick();
		assertEquals("", favourites());
	}

	@Test
	public void tappingAResultAddsItOnceToThePlayer() throws Exception {
		search("sports");
		shadowOf(mList).performItemClick(1);
		// A second tap on the same result adds no duplicate.
		shadowOf(mList).performItemClick(1);
		assertEquals("spo002", TestSupport.ids(Util.readSelectedVideoList(mSearch)));
		assertEquals("Added to Player", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineSaysNoConnectionAndBackGoesToTheFirstTab() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) mSearch.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		search("music");
		assertEquals("No Connection!", ((TextView) mSearch.findViewById(R.id.textView)).getText().toString());
		// Offline, no adapter is ever set on the result list.
		assertNull(mList.getAdapter());

		TabHost tabHost = mTabs.getTabHost();
		tabHost.setCurrentTab(1);
		// Back on the search tab returns the tab host to tab 0.
		mSearch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, tabHost.getCurrentTab());
	}
}
