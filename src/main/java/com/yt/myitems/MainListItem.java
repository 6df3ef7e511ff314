package com.yt.myitems;

import java.io.Serializable;

/**
 * One category of the main list: its name, its image in the assets, the parent id that its videos
 * take as genre id, and the feed URL of its videos.
 */
public class MainListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mName;
	private String mImage;
	private int mParentID;
	private String mUrlRecentlyAdded;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		mImage = image;
	}

	public int getParentID() {
		return mParentID;
	}

	public void setParentID(int parentID) {
		mParentID = parentID;
	}

	public String getUrlRecentlyAdded() {
		return mUrlRecentlyAdded;
	}

	public void setUrlRecentlyAdded(String urlRecentlyAdded) {
		mUrlRecentlyAdded = urlRecentlyAdded;
	}
}
