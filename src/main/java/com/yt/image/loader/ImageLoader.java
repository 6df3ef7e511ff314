/*
 * Resolves a URL to a bitmap in three steps: the synchronized memory map, then a file named by the
 * URL's hash in the image cache directory, then a download on a three-thread pool that writes that
 * file and decodes it. A successful download fills the memory map. The main-thread handler then
 * sets the bitmap only if the view still maps to the same URL, so a view reused for another URL
 * keeps its newer image.
 */
package com.yt.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yt.constants.MyLog;
import com.yt.http.engine.GData;
import com.yt.internal.DataRepo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images of URLs: from memory, else from their file in the image cache on external storage,
 * else downloaded off the UI thread into that cache first.
 */
public class ImageLoader {
	/**
	 * Created by the first getInstance call; the context passed by later calls is ignored.
	 */
	private static ImageLoader thisInstance = null;

	private Context mContext;
	private Map<String, Bitmap> mMemoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * The URL each view waits for. A recycled row asks for another URL, and an earlier download
	 * then leaves that view alone.
	 */
	private Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; further ones wait in the pool's queue.
	 */
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		mContext = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (thisInstance == null)
			thisInstance = new ImageLoader(context);
		return thisInstance;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before any lookup, so a download still pending for this view's previous URL
		// finds the new URL and leaves the view alone.
		mImageViews.put(imageView, url);
		Bitmap bitmap = mMemoryCache.get(url);
		File file = getCacheFile(url);
		// A cache file that exists but fails to decode leaves bitmap null, so the URL is
		// downloaded again over that file.
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null)
				mMemoryCache.put(url, bitmap);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}

		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap downloaded = download(url);
				if (downloaded == null)
					return;
				mMemoryCache.put(url, downloaded);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main looper and touches the view only if this URL is still
						// the one it last asked for.
						if (url.equals(mImageViews.get(imageView)))
							imageView.setImageBitmap(downloaded);
					}
				});
			}
		});
	}

	private File getCacheFile(String url) {
		File cacheDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(), DataRepo.getInstance(mContext).getNewCacheImageDirPath());
		else
			cacheDir = mContext.getCacheDir();
		cacheDir.mkdirs();
		// String.hashCode is fixed by the language, so the same URL maps to the same file name on
		// every run.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	private Bitmap download(String url) {
		File file = getCacheFile(url);
		try {
			GData.download(url, file);
			// An exception from the download yields null, as does a file that won't decode, and
			// DisplayImage then leaves the view unchanged.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			MyLog.Log("ImageLoader download Exception: " + e.toString());
			return null;
		}
	}
}
