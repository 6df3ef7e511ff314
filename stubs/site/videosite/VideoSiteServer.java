/*
 * Serves on the loopback address a fixed catalogue of eight videos as an Atom feed, get_video_info
 * form data and stream bytes, all built from the same Video records so that feed ids, format lists
 * and playback URLs agree.
 */
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the video site, which can't be had here: one HTTP server that serves a small
 * catalogue of videos it holds, under the paths that the app names.
 * <ul>
 * <li>/feeds/api/videos: a video feed in the GData v2 Atom form, filtered by q (every word must
 * match the title or the video's words), ordered by orderby (viewCount, rating, published; else
 * catalogue order), paged by start-index and max-results.</li>
 * <li>/vi/ID/default.jpg: the thumbnail, one placeholder image for all.</li>
 * <li>/get_video_info?video_id=ID: fmt_list and url_encoded_fmt_stream_map, in the same order, of
 * the video's formats, the stream URLs pointing back here; gzip-encoded when asked for.</li>
 * <li>/videoplayback?id=ID&amp;itag=N: the stream's bytes.</li>
 * </ul>
 * The app names the site's hosts; stubs/hosts maps them to this machine, where this listens on port
 * 80. Run alone: java -cp target/test-classes videosite.VideoSiteServer [port]
 */
public class VideoSiteServer {

	static final class Video {
		final String id;
		final String title;
		final int seconds;
		final long views;
		final double rating;
		final String published;
		final String words;
		final int[] itags;

		Video(String id, String title, int seconds, long views, double rating, String published, String words,
				int... itags) {
			this.id = id;
			this.title = title;
			this.seconds = seconds;
			this.views = views;
			this.rating = rating;
			this.published = published;
			this.words = words;
			this.itags = itags;
		}
	}

	private static final List<Video> CATALOGUE = Arrays.asList(
			new Video("mus001", "Summer Song Live", 215, 120000, 4.2, "2012-03-10", "music live", 22, 18, 17),
			new Video("mus002", "Acoustic Evening", 184, 56000, 4.8, "2012-06-02", "music acoustic", 18, 17),
			new Video("mus003", "Dance Hits Mix", 3725, 340000, 3.9, "2012-09-01", "music dance", 22, 18, 17),
			new Video("com001", "Office Pranks", 95, 800000, 4.5, "2012-01-15", "comedy pranks", 18, 17),
			new Video("com002", "Stand-up Night", 640, 45000, 4.9, "2012-07-01", "comedy standup", 22, 18, 17),
			new Video("trl001", "Space Voyage Trailer", 150, 990000, 4.1, "2012-05-05", "trailer movie space", 37, 22, 18, 17),
			new Video("spo001", "Goal of the Season", 75, 210000, 4.7, "2012-04-12", "sports football", 22, 18),
			new Video("spo002", "Marathon Finish", 300, 15000, 3.5, "2012-08-08", "sports running", 18, 17));

	private static final Map<Integer, String> RESOLUTIONS = new HashMap<Integer, String>();
	static {
		RESOLUTIONS.put(37, "1920x1080/9/0/115");
		RESOLUTIONS.put(22, "1280x720/9/0/115");
		RESOLUTIONS.put(18, "640x360/9/0/115");
		RESOLUTIONS.put(17, "176x144/99/0/0");
	}

	private final HttpServer mServer;

