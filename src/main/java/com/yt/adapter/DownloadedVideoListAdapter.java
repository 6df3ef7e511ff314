/*
 * Turns a list of VideoItem into list rows, building each row once and caching it by position in
 * mStactViewArray so that later calls for that position return the same View. A row can be one of
 * three kinds. An ad placeholder (isAd) gets a banner layout. An item with a video id shows its
 * title, its duration and a thumbnail fetched through ImageLoader from its icon URL. Any other
 * item is a local file: its duration is hidden and a thumbnail is generated from its local path by
 * a background AsyncTask. When the static showListAd flag is set at construction, an ad
 * placeholder is inserted into the caller's own list.
 */
package com.yt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ads.ShowBannerAds;
import com.yt.entertainment.play.music.video.R;
import com.yt.image.loader.ImageLoader;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;

import java.util.ArrayList;

public class DownloadedVideoListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<VideoItem> mVideoList;
	private Boolean loadImage = true;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	/**
	 * Static, so it is shared by every instance; it is read only in the constructor, so changing
	 * it later does not affect adapters already built.
	 */
	private static Boolean showListAd = false;
	private int showAdcount = 0;
	/**
	 * Index at which the ad placeholder is inserted.
	 */
	private int firstAdPosition = 2;
	private int secondAdPosition = 15;
	/**
	 * Row cache indexed by list position; a null entry marks a position whose row has not been
	 * built yet.
	 */
	private ArrayList<View> mStactViewArray;
	private DataRepo dataRepo;

	public DownloadedVideoListAdapter(Activity a, ArrayList<VideoItem> d) {
		mActivity = a;
		mVideoList = d;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(a.getApplicationContext());
		dataRepo = DataRepo.getInstance();
		// With 3 items, 3 > 2, so the placeholder goes in at index 2, the old item 2 moves to
		// index 3, and the size becomes 4. With 2 items or fewer, nothing is inserted.
		if (showListAd && mVideoList.size() > firstAdPosition) {
			VideoItem tmp = new VideoItem();
			tmp.setAd(true);
			mVideoList.add(firstAdPosition, tmp);
			showAdcount++;
		}
		// The argument only sets capacity: the cache starts with size 0, so get throws until
		// getView pads it.
		mStactViewArray = new ArrayList<View>(mVideoList.size() + showAdcount);
	}

	public int getCount() {
		// The count includes the inserted ad placeholder, if any.
		return mVideoList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the item; getVideoItem returns the item
	 * itself.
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

	/**
	 * convertView is ignored; reuse comes only from the per-position cache, so a row keeps its
	 * views and running thumbnail task across scrolls.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;

		// Reuse the view already built for this position, if any
		try {
			// get throws past the end of the cache and returns null for a gap; either way a new row
			// is built.
			if (mStactViewArray.get(position) != null) {
				return mStactViewArray.get(position);
			}
		} catch (Exception e) {
		}

		if (position > mVideoList.size()) {
			return null;
		}
		final VideoItem listItem = mVideoList.get(position);

		if (listItem.isAd()) {
			vi = inflater.inflate(R.layout.list_ad_layout, null);
			LinearLayout adLayout = (LinearLayout) vi
					.findViewById(R.id.list_adLayout);
			ShowBannerAds.showListBannerAd(mActivity, adLayout);
		}
		else if (listItem.getVideoId() != null) {
			vi = inflater.inflate(R.layout.list_song_data, null);
			final TextView title = (TextView) vi.findViewById(R.id.title); // title

			title.setText(listItem.getTitle());

			final TextView duration = (TextView) vi.findViewById(R.id.duration); // duration

			// Concatenating with "" turns the duration into text before it is set.
			duration.setText(listItem.getDuration() + "");

			if (loadImage) {
				try {
					// thumbnail image
					final String imageToLoad = listItem.getIconUrl();
					ImageView thumb_image = (ImageView) vi
							.findViewById(R.id.thumbnail);
					imageLoader.DisplayImage(imageToLoad, thumb_image);
				} catch (Exception ex) {

				}
			} else {
				ImageView thumb_image = (ImageView) vi
						.findViewById(R.id.thumbnail);
				thumb_image.setVisibility(View.GONE);
			}
			
		} else {
			vi = inflater.inflate(R.layout.list_song_data, null);
			final TextView title = (TextView) vi.findViewById(R.id.title); // title

			title.setText(listItem.getTitle());
			
			try {
				final TextView duration = (TextView) vi.findViewById(R.id.duration); // duration
				duration.setVisibility(View.GONE);
			} catch (Exception e) {

			}

			if (loadImage) {
				try {
					ImageView thumb_image = (ImageView) vi
							.findViewById(R.id.thumbnail);
					// Pairs the target view with the file path so the task can decode the file and
					// set the bitmap in one step.
					MyImageItem myItem = new MyImageItem(thumb_image, listItem.getLocalPath());
					LoadMediaThumbnail loadMediaThumbnail = new LoadMediaThumbnail();
					// The thumbnail is decoded off the UI thread; the row is returned at once and
					// its image fills in later.
					loadMediaThumbnail.execute(myItem);
				} catch (Exception ex) {

				}
			} else {
				ImageView thumb_image = (ImageView) vi
						.findViewById(R.id.thumbnail);
				thumb_image.setVisibility(View.GONE);
			}

			
		}

		// Gaps before this position are padded with null, so each row is stored at its own index.
		while (mStactViewArray.size() <= position)
			mStactViewArray.add(null);
		mStactViewArray.set(position, vi);

		return vi;
	}

	/**
	 * Takes one MyImageItem and uses only params[0]; the result is delivered to the view from
	 * inside doInBackground, not through onPostExecute.
	 */
	private class LoadMediaThumbnail extends AsyncTask<MyImageItem, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(final MyImageItem... params) {
			final MyImageItem imageItem = params[0];
			// Decodes a frame from the video file at the local path at the small MINI_KIND size.
			final Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
					imageItem.mLocalPath, Thumbnails.MINI_KIND);
			// Views may only be touched on the UI thread, so the bitmap is posted there.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					imageItem.mImageView.setImageBitmap(bmThumbnail);
				}
			});

			return null;
		}

	}
	
	private class MyImageItem{
		public ImageView mImageView;
		public String mLocalPath;
		public MyImageItem(ImageView imageView, String localPath){
			mImageView = imageView;
			mLocalPath = localPath;
		}
	}

	/**
	 * searchType and searchText are only stored and returned here; nothing in this class reads
	 * them.
	 */
	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	/**
	 * Affects only rows built after the call; rows already cached keep the choice made when they
	 * were built.
	 */
	public void setLoadImage(Boolean bool) {
		this.loadImage = bool;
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

	private String searchText;

	public static Boolean getShowListAd() {
		return showListAd;
	}

	public static void setShowListAd(Boolean adStatus) {
	}

}
