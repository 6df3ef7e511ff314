/*
 * Binds each VideoItem in a list to a row inflated from list_search_data and shows its title, a
 * genre or duration line, its cast and a favourite icon. getView reuses the recycled convertView
 * when the list supplies one, and rebinds every field it sets so no text or icon is carried over
 * from another item. Tapping the favourite icon flips the item's flag, swaps the icon, shows a
 * toast and then writes the item through the DBHelper instance.
 */
package com.yt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.constants.MyConst;
import com.yt.db.DBHelper;
import com.yt.entertainment.play.music.video.R;
import com.yt.image.loader.ImageLoader;
import com.yt.myitems.VideoItem;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<VideoItem> mVideoList;
	public ImageLoader imageLoader;
	/**
	 * Supplied by the constructor's activity.
	 */
	private LayoutInflater inflater = null;

	private boolean showGenre = true;

	private String searchText;

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	/**
	 * Keeps the caller's list object itself, so getCount follows items the caller adds or removes.
	 * The ImageLoader is fetched with the application context rather than the activity.
	 */
	public SearchListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
		mActivity = activity;
		mVideoList = dataList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
	}

	/**
	 * Picks what getView shows in the genre slot, genre names or duration. It only affects rows
	 * bound after the call.
	 */
	public void setShowGenre(boolean value) {
		showGenre = value;
	}

	public int getCount() {
		return mVideoList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the VideoItem; use getVideoItem to get the
	 * item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public VideoItem getVideoItem(int index) {
		return mVideoList.get(index);
	}

	public ArrayList<VideoItem> getVideoList() {
		return mVideoList;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Only builds a new row when there is nothing to recycle. Title, genre, cast and the
		// favourite icon are all reset below, so a reused row never shows another item's data.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_search_data, null);

		final VideoItem listItem = mVideoList.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title);
		title.setText(listItem.getTitle());

		if (showGenre) {
			String genreStr = "";
			try {
				// Genre ids are numeric strings used as indexes into MyConst.FULL_GENRE_LIST, so
				// ids {"3","7"} become the names at 3 and 7 joined as "X, Y". A null id array, an
				// unparsable id or an out-of-range index ends the loop, and the catch keeps
				// whatever names were joined before it, which is "" if the first id fails.
				for (int i = 0; i < listItem.getGenreId().length; i++) {
					int pos = Integer.parseInt(listItem.getGenreId()[i]);
					if (i > 0)
						genreStr += ", ";
					genreStr += MyConst.FULL_GENRE_LIST[pos];
				}
			} catch (Exception e) {
			}

			TextView genre = (TextView) vi.findViewById(R.id.genre);
			genre.setText("Genre: " + genreStr);
		} else {
			TextView genre = (TextView) vi.findViewById(R.id.genre);
			genre.setText("Duration: " + listItem.getDuration());
		}
		// A null or empty actor string is shown as "Unknown".
		String castStr = listItem.getActors();
		if (castStr == null || castStr.length() == 0)
			castStr = "Unknown";
		TextView cast = (TextView) vi.findViewById(R.id.cast);
		cast.setText("Cast: " + castStr);
				
		final ImageView btn = (ImageView) vi.findViewById(R.id.right_my_fav);
		if (listItem.getMyFav()) {
			btn.setImageResource(R.drawable.img_fav_icon_1);
		} else {
			btn.setImageResource(R.drawable.img_fav_icon);
		}
		btn.setClickable(true);
		// The listener is set again on every bind, so it always holds this row's current item even
		// when the view is recycled.
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Reads the flag when the click happens, not when the row was bound, so repeated
				// taps alternate between adding and removing.
				if (listItem.getMyFav()) {
					Toast.makeText(mActivity, "Removed from Fav-Movie List",
					        Toast.LENGTH_SHORT).show();
					btn.setImageResource(R.drawable.img_fav_icon);
					listItem.setMyFav(false);
				} else {
					Toast.makeText(mActivity, "Added to Fav-Movie List",
					        Toast.LENGTH_SHORT).show();
					btn.setImageResource(R.drawable.img_fav_icon_1);
					listItem.setMyFav(true);
				}
				
				// Both branches reach this call, so the item is written to the "fav" table with
				// the flag it has just been given.
				DBHelper dbhelper = DBHelper.getInstance(mActivity);
				dbhelper.insertVideoItemToTable("fav", listItem);
			}
		});

		return vi;
	}

	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	public Sort_List getSearchType() {
		return searchType;
	}

	public void setSearchType(Sort_List searchType) {
		this.searchType = searchType;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
