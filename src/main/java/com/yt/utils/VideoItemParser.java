/*
 * Turns the rows of a DBHelper table into video objects, reading each column by its DBHelper name.
 */
package com.yt.utils;

import android.database.Cursor;

import com.yt.db.DBHelper;
import com.yt.myitems.VideoItem;

import java.util.ArrayList;

public class VideoItemParser {
	/**
	 * Reads every row of a DBHelper table cursor into a video, then closes the cursor.
	 */
	public static ArrayList<VideoItem> parseFromCursor(Cursor cursor) {
		ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
		try {
			// The cursor starts before the first row, so moveToNext visits each row once; an empty
			// cursor gives an empty list.
			while (cursor.moveToNext()) {
				VideoItem video = new VideoItem();
				video.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_VIDEO_ID)));
				video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_TITLE)));
				video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_DURATION)));
				video.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_ICON_URL)));
				video.setViewCount(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_VIEW_COUNT)));
				video.setPubDate(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_PUB_DATE)));
				// A value of "a,b" becomes genre ids [a, b].
				String genreIds = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_GENRE_ID));
				if (genreIds != null)
					video.setGenreId(genreIds.split(","));
				// Any value other than 1 reads as not a favourite.
				video.setMyFav(cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.COLUMN_MY_FAV)) == 1);
				videoList.add(video);
			}
		} finally {
			// The cursor is closed even when a missing column throws from getColumnIndexOrThrow,
			// so callers must not use it afterwards.
			cursor.close();
		}
		return videoList;
	}
}