	private VideoSiteServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.createContext("/feeds/api/videos", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "application/atom+xml; charset=UTF-8", feed(query(exchange)).getBytes(StandardCharsets.UTF_8));
			}
		});
		mServer.createContext("/vi/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Every /vi/ path gets the same grey 120x90 PNG under image/png, though the feed
				// names default.jpg, while the real site serves each video's own JPEG thumbnail.
				send(exchange, 200, "image/png", thumbnail());
			}
		});
		mServer.createContext("/get_video_info", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = videoInfo(query(exchange).get("video_id")).getBytes(StandardCharsets.UTF_8);
				String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
				if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
					ByteArrayOutputStream zipped = new ByteArrayOutputStream();
					GZIPOutputStream gzip = new GZIPOutputStream(zipped);
					gzip.write(body);
					gzip.close();
					body = zipped.toByteArray();
					exchange.getResponseHeaders().set("Content-Encoding", "gzip");
				}
				send(exchange, 200, "application/x-www-form-urlencoded", body);
			}
		});
		mServer.createContext("/videoplayback", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				byte[] stream = stream(query.get("id"), query.get("itag"));
				if (stream == null)
					send(exchange, 404, "text/plain", "no such stream".getBytes(StandardCharsets.UTF_8));
				else
					send(exchange, 200, "video/mp4", stream);
			}
		});
		mServer.start();
	}

	public static VideoSiteServer start(int port) throws IOException {
		return new VideoSiteServer(port);
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Video site stand-in listening on 127.0.0.1:" + port);
	}

	static Video find(String id) {
		for (Video video : CATALOGUE)
			if (video.id.equals(id))
				return video;
		return null;
	}

	static String feed(Map<String, String> query) {
		List<Video> found = new ArrayList<Video>();
		String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		for (Video video : CATALOGUE) {
			String text = (video.title + " " + video.words).toLowerCase(Locale.ROOT);
			boolean matches = true;
			for (String word : words)
				matches &= text.contains(word);
			if (matches)
				found.add(video);
		}
		String orderBy = query.getOrDefault("orderby", "relevance");
		if (orderBy.equals("viewCount"))
			found.sort(Comparator.comparingLong((Video video) -> video.views).reversed());
		else if (orderBy.equals("rating"))
			found.sort(Comparator.comparingDouble((Video video) -> video.rating).reversed());
		else if (orderBy.equals("published"))
			found.sort(Comparator.comparing((Video video) -> video.published).reversed());

		int startIndex = Math.max(1, Integer.parseInt(query.getOrDefault("start-index", "1")));
		int maxResults = Integer.parseInt(query.getOrDefault("max-results", "25"));
		List<Video> page = found.subList(Math.min(startIndex - 1, found.size()),
				Math.min(startIndex - 1 + maxResults, found.size()));

		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/' xmlns:gd='http://schemas.google.com/g/2005'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'>\n");
		xml.append("<title>Videos matching: ").append(escape(query.getOrDefault("q", ""))).append("</title>\n");
		xml.append("<openSearch:totalResults>").append(found.size()).append("</openSearch:totalResults>\n");
		xml.append("<openSearch:startIndex>").append(startIndex).append("</openSearch:startIndex>\n");
		xml.append("<openSearch:itemsPerPage>").append(maxResults).append("</openSearch:itemsPerPage>\n");
		for (Video video : page) {
			xml.append("<entry>\n<id>tag:youtube.com,2008:video:").append(video.id).append("</id>\n");
			// Each published time is fixed at noon UTC on the catalogue date.
			xml.append("<published>").append(video.published).append("T12:00:00.000Z</published>\n");
			xml.append("<title>").append(escape(video.title)).append("</title>\n");
			xml.append("<media:group>\n<media:title type='plain'>").append(escape(video.title)).append("</media:title>\n");
			xml.append("<media:thumbnail url='http://i.ytimg.com/vi/").append(video.id)
					.append("/default.jpg' height='90' width='120' yt:name='default'/>\n");
			xml.append("<yt:duration seconds='").append(video.seconds).append("'/>\n");
			xml.append("<yt:videoid>").append(video.id).append("</yt:videoid>\n</media:group>\n");
			// Every entry reports the same numRaters of 100 and a favoriteCount of 0, whatever the
			// video.
			xml.append("<gd:rating average='").append(video.rating).append("' max='5' min='1' numRaters='100'/>\n");
			xml.append("<yt:statistics favoriteCount='0' viewCount='").append(video.views).append("'/>\n</entry>\n");
		}
		return xml.append("</feed>\n").toString();
	}

	/**
	 * fmt_list and url_encoded_fmt_stream_map name the video's formats in the same order, as the
	 * app pairs them by position.
	 */
	static String videoInfo(String videoId) {
		Video video = find(videoId);
		if (video == null)
			return "status=fail&errorcode=150&reason=" + encode("This video is unavailable.");

		List<String> formats = new ArrayList<String>();
		List<String> streams = new ArrayList<String>();
		for (int itag : video.itags) {
			formats.add(itag + "/" + RESOLUTIONS.get(itag));
			String url = "http://www.youtube.com/videoplayback?id=" + video.id + "&itag=" + itag;
			streams.add("url=" + encode(url) + "&itag=" + itag);
		}
		return "status=ok&video_id=" + video.id + "&title=" + encode(video.title)
				+ "&fmt_list=" + encode(String.join(",", formats))
				+ "&url_encoded_fmt_stream_map=" + encode(String.join(",", streams));
	}

	static byte[] stream(String videoId, String itag) {
		Video video = find(videoId);
		if (video == null || itag == null)
			return null;
		for (int known : video.itags) {
			if (String.valueOf(known).equals(itag)) {
				StringBuilder bytes = new StringBuilder();
				while (bytes.length() < 4096)
					bytes.append("stand-in stream ").append(videoId).append(" itag ").append(itag).append('\n');
				return bytes.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static byte[] thumbnail() throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(0x55, 0x55, 0x55));
		graphics.fillRect(0, 0, 120, 90);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null)
			return query;
		for (String pair : raw.split("&")) {
			int equal = pair.indexOf('=');
			if (equal > 0)
				query.put(pair.substring(0, equal), URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
