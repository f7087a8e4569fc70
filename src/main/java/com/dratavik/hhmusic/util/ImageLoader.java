/*
 * displayImage records the key it wants for the view in pending and shows a cached bitmap at once.
 * Otherwise it shows the default and gives fetch to a pool of three threads. fetch reads the
 * bytes, BitmapUtil.decode scales them, and the result is cached and posted to the main thread,
 * where it is set only if pending still maps the view to that key. Keys join the URL and the size,
 * so one picture at two sizes is cached twice. getInstance ignores its Context.
 */
package com.dratavik.hhmusic.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads http(s) or "file://" images into ImageViews on worker threads, keeping decoded bitmaps in
 * a memory cache. A view shows its default picture until its latest URL has loaded. The view's tag
 * is left to callers.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The newest key for each view; weak keys let views that are dropped elsewhere be collected.
	 */
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageLoader() {
		// Capped at an eighth of the maximum heap, counted in bytes; a 256 MB heap gives a 32 MB
		// cache.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(ImageView view, String url) {
		displayImage(view, url, 0, 0);
	}

	public void displayImage(ImageView view, String url, int defaultRes) {
		displayImage(view, url, defaultRes, 0);
	}

	public void loadImage(ImageView view, String url, int defaultRes, int size) {
		displayImage(view, url, defaultRes, size);
	}

	/** size: the smallest side in pixels worth decoding (0: full size). */
	public void displayImage(final ImageView view, final String url, int defaultRes, final int size) {
		final String key = url + "#" + size;
		// Recorded even for a null or empty URL, so a late result from an earlier request for this
		// view is not shown.
		pending.put(view, key);
		Bitmap cached = url == null ? null : cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// With 0, the view keeps whatever picture it had.
		if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, size);
				// On failure nothing is cached, so the next call for this key tries again.
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread, so a reused view never gets the picture of a
						// URL it no longer wants.
						if (key.equals(pending.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url, int size) {
		try {
			InputStream in;
			HttpURLConnection conn = null;
			if (url.startsWith("file://")) {
				in = new FileInputStream(new File(url.substring("file://".length())));
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				in = conn.getInputStream();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				if (conn != null) {
					conn.disconnect();
				}
			}
			// The whole body is kept in memory because decode reads the bytes twice, once for the
			// bounds and once for the pixels.
			return BitmapUtil.decode(out.toByteArray(), size);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
