package com.dratavik.hhmusic.util;

import android.content.Context;

/**
 * The name MyPersonalCenterActivity uses for ImageLoader.
 */
public class ImageLoaderUtil {
	public static ImageLoader getInstance(Context context) {
		return ImageLoader.getInstance(context);
	}
}
