package com.yt.http.engine;

import android.content.Context;
import android.os.Environment;

import com.yt.constants.MyLog;
import com.yt.myitems.VideoItem;
import com.yt.xml.parser.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches video feeds of the video site and keeps each answer as a file of the HTTP cache, which
 * answers for that URL until SplashActivity empties the cache.
 */
public class GData {
	/**
	 * The mark of a URL that names a fixed XML list, which gets no ordering or paging.
	 */
	public static final String URL_XML_TYPE = ".xml";

	private static int mParentID = 0;

	/**
	 * The chosen category's parent id, which each video parsed afterwards takes as its genre id.
	 */
	public static void setParentID(int parentID) {
		mParentID = parentID;
	}

	public static ArrayList<VideoItem> getGData(String url, Context context, String cacheDirPath) throws Exception {
		File cacheDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirPath);
		else
			cacheDir = context.getCacheDir();
		cacheDir.mkdirs();

		File cacheFile = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!cacheFile.exists())
			download(url, cacheFile);

		ArrayList<VideoItem> videoList;
		InputStream in = new FileInputStream(cacheFile);
		try {
			videoList = XmlParser.parseVideoList(in);
		} finally {
			in.close();
		}
		String[] genreId = { String.valueOf(mParentID) };
		for (VideoItem video : videoList)
			video.setGenreId(genreId);
		return videoList;
	}

	/**
	 * Keeps the answer of a URL as a file. Only a whole answer of status 200 is kept: it is written
	 * aside and renamed when complete.
	 */
	public static void download(String url, File cacheFile) throws IOException {
		MyLog.Log("fetching " + url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);

			File partFile = new File(cacheFile.getPath() + ".part");
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partFile);
			try {
				byte[] buf = new byte[8192];
				for (int nRead = in.read(buf); nRead != -1; nRead = in.read(buf))
					out.write(buf, 0, nRead);
			} finally {
				out.close();
				in.close();
			}
			if (!partFile.renameTo(cacheFile))
				throw new IOException("could not keep " + cacheFile);
		} finally {
			connection.disconnect();
		}
	}
}
