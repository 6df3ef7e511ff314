package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the platform's AndroidHttpClient, which is in neither android-all nor any served
 * package: the two gzip helpers that GetHDUrl calls.
 */
public final class AndroidHttpClient {

	/**
	 * Asks the server for a gzip-encoded answer.
	 */
	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}

	/**
	 * The entity's content, unzipped when it is gzip-encoded.
	 */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		if (in == null)
			return null;
		Header contentEncoding = entity.getContentEncoding();
		if (contentEncoding != null && contentEncoding.getValue().toLowerCase().contains("gzip"))
			in = new GZIPInputStream(in);
		return in;
	}
}
