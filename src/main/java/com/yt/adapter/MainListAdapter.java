/*
 * Builds one row per MainListItem, showing its name and an image decoded from the app's assets at
 * the path the item gives. Each built row is cached in mStactViewArray at its position and
 * returned on later calls, and convertView is not used.
 */
package com.yt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yt.entertainment.play.music.video.R;
import com.yt.image.loader.ImageLoader;
import com.yt.myitems.MainListItem;

import java.io.InputStream;
import java.util.ArrayList;

public class MainListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<MainListItem> mMainList;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	/**
	 * Row cache indexed by position; every entry is a built view, so a cached entry is never null.
	 */
	private ArrayList<View> mStactViewArray;

	public MainListAdapter(Activity a, ArrayList<MainListItem> d) {
		mActivity = a;
		mMainList = d;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(a.getApplicationContext());
		mStactViewArray = new ArrayList<View>(mMainList.size());
	}

	public int getCount() {
		return mMainList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public MainListItem getMainItem(int index) {
		return mMainList.get(index);
	}

	public ArrayList<MainListItem> getMainList() {
		return mMainList;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;

		// Reuse the view already built for this position, if any
		try {
			// get throws IndexOutOfBoundsException for a position at or beyond the cache size; the
			// exception is caught and a new row is built.
			if (mStactViewArray.get(position) != null) {
				return mStactViewArray.get(position);
			}
		} catch (Exception e) {
		}

		vi = inflater.inflate(R.layout.list_main_data, null);

		final MainListItem listItem = mMainList.get(position);

		final TextView title = (TextView) vi.findViewById(R.id.title); // title

		title.setText(listItem.getName());

		try {
			// thumbnail image from assets
			String imageToLoad = listItem.getImage();
			Bitmap bitmap = null;
			AssetManager am = mActivity.getAssets();
            // A missing asset throws, and the catch leaves the layout's default image in place.
            InputStream is = am.open(imageToLoad);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
			ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
			thumb_image.setImageBitmap(bitmap);
		} catch (Exception ex) {

		}
		
		try {
			// This is reached only when the position is not cached, so position >= size. Example:
			// requests for 0, 1, 2 in order append at 0, 1, 2. If 5 is the first request, add
			// throws, the row is not cached, and it is rebuilt on the next call.
			mStactViewArray.add(position, vi);
		} catch (Exception e) {
			
		}

		return vi;
	}

}
