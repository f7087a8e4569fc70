package com.dratavik.hhmusic.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Bound service holding the one MediaPlayer of the song, recording and console screens. Callers
 * set the source, attach their listeners to getMediaPlayer(), then start(); the source is prepared
 * asynchronously and starts once ready, after which the caller's OnPreparedListener runs.
 */
public class PlayService extends Service {

    private final MediaPlayer mediaPlayer = new MediaPlayer() {
        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            super.setOnPreparedListener(new PreparedListener(listener));
        }
    };
    private String songUrl;
    private boolean preparing;
    private boolean prepared;
    private boolean startWhenPrepared;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    private class PreparedListener implements MediaPlayer.OnPreparedListener {
        private final MediaPlayer.OnPreparedListener next;

        PreparedListener(MediaPlayer.OnPreparedListener next) {
            this.next = next;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            preparing = false;
            prepared = true;
            if (startWhenPrepared) {
                mp.start();
            }
            if (next != null) {
                next.onPrepared(mp);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // after an error the player needs a reset, which the next setSongUrl then does
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                prepared = false;
                return false;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    /**
     * A new source, or the same one after stop(), resets the player; the same source while it is
     * prepared or preparing is kept, so start() resumes it.
     */
    public void setSongUrl(String url) {
        if ((prepared || preparing) && url != null && url.equals(songUrl)) {
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(null);
        preparing = false;
        prepared = false;
        startWhenPrepared = false;
        songUrl = url;
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            Log.e("PlayService", "setDataSource " + url, e);
            songUrl = null;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Starts or resumes; an unprepared source is prepared first and starts when ready. */
    public void start() {
        if (songUrl == null) {
            return;
        }
        startWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        } else if (!preparing) {
            preparing = true;
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e("PlayService", "prepare " + songUrl, e);
                preparing = false;
            }
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (prepared) {
            mediaPlayer.stop();
        } else if (preparing) {
            mediaPlayer.reset();
            songUrl = null;
        }
        preparing = false;
        prepared = false;
    }

    /** Seeks to a percentage (0-100) of the duration. */
    public void seekTo(int percent) {
        if (prepared) {
            mediaPlayer.seekTo(mediaPlayer.getDuration() * percent / 100);
        }
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
