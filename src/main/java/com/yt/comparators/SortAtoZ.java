package com.yt.comparators;

import com.yt.myitems.VideoItem;

import java.util.Comparator;

/**
 * Orders videos by title, A to Z, ignoring case.
 */
public class SortAtoZ implements Comparator<VideoItem> {
	@Override
	public int compare(VideoItem lhs, VideoItem rhs) {
		return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
	}
}
