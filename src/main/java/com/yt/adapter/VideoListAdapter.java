/*
 * Binds VideoItems to rows inflated from list_video_data, showing title, duration, either view
 * count or publish date, and a thumbnail loaded by ImageLoader. Each row is built once for its
 * position and kept in mStactViewArray. getView checks that cache first and never uses
 * convertView. A cached row is returned as it is, so later changes to an item or to showViewCount
 * do not reach rows that are already built.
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

import com.yt.entertainment.play.music.video.R;
import com.yt.image.loader.ImageLoader;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<VideoItem> mVideoList;
	public ImageLoader imageLoader;
	/**
	 * Supplied by the constructor's activity.
	 */
	private LayoutInflater inflater = null;

	private boolean showViewCount = true;

	private String searchText;

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;
	private DataRepo dataRepo;
	private ArrayList<View> mStactViewArray;

	/**
	 * The cache is indexed by the positions of the list passed in here. A list that is later
	 * reordered or shortened still gets the old row for each index.
	 */
	public VideoListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
		mActivity = activity;
		mVideoList = dataList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
		
		dataRepo = DataRepo.getInstance();
		// This only sets capacity. The cache starts with size 0, so the first lookup for every
		// position misses.
		mStactViewArray = new ArrayList<View>(mVideoList.size());
	}

	/**
	 * Only affects rows that have not been cached yet.
	 */
	public void setShowViewCount(boolean value) {
		showViewCount = value;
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
		
		// Reuse a row view already built for this position
		try {
			// get throws past the end of the cache and returns null for a gap; both are a cache miss.
			if(mStactViewArray.get(position) != null)
				return mStactViewArray.get(position);
		} catch (Exception e) {}
			
		View vi = inflater.inflate(R.layout.list_video_data, null);
		
		final VideoItem listItem = mVideoList.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title);
		title.setText(listItem.getTitle());
		TextView genre = (TextView) vi.findViewById(R.id.genre);
		// The duration goes into the view with id genre, so that slot shows duration and not genre
		// names.
		genre.setText(listItem.getDuration());

		// The view with id cast holds either the view count or the publish date, depending on the
		// flag.
		if (showViewCount) {
			TextView viewCount = (TextView) vi.findViewById(R.id.cast);
			viewCount.setText("viewCount: " + listItem.getViewCount());
		} else {
			TextView cast = (TextView) vi.findViewById(R.id.cast);
			cast.setText("published on: " + listItem.getPubDate());
		}

		// Thumbnail errors are swallowed, and the row is still cached and returned.
		try {
			String imageToLoad = listItem.getIconUrl();
			ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);
			imageLoader.DisplayImage(imageToLoad, thumb_image);
		} catch (Exception e) {
		}

		// Cached so that later calls for this position skip inflating and binding. Gaps before it
		// are padded with null.
		while (mStactViewArray.size() <= position)
			mStactViewArray.add(null);
		// For example, with an empty cache, building position 3 first leaves [null, null, null,
		// row]. A later call for position 1 finds null there, builds the row and stores it at
		// index 1.
		mStactViewArray.set(position, vi);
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
