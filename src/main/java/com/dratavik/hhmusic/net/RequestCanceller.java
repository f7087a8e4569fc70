package com.dratavik.hhmusic.net;

import android.content.Context;

import com.dratavik.hhmusic.response.ApiClient;

/**
 * Ends a screen's pending requests when it goes away: after execute(), no reply of a request
 * made for that listener reaches it.
 */
public class RequestCanceller {

    private final ResponseListener listener;

    public RequestCanceller(Context context, ResponseListener listener, String tag) {
        this.listener = listener;
    }

    public void execute() {
        ApiClient.cancel(listener);
    }
}
