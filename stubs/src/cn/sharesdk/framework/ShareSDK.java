package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK social sharing service, which can't be had here: it hands out one
 * Platform object per platform name and sends nothing anywhere.
 */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
