/*
 * A plain serializable holder for one list row, filled by the feed parser, by VideoItemParser from
 * database rows, and by the app's screens. Util stores lists of it with Java serialization, and
 * the four flags default to false.
 */
package com.yt.myitems;

import java.io.Serializable;

/**
 * One video of a list: a video of the video site (with a video id), a downloaded file (with a
 * local path), or an ad placeholder row.
 */
public class VideoItem implements Serializable {
	/**
	 * Util reads stored lists back with this id, so changing it makes lists already written
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String mTitle;
	private String mVideoId;
	/**
	 * Shown as a timer string, which the feed parser builds from the entry's seconds.
	 */
	private String mDuration;
	private String mIconUrl;
	private String mViewCount;
	private String mPubDate;
	/**
	 * VideoItemParser splits a comma-separated column into this array; it stays null when that
	 * column is null.
	 */
	private String[] mGenreId;
	private String mActors;
	/**
	 * Set for a downloaded file; the tests show an item with only this path played from the file,
	 * with no stream.
	 */
	private String mLocalPath;
	/**
	 * VideoItemParser sets this from the table's favourite column, where 1 means true.
	 */
	private boolean mMyFav = false;
	private boolean mIsAd = false;
	private boolean mAddedToPlayer = false;
	private boolean mDeleteItem = false;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public void setVideoId(String videoId) {
		mVideoId = videoId;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String duration) {
		mDuration = duration;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public void setIconUrl(String iconUrl) {
		mIconUrl = iconUrl;
	}

	public String getViewCount() {
		return mViewCount;
	}

	public void setViewCount(String viewCount) {
		mViewCount = viewCount;
	}

	public String getPubDate() {
		return mPubDate;
	}

	public void setPubDate(String pubDate) {
		mPubDate = pubDate;
	}

	public String[] getGenreId() {
		return mGenreId;
	}

	public void setGenreId(String[] genreId) {
		mGenreId = genreId;
	}

	/**
	 * The feeds name no cast, so this stays null and the lists show "Unknown".
	 */
	public String getActors() {
		return mActors;
	}

	public String getLocalPath() {
		return mLocalPath;
	}

	public void setLocalPath(String localPath) {
		mLocalPath = localPath;
	}

	public boolean getMyFav() {
		return mMyFav;
	}

	public void setMyFav(boolean myFav) {
		mMyFav = myFav;
	}

	public boolean isAd() {
		return mIsAd;
	}

	public void setAd(boolean isAd) {
		mIsAd = isAd;
	}

	public boolean isAddedToPlayer() {
		return mAddedToPlayer;
	}

	public void setAddedToPlayer(boolean addedToPlayer) {
		mAddedToPlayer = addedToPlayer;
	}

	public boolean isDeletedItem() {
		return mDeleteItem;
	}

	public void setDeleteItem(boolean deleteItem) {
		mDeleteItem = deleteItem;
	}
}
