package com.yt.xml.parser;

import android.content.Context;
import android.util.Xml;

import com.yt.a.service.Utilities;
import com.yt.constants.MyLog;
import com.yt.myitems.VideoItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a video list in the video site's GData Atom form: one entry a video, with its title,
 * publish date, media:group (thumbnails, yt:duration, yt:videoid) and yt:statistics. The parser
 * processes namespaces, so the tags are matched by their local names.
 */
public class XmlParser {

	/**
	 * Reads a video list from the app's assets; null when it can't be read.
	 */
	public static ArrayList<VideoItem> parseVideoListXML(String path, Context context) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return parseVideoList(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			MyLog.Log("parseVideoListXML Exception: " + e.toString());
			return null;
		}
	}

	public static ArrayList<VideoItem> parseVideoList(InputStream in) throws XmlPullParserException, IOException {
		ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);

		VideoItem video = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String tag = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				if (tag.equals("entry")) {
					video = new VideoItem();
				} else if (video == null) {
					// the feed's own title and links come before the entries
				} else if (tag.equals("title")) {
					video.setTitle(parser.nextText());
				} else if (tag.equals("published")) {
					// "2012-05-01T10:00:00.000Z" is shown as "2012-05-01"
					String published = parser.nextText();
					video.setPubDate(published.length() > 10 ? published.substring(0, 10) : published);
				} else if (tag.equals("thumbnail") && video.getIconUrl() == null) {
					video.setIconUrl(parser.getAttributeValue(null, "url"));
				} else if (tag.equals("duration")) {
					long seconds = Long.parseLong(parser.getAttributeValue(null, "seconds"));
					video.setDuration(Utilities.milliSecondsToTimer(seconds * 1000));
				} else if (tag.equals("videoid")) {
					video.setVideoId(parser.nextText());
				} else if (tag.equals("statistics")) {
					video.setViewCount(parser.getAttributeValue(null, "viewCount"));
				}
			} else if (event == XmlPullParser.END_TAG && tag.equals("entry")) {
				videoList.add(video);
				video = null;
			}
		}
		return videoList;
	}
}
