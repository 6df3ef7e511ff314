package com.yt.utils;

import java.net.URLDecoder;

/**
 * One entry of a url_encoded_fmt_stream_map, such as "url=http%3A%2F%2F...&itag=18".
 */
public class VideoStream {
	private String mUrl;

	public VideoStream(String pStreamStr) {
		for (String lArg : pStreamStr.split("&")) {
			int lEqual = lArg.indexOf('=');
			if (lEqual > 0 && lArg.substring(0, lEqual).equals("url"))
				mUrl = URLDecoder.decode(lArg.substring(lEqual + 1));
		}
	}

	/**
	 * The decoded stream URL, or null when the entry names none.
	 */
	public String getUrl() {
		return mUrl;
	}
}
