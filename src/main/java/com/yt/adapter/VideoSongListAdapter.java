/*
 * Binds VideoItems to song rows showing title, duration, an optional thumbnail and a tick mark
 * when the item is added to the player. When the shared showListAd flag is on at construction
 * time, one ad placeholder item is inserted into the caller's own list at index 2, and getView
 * gives it a banner row through ShowBannerAds. As in the other list adapters, rows are cached per
 * position in mStactViewArray and returned from there on later calls. Cached rows are never
 * rebuilt, so setLoadImage and changes to item state only show in rows that have not been built
 * yet.
 */
package com.yt.adapter;

import android.app.Activity;
import android.content.Context;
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

public class VideoSongListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Activity mActivity;
    private ArrayList<VideoItem> mVideoList;
    private Boolean loadImage = true;
    /**
     * Static, so it is shared by every instance. It is read only in the constructor, so changing
     * it affects only adapters created afterwards.
     */
    private static Boolean showListAd = false;
    /**
     * The list index where the ad placeholder is inserted.
     */
    private int firstAdPosition = 2;
    private int secondAdPosition = 15;
    private String searchText;
    /**
     * Counts the placeholders inserted, which is 0 or 1 here. It is added to the cache capacity.
     */
    private int showAdcount = 0;

    private Sort_List searchType = Sort_List.MOVIE_SEARCH;
    private DataRepo dataRepo;
    private ArrayList<View> mStactViewArray;
    public ImageLoader imageLoader;

    public VideoSongListAdapter(Activity activity, ArrayList<VideoItem> dataList) {
        mActivity = activity;
        mVideoList = dataList;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());

        dataRepo = DataRepo.getInstance();

        if(showListAd){
        	
        	// An ad is only inserted when the list has more than two items. With 5 items, the ad
        	// goes in at index 2, the old items 2..4 move to 3..5, and getCount returns 6. With 2
        	// or fewer items, nothing is inserted.
        	if (mVideoList.size() > firstAdPosition) {
        		VideoItem dummyAdItem1 = new VideoItem();
        		dummyAdItem1.setAd(true);
        		// Inserts into the list the caller passed in, so the caller's list also grows by
        		// one and its indexes after 2 shift.
        		mVideoList.add(firstAdPosition, dummyAdItem1);
        		showAdcount++;
        	}
        }
        // This only sets capacity. The cache is empty until getView stores rows in it.
        mStactViewArray = new ArrayList<View>(mVideoList.size() + showAdcount);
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

        try {
            // get throws past the end of the cache and returns null for a gap; both are a cache miss.
            if (mStactViewArray.get(position) != null)
                return mStactViewArray.get(position);
        } catch (Exception e) {

        }

        View vi = null;
        // Returns null for positions above the list size, and nothing is cached for them.
        if (position > mVideoList.size())
            return vi;

        final VideoItem listItem = mVideoList.get(position);

        // An ad placeholder gets the ad layout instead of a song row, and none of the song fields
        // are bound for it.
        if (listItem.isAd()) {

            vi = inflater.inflate(R.layout.list_ad_layout, null);
			LinearLayout adLayout = (LinearLayout) vi
					.findViewById(R.id.list_adLayout);
            ShowBannerAds.showListBannerAd(mActivity, adLayout);

        } else {
            vi = inflater.inflate(R.layout.list_song_data, null);

            TextView title = (TextView) vi.findViewById(R.id.title);
            title.setText(listItem.getTitle());

            TextView duration = (TextView) vi.findViewById(R.id.duration);
            // Concatenating with "" turns the duration into text whatever its type, and a null
            // duration shows as "null".
            duration.setText("" + listItem.getDuration());

            // When loadImage is false, the thumbnail is set to GONE, so it also takes up no space
            // in the row.
            if (loadImage) {
                try {

                    String imageToLoad = listItem.getIconUrl();
                    ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);
                    imageLoader.DisplayImage(imageToLoad, thumb_image);
                } catch (Exception e) {
                }
            }
            else
                vi.findViewById(R.id.thumbnail).setVisibility(View.GONE);

            // The tick mark is only ever made visible here. Since each row is freshly inflated,
            // its hidden state is whatever the layout defines.
            if(listItem.isAddedToPlayer()){
                vi.findViewById(R.id.tick_mark).setVisibility(View.VISIBLE);
            }
        }
        // Gaps before this position are padded with null, so each row is stored at its own index.
        while (mStactViewArray.size() <= position)
            mStactViewArray.add(null);
        mStactViewArray.set(position, vi);
        return vi;
    }

    /**
     * Only affects rows built after the call, because rows already in the cache are returned
     * unchanged.
     */
    public void setLoadImage(Boolean value) {
        loadImage = value;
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

    public static Boolean getShowListAd() {
        return showListAd;
    }

    /**
     * Takes effect at the next construction, because the constructor is the only place that reads
     * the flag.
     */
    public static void setShowListAd(Boolean showListAd) {
        VideoSongListAdapter.showListAd = showListAd;
    }
}
