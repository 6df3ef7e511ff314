/*
 * Shows VideoItems as editable rows inside PlayerScreenActivity, with title, thumbnail and a
 * delete button. getView inflates a new row on every call and ignores convertView. Delete does not
 * remove the item. It hides the row and sets the item's delete flag, so getCount stays the same
 * and the row keeps its place. When a flagged item's row is built again, it is hidden again.
 * setDataList swaps the backing list by reference.
 */
package com.yt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.activity.PlayerScreenActivity;
import com.yt.constants.MyConst;
import com.yt.entertainment.play.music.video.R;
import com.yt.image.loader.ImageLoader;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;

import java.util.ArrayList;

public class SongEditListAdapter extends BaseAdapter {

	private PlayerScreenActivity mActivity;
	private ArrayList<VideoItem> mVideoList;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;

	private String searchText;

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;
	private DataRepo dataRepo;

	public SongEditListAdapter(PlayerScreenActivity activity, ArrayList<VideoItem> dataList) {
		mActivity = activity;
		mVideoList = dataList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
		
		dataRepo = DataRepo.getInstance();
	}

	/**
	 * Replaces the list that later getCount and getView calls read. Delete listeners that already
	 * exist also act on this new list, because they index mVideoList when they are clicked.
	 */
	public void setDataList(ArrayList<VideoItem> dataList) {
		mVideoList = dataList;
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

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stays null when the position is outside the list, so the method returns null and
		// inflates nothing.
		View vi = null;
		
		if(position < mVideoList.size()){
			// Inflating fresh each time means a hidden row can never be recycled into the slot of
			// a visible item.
			vi = inflater.inflate(R.layout.list_song_edit_data, null);
	
			final VideoItem listItem = mVideoList.get(position);
	
			TextView title = (TextView) vi.findViewById(R.id.title);
			title.setText(listItem.getTitle());
	
			String genreStr = "";
			try {
				for (int i = 0; i < listItem.getGenreId().length; i++) {
					int pos = Integer.parseInt(listItem.getGenreId()[i]);
					if (i > 0)
						genreStr += ", ";
					genreStr += MyConst.FULL_GENRE_LIST[pos];
				}
			} catch (Exception e) {
			}
	
			// Any exception from thumbnail loading is swallowed, and the thumbnail keeps whatever
			// the layout defines.
			try {
				String imageToLoad = listItem.getIconUrl();
				ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);
				imageLoader.DisplayImage(imageToLoad, thumb_image);
			} catch (Exception e) {
			}
	
			ImageButton btnDeleteSong = (ImageButton) vi.findViewById(R.id.btnDeleteSong);
			btnDeleteSong.setClickable(true);
			// A final copy is needed so the click listener can hide the whole row, not only the
			// button.
			final View view = vi;
			btnDeleteSong.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Toast.makeText(mActivity, "item Removed from List",
							Toast.LENGTH_SHORT).show();
	
					// INVISIBLE keeps the row's height, so rows below do not shift when an item is
					// deleted.
					view.setVisibility(View.INVISIBLE);
					mVideoList.get(position).setDeleteItem(true);
				}
			});
			
			// Reapplies the hidden state when a flagged item's row is built again, for example
			// after it scrolls out of view and back.
			if(mVideoList.get(position).isDeletedItem())
				vi.setVisibility(View.INVISIBLE);
		}
		return vi;
	}

	public ArrayList<VideoItem> getVideoList() {
		return mVideoList;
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
