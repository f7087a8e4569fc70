/*
 * Reads and writes the private preferences file "hhmusic", fetching it again from the
 * HHApplication instance on each call. Every write is committed before the method returns, so a
 * value that was put is seen by the next get.
 */
package com.dratavik.hhmusic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratavik.hhmusic.activity.HHApplication;

/**
 * The app's shared preferences, reached through HHApplication so callers need no Context.
 */
public class PrefsUtil {
	private static SharedPreferences prefs() {
		return HHApplication.getInstance().getSharedPreferences("hhmusic", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread, which includes the main thread when a
		// screen calls this.
		prefs().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
