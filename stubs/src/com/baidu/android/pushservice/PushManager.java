package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push service, which can't be had here: startWork records that push was
 * started and with which key; no message ever arrives.
 */
public class PushManager {

    public static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
    }
}
