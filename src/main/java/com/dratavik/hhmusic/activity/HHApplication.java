/*
 * Application object that keeps itself in a static field for getInstance and starts ShareSDK when
 * the process starts. It also holds app-wide fields for playback, lyrics, accompaniment, user
 * token and current song that screens share.
 */
package com.dratavik.hhmusic.activity;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.frontia.FrontiaApplication;
import com.dratavik.hhmusic.bean.AccompanimentThree;
import com.dratavik.hhmusic.bean.LyricsSecond;

public class HHApplication extends FrontiaApplication {
    
    public int channelId = 10003;
    
    public boolean isPlaying = false;
    
    public LyricsSecond lyricsSecond;
    public AccompanimentThree accompaniment;
    
    public String userToken = "";
    public String currentSongId;
    
    public static String picturePath = "";
    
    private static HHApplication instance;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        ShareSDK.initSDK(this);//初始化sharesdk
        
    }
    
    public static HHApplication getInstance() {
        return instance;
    }
    
}
