/*
 * Hands SoundConsoleActivity the PlayService behind the bound binder on connect and clears it on
 * disconnect, so code using playService must check for null. The cast assumes a
 * PlayService.PlayBinder.
 */
package com.dratavik.hhmusic.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dratavik.hhmusic.service.PlayService;

class ConsoleServiceConnection implements ServiceConnection {
    final SoundConsoleActivity activity;

    ConsoleServiceConnection(SoundConsoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.playService = ((PlayService.PlayBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playService = null;
    }
}
