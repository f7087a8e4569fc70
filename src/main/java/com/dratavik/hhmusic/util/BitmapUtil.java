package com.dratavik.hhmusic.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures scaled down by a power of two so that they stay at least a given size.
 */
public class BitmapUtil {

	/** A local picture, scaled for the screen width. */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, Resources.getSystem().getDisplayMetrics().widthPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Image bytes, scaled so the smaller side stays at least size pixels (size <= 0: full size). */
	static Bitmap decode(byte[] data, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int size) {
		int sample = 1;
		if (size > 0) {
			int smaller = Math.min(options.outWidth, options.outHeight);
			while (smaller / (sample * 2) >= size) {
				sample *= 2;
			}
		}
		return sample;
	}
}
