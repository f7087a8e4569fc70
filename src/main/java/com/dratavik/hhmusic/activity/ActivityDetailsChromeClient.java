/*
 * A WebChromeClient that keeps a reference to its ActivityDetails screen and overrides none of the
 * base callbacks.
 */
package com.dratavik.hhmusic.activity;

import android.webkit.WebChromeClient;

class ActivityDetailsChromeClient extends WebChromeClient {
    final ActivityDetails activityDetails;

    ActivityDetailsChromeClient(ActivityDetails activityDetails) {
        super();
        this.activityDetails = activityDetails;
    }
}
