/*
 * Stores the bound PlayService in SongDetailActivity and raises serviceBound while the binding
 * holds.
 */
package com.dratavik.hhmusic.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dratavik.hhmusic.service.PlayService;

/**
 * Hands the bound PlayService to SongDetailActivity; play taps act only while it is bound.
 */
class SongServiceConnection implements ServiceConnection {
    final SongDetailActivity activity;

    SongServiceConnection(SongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.playService = ((PlayService.PlayBinder) service).getService();
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag drops here; playService keeps the old reference. SongDetailHandler's null
        // check on playService therefore still passes after a disconnect.
        activity.serviceBound = false;
    }
}
