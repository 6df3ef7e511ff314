package com.yt.utils;

import android.content.Context;

import com.yt.constants.MyLog;
import com.yt.myitems.MainListItem;
import com.yt.myitems.VideoItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the app's lists in its private files: the main list, the category last chosen, and the
 * selected video list, which is both the Player tab's queue and what PlayerActivity plays.
 */
public class Util {
	private static final String MAIN_LIST_ASSET = "main_list.json";
	private static final String MAIN_LIST_FILE = "main_list.dat";
	private static final String SELECTED_MAIN_ITEM_FILE = "selected_main_item.dat";
	private static final String SELECTED_VIDEO_LIST_FILE = "selected_video_list.dat";

	/**
	 * The list written locally, else the main list shipped in the assets.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MainListItem> readMainList(Context context) {
		ArrayList<MainListItem> mainList = (ArrayList<MainListItem>) readObject(MAIN_LIST_FILE, context);
		if (mainList == null)
			mainList = readShippedMainList(context);
		return mainList;
	}

	public static void writeMainList(ArrayList<MainListItem> mainList, Context context) {
		writeObject(MAIN_LIST_FILE, mainList, context);
	}

	public static void writeSelectedMainItem(MainListItem item, Context context) {
		writeObject(SELECTED_MAIN_ITEM_FILE, item, context);
	}

	/**
	 * The category last chosen on Home, or null before the first choice.
	 */
	public static MainListItem readSelectedMainItem(Context context) {
		return (MainListItem) readObject(SELECTED_MAIN_ITEM_FILE, context);
	}

	/**
	 * Never null: an empty list when nothing is stored.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<VideoItem> readSelectedVideoList(Context context) {
		ArrayList<VideoItem> videoList = (ArrayList<VideoItem>) readObject(SELECTED_VIDEO_LIST_FILE, context);
		if (videoList == null)
			videoList = new ArrayList<VideoItem>();
		return videoList;
	}

	/**
	 * Stores a copy of the list, reversed when playFromBottom is set. A null list clears it.
	 */
	public static void writeSelectedVideoList(ArrayList<VideoItem> videoList, Context context, boolean playFromBottom) {
		ArrayList<VideoItem> storedList = null;
		if (videoList != null) {
			storedList = new ArrayList<VideoItem>(videoList);
			if (playFromBottom)
				Collections.reverse(storedList);
		}
		writeObject(SELECTED_VIDEO_LIST_FILE, storedList, context);
	}

	/**
	 * The one video becomes the selected list.
	 */
	public static void writeSelectedVideoItem(VideoItem item, Context context) {
		ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
		videoList.add(item);
		writeSelectedVideoList(videoList, context, false);
	}

	public static void addVideoItemToPlayerList(VideoItem item, Context context) {
		ArrayList<VideoItem> videoList = readSelectedVideoList(context);
		videoList.add(item);
		writeSelectedVideoList(videoList, context, false);
	}

	private static ArrayList<MainListItem> readShippedMainList(Context context) {
		ArrayList<MainListItem> mainList = new ArrayList<MainListItem>();
		try {
			InputStream in = context.getAssets().open(MAIN_LIST_ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int nRead = in.read(buf); nRead != -1; nRead = in.read(buf))
				out.write(buf, 0, nRead);
			in.close();

			JSONArray items = new JSONArray(out.toString("utf-8"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				MainListItem item = new MainListItem();
				item.setName(json.getString("name"));
				item.setImage(json.getString("image"));
				item.setParentID(json.getInt("parentId"));
				item.setUrlRecentlyAdded(json.getString("url"));
				mainList.add(item);
			}
		} catch (Exception e) {
			MyLog.Log("readShippedMainList Exception: " + e.toString());
		}
		return mainList;
	}

	private static Object readObject(String fileName, Context context) {
		if (!new File(context.getFilesDir(), fileName).exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			MyLog.Log("readObject " + fileName + " Exception: " + e.toString());
			return null;
		}
	}

	/**
	 * A null object deletes the file.
	 */
	private static void writeObject(String fileName, Object object, Context context) {
		if (object == null) {
			context.deleteFile(fileName);
			return;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			MyLog.Log("writeObject " + fileName + " Exception: " + e.toString());
		}
	}
}
