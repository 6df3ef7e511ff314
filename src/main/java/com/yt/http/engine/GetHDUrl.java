/*
 * Fetches a video's info text over HTTP, splits its ampersand-separated key/value pairs into a
 * map, and picks a stream URL for a requested format id. getRtspUrl drives the work: it downloads
 * the text through readStream and builds a format list from fmt_list, or from a built-in default
 * list. It builds a stream list from url_encoded_fmt_stream_map, then pairs the two lists by
 * position, stepping down through getSupportedFallbackId when the format is absent. The fetch and
 * parse repeat for up to ten passes until a URL is found; hasVideoBeenViewed works apart from this
 * and only reads a preference.
 */
package com.yt.http.engine;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.preference.PreferenceManager;

import com.yt.constants.MyLog;
import com.yt.utils.Format;
import com.yt.utils.VideoStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetHDUrl {
	private static final String YOUTUBE_GET_INFO_LINK2 = "&itag=18&source=youtube&uaopt=no-save&el=videos&devKey=YOUR_DEV_KEY&app=youtube_gdata&ip=0.0.0.0&ipbits=0&expire=1330770914&sparams=id,itag,source,uaopt,ip,ipbits,expire&signature=1746428CE9B7BBC42D5097DD8B7D0C9024A653E7.7507980DF8E91A9CFE3CCC08AAE73F553646C7A3&key=yta1";
	public static final String YOUTUBE_VIDEO_INFORMATION_URL = "http://www.youtube.com/get_video_info?&video_id=";
	/**
	 * Static switch for the request and response logging below; while it is false, nothing is
	 * logged.
	 */
	private static Boolean enableLog = false;	

	/**
	 * Returns the chosen stream URL, or null when ten passes produce none. pYouTubeFmtQuality must
	 * parse as an int, or Integer.parseInt throws NumberFormatException once a stream list is
	 * found. pFallback controls only the table-driven fallback loop; the 18-to-17 and 22-to-18
	 * step further down runs regardless.
	 */
	public static String getRtspUrl(String pYouTubeFmtQuality, boolean pFallback,
			String pYouTubeVideoId) throws IOException, ClientProtocolException,
			UnsupportedEncodingException {

		String lUriStr = null;
		int tryCount = 0;

		// Each pass builds a fresh client and request. An IOException from execute propagates and
		// ends all passes, whereas an empty or unparsable response just leads to another pass.
		while (lUriStr == null && tryCount < 10) {
			tryCount++;

			HttpClient lClient = new DefaultHttpClient();
			if (enableLog)
				MyLog.Log("Video Info URL: " + YOUTUBE_VIDEO_INFORMATION_URL + pYouTubeVideoId+YOUTUBE_GET_INFO_LINK2);
			HttpGet lGetMethod = new HttpGet(YOUTUBE_VIDEO_INFORMATION_URL + pYouTubeVideoId+YOUTUBE_GET_INFO_LINK2);
			lGetMethod.setHeader("User-Agent",
					"Mozilla/5.0 (Windows NT 5.1; rv:9.0.1) Gecko/20100101 Firefox/9.0.1");
			// Adds a gzip Accept-Encoding header, which is why the body is read through
			// getUngzippedContent below.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(lGetMethod);

			HttpResponse lResponse = lClient.execute(lGetMethod);
			HttpEntity entity = lResponse.getEntity();
			InputStream in = null;

			if (entity != null) {
				in = AndroidHttpClient.getUngzippedContent(entity);
			}
			// A missing entity passes a null stream, so readStream returns an empty string; that
			// yields no pairs, no stream list and so a null URL for this pass.
			String lInfoStr = readStream(entity != null ? (int) entity.getContentLength() : 0, in);
			lClient.getConnectionManager().shutdown();
			if (enableLog)
				MyLog.Log("Video Info: " + URLDecoder.decode(lInfoStr));

			// Now try to extract the UriLink from the video information link
			// -------------------------------------------------------
			int equalSym = lInfoStr.indexOf("=");
			// Removes the text between the first '=' and the first "&ptk" everywhere it occurs in
			// the string, not just in that span. For "a=XYZ&ptk=1" the span is "XYZ", giving
			// "a=&ptk=1"; an empty span, or no "&ptk", leaves the string as it is.
			int ptrSym = lInfoStr.indexOf("&ptk");
			if (ptrSym > equalSym + 1) {
				String unwantedToken = lInfoStr.substring(equalSym + 1,
						ptrSym);
				lInfoStr = lInfoStr.replace(unwantedToken, "");
			}

			String[] lArgs = lInfoStr.split("&");
			Map<String, String> lArgMap = new HashMap<String, String>();
			for (int i = 0; i < lArgs.length; i++) {
				// Split drops empty trailing parts, so a pair like "a=" gives one element and is
				// skipped. For "a=b=c" only "b" is kept, and a repeated key keeps its last value.
				String[] lArgValStrArr = lArgs[i].split("=");
				if (lArgValStrArr != null && lArgValStrArr.length >= 2) {
					lArgMap.put(lArgValStrArr[0], URLDecoder
							.decode(lArgValStrArr[1]));
				}
			}

			String fmt_listSTR = lArgMap.get("fmt_list");
			if (fmt_listSTR == null) {
				// Used when the response has no fmt_list, so format positions then come from this
				// fixed list rather than from the response.
				fmt_listSTR = "44/854x480/99/0/0,35/854x480/9/0/115,43/640x360/99/0/0,34/640x360/9/0/115,18/640x360/9/0/115,5/320x240/7/0/0,36/320x240/99/0/0,17/176x144/99/0/0";
			}

			String lFmtList = URLDecoder.decode(fmt_listSTR);
			ArrayList<Format> lFormats = new ArrayList<Format>();
			if (null != lFmtList) {
				String[] lFormatStrs = lFmtList.split(",");

				for (String lFormatStr : lFormatStrs) {
					Format lFormat = new Format(lFormatStr);
					lFormats.add(lFormat);
				}
			}

			// Next, extract video stream urls
			// ----------------------------------------------------------------------
			String lStreamList = lArgMap.get("url_encoded_fmt_stream_map");
			if (lStreamList == null) {
				// not found as a parameter, so take the raw info string from the stream map name on
				if (enableLog)
					MyLog.Log("RAWSCAN Method");
				// A match at index 0 is ignored. Otherwise the stream list is the rest of the raw
				// string from the key name on, so its first entry begins with the key text itself.
				int index = lInfoStr.indexOf("url_encoded_fmt_stream_map");
				if (index > 0) {
					lStreamList = lInfoStr.substring(index, lInfoStr.length());
				}
			}
			if (null != lStreamList) {
				String[] lStreamStrs = lStreamList.split(",");
				ArrayList<VideoStream> lStreams = new ArrayList<VideoStream>();

				for (String lStreamStr : lStreamStrs) {
					VideoStream lStream = new VideoStream(lStreamStr);
					lStreams.add(lStream);
				}

				// Now select the desired stream / format
				int lFormatId = Integer.parseInt(pYouTubeFmtQuality);
				Format lSearchFormat = new Format(lFormatId);

				// Walks down the supported table while the format is absent. For example, a
				// requested 37 with only 18 listed goes 37, 22, 18. Ids outside the table, and 13,
				// map to themselves and end the loop.
				while (!lFormats.contains(lSearchFormat) && pFallback) {
					int lOldId = lSearchFormat.getId();
					int lNewId = getSupportedFallbackId(lOldId);
					if (lOldId == lNewId) {
						// fallback didn't find new format
						break;
					} else {
						lSearchFormat = new Format(lNewId);
					}
				}

				// lFormats and lStreams are matched by position, so both lists must be in the same
				// order. A format past the end of the stream list has no stream.
				int lIndex = lFormats.indexOf(lSearchFormat);
				if (lIndex >= 0 && lIndex < lStreams.size()) {
					lUriStr = lStreams.get(lIndex).getUrl();
				} else {
					// Fallback 1. step
					if (lFormatId == 18) {
						lFormatId = 17;
					} else if (lFormatId == 22) {
						lFormatId = 18;
					}

					Format lSearchFormat1 = new Format(lFormatId);
					int lIndex1 = lFormats.indexOf(lSearchFormat1);
					if (lIndex1 >= 0 && lIndex1 < lStreams.size()) {
						lUriStr = lStreams.get(lIndex1).getUrl();
					}
				}
			}

		}
		return lUriStr;
	}

	/**
	 * Reads the whole stream into a UTF-8 string by growing a byte array one chunk at a time. Any
	 * exception returns the empty string, including a null stream or one that yields no bytes,
	 * which leaves bytes null.
	 */
	private static String readStream(int length, InputStream stream) {
		String result = "";

		try {
			// The chunk size is at least 1024. For example, a length of 5000 with 3000 available
			// gives 3000, and an unknown length of -1 gives 1024.
			int buflen = Math.max(1024, Math.min(length, stream.available()));
			byte[] buf = new byte[buflen];
			byte[] bytes = null;
			for (int nRead = stream.read(buf); nRead != -1; nRead = stream
					.read(buf)) {
				if (bytes == null) {
					bytes = new byte[nRead];
					System.arraycopy(buf, 0, bytes, 0, nRead);
					buf = new byte[buflen];
				} else {
					byte[] newBytes = new byte[bytes.length + nRead];
					System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
					System.arraycopy(buf, 0, newBytes, bytes.length, nRead);
					bytes = newBytes;
				}
			}
			result = new String(bytes, "utf-8");
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * Looks for an exact match of pVideoId among the ';'-separated ids stored under the preference
	 * key; when nothing is stored, the result is false.
	 */
	public static boolean hasVideoBeenViewed(Context pCtxt,
			String pVideoId) {
		boolean lResult = false;
		String lViewedVideoIds = PreferenceManager.getDefaultSharedPreferences(pCtxt).getString("com.keyes.screebl.lastViewedVideoIds", null);
		if (lViewedVideoIds != null) {
			String lSplitIds[] = lViewedVideoIds.split(";");
			if (lSplitIds != null && lSplitIds.length != 0) {
				for (int i = 0; i < lSplitIds.length; i++) {
					String id = lSplitIds[i];
					if (id != null && id.equals(pVideoId)) {
						lResult = true;
						break;
					}
				}
			}
		}

		return lResult;
	}
	
	
	/**
	 * Get the next video format supported by this app, moving from "pOldId" to
	 * an allowed format. Supported formats are: 37, 22, 18, 17, and 13
	 * 
	 * @param pOldId
	 *            - the initial format id passed to this method
	 * @return - if a desirable fallback id was found, it is returned. otherwise
	 *         the pOldId value is returned.
	 */
	public static int getSupportedFallbackId(int pOldId) {
		int[] lSupportedFormatIds = { 13, 17, 18, 22, 37};
		int lFallbackId = pOldId;
		// Scans the ascending table and returns the entry just below pOldId's, so 37 gives 22 and
		// 18 gives 17. The lowest id, 13, and any id not in the table return pOldId unchanged.
		for (int i = lSupportedFormatIds.length - 1; i >= 0; i--) {
			if (pOldId == lSupportedFormatIds[i]) {
				if (i > 0) {
					lFallbackId = lSupportedFormatIds[i - 1];
				}
			}
		}
		return lFallbackId;
	}
}
