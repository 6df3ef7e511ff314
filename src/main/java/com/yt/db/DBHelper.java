/*
 * Keeps one shared SQLiteOpenHelper, made from the application context, that creates a table of
 * identical columns for each name in TABLE_NAMES. Inserting a video again replaces its row, and
 * the favourite flag is stored as 1 or 0. searchMyFav and clearUnwantedMyFav both select on that
 * flag: the first reads favourites and the second deletes everything else.
 */
package com.yt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.yt.myitems.VideoItem;

import java.util.ArrayList;

/**
 * The app's database: one table of videos for each name in TABLE_NAMES, a row for each video id,
 * with its favourite flag.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "videos.db";
	/**
	 * Raising it drops every table, favourites included, and recreates them empty through
	 * onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String[] TABLE_NAMES = { "fav", "hindi" };

	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_ICON_URL = "icon_url";
	public static final String COLUMN_VIEW_COUNT = "view_count";
	public static final String COLUMN_PUB_DATE = "pub_date";
	public static final String COLUMN_GENRE_ID = "genre_id";
	public static final String COLUMN_MY_FAV = "my_fav";

	private static DBHelper thisInstance = null;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized, so two threads cannot make two helpers; the application context keeps no
	 * activity alive.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (thisInstance == null)
			thisInstance = new DBHelper(context.getApplicationContext());
		return thisInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column but the flag is TEXT, view count and date included, so they compare and
		// sort as text.
		for (String table : TABLE_NAMES) {
			db.execSQL("CREATE TABLE " + table + " (" + COLUMN_VIDEO_ID + " TEXT PRIMARY KEY, "
					+ COLUMN_TITLE + " TEXT, " + COLUMN_DURATION + " TEXT, " + COLUMN_ICON_URL + " TEXT, "
					+ COLUMN_VIEW_COUNT + " TEXT, " + COLUMN_PUB_DATE + " TEXT, " + COLUMN_GENRE_ID + " TEXT, "
					+ COLUMN_MY_FAV + " INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLE_NAMES)
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}

	/**
	 * Writes the video with its favourite flag, replacing an earlier row of the same video id.
	 */
	public void insertVideoItemToTable(String table, VideoItem item) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_VIDEO_ID, item.getVideoId());
		values.put(COLUMN_TITLE, item.getTitle());
		values.put(COLUMN_DURATION, item.getDuration());
		values.put(COLUMN_ICON_URL, item.getIconUrl());
		values.put(COLUMN_VIEW_COUNT, item.getViewCount());
		values.put(COLUMN_PUB_DATE, item.getPubDate());
		if (item.getGenreId() != null)
			values.put(COLUMN_GENRE_ID, TextUtils.join(",", item.getGenreId()));
		values.put(COLUMN_MY_FAV, item.getMyFav() ? 1 : 0);
		// The video id is the primary key, so a second insert of the same id overwrites the row,
		// favourite flag included.
		getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void insertValueToTable(String table, ArrayList<VideoItem> videoList) {
		for (VideoItem item : videoList)
			insertVideoItemToTable(table, item);
	}

	/**
	 * The rows marked favourite; the caller closes the cursor.
	 */
	public Cursor searchMyFav(String table) {
		// The flag is bound as the string "1"; the INTEGER affinity of the column makes it match
		// rows stored as 1.
		return getReadableDatabase().query(table, null, COLUMN_MY_FAV + "=?", new String[] { "1" }, null, null, null);
	}

	/**
	 * Deletes the rows not marked favourite.
	 */
	public void clearUnwantedMyFav(String table) {
		getWritableDatabase().delete(table, COLUMN_MY_FAV + "=?", new String[] { "0" });
	}
}
