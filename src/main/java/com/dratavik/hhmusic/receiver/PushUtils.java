package com.dratavik.hhmusic.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Baidu push helpers: the push bind state, kept in preferences across runs, and manifest
 * meta-data lookup (the push "api_key").
 */
public class PushUtils {

    private static final String PREFS = "push";
    private static final String KEY_STATE = "push_state";

    public static boolean pushState;

    public static boolean loadPushState(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STATE, false);
    }

    public static void savePushState(Context context, boolean state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_STATE, state).commit();
    }

    /** The application meta-data value under key, or null when there is none. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
