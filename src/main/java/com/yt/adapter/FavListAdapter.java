/*
 * Binds a list of VideoItem to favourite rows, reusing convertView when the list offers one. Each
 * row shows a title and a second line, which is either genre names or the duration depending on
 * showGenre. It also shows the cast, with "Unknown" when the cast is empty, a thumbnail loaded
 * through ImageLoader, and a favourite button. Clicking the button flips the item's favourite
 * flag, swaps the icon, shows a toast and writes the item to the "fav" table through DBHelper.
 * Because rows are reused, every field and the click listener are set again on each getView call.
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

public class FavListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<VideoItem> mVideoList;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	/**
	 * Chooses between the genre line and the duration line; it is read on each getView, so rows
	 * bound afterwards follow the new value.
	 */
	private boolean showGenre = true;

	public FavListAdapter(Activity a, ArrayList<VideoItem> d) {
		mActivity = a;
		mVideoList = d;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(a.getApplicationContext());
	}
	
	public void setShowGenre(boolean bool) {
		this.showGenre = bool;
	}

	public int getCount() {
		return mVideoList.size();
	}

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

		// A recycled row still holds the previous item's values, so each field below is
		// overwritten.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_video_data, null);

		final VideoItem listItem = mVideoList.get(position);

		final TextView title = (TextView) vi.findViewById(R.id.title); // title

		title.setText(listItem.getTitle());
		if (showGenre) {
			String genreStr = "";
			try {
				// If getGenreId() returns null, the outer catch leaves genreStr empty and the row
				// shows just "Genre: ".
				for (int i = 0; i < listItem.getGenreId().length; i++) {
					try {
						// A value that does not parse, or an index outside FULL_GENRE_LIST, falls
						// through to the inner catch. Example: ids {"2", "x"} give
						// FULL_GENRE_LIST[2] followed by ", x".
						int pos = Integer.parseInt(listItem.getGenreId()[i]);
						if (i > 0) {
							genreStr += ", ";
						}
						genreStr += MyConst.FULL_GENRE_LIST[pos];
					} catch (Exception ex) {
						// Not a known genre index: show the raw value
						if (i > 0) {
							genreStr += ", ";
						}
						genreStr += listItem.getGenreId()[i];
					}
				}
			} catch (Exception realException) {
	
			}
			final TextView genre = (TextView) vi.findViewById(R.id.genre); // genre
			genre.setText("Genre: " + genreStr);
		}else{
			final TextView genre = (TextView) vi.findViewById(R.id.genre); // genre
			genre.setText("Duration: " + listItem.getDuration());
		}

		
		
		
		
		
		String castStr = listItem.getActors();
		// Both a null cast and an empty string show "Unknown".
		if (castStr == null || castStr.length() == 0) {
			castStr = "Unknown";
		}
		final TextView cast = (TextView) vi.findViewById(R.id.cast); // cast
		cast.setText("Cast: " + castStr);
		
		try {
			final String imageToLoad = listItem.getIconUrl();

			ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);

			imageLoader.DisplayImage(imageToLoad, thumb_image);
		} catch (Exception ex) {

		}

		final ImageView btn = (ImageView) vi.findViewById(R.id.right_my_fav); // fav button
		
		// The icon reflects the item's current flag, so a recycled row does not keep the previous
		// item's icon.
		if(listItem.getMyFav()){
			btn.setImageResource(R.drawable.img_fav_icon_1);
		}else{
			btn.setImageResource(R.drawable.img_fav_icon);
		}
		
		btn.setClickable(true);
		// Setting a listener replaces the one from an earlier binding. The new listener captures
		// this row's item and button, so a click toggles only the item now shown.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

				DBHelper dbhelper = DBHelper.getInstance(mActivity);
				// Runs for both adding and removing; the whole item is written with its updated
				// flag.
				dbhelper.insertVideoItemToTable("fav", listItem);

			}
		});

		return vi;
	}

	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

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

	private String searchText;
}
