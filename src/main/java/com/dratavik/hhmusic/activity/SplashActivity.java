/*
 * Startup screen. initLayout shows the start page, posts message 1 to SplashHandler after 500 ms,
 * loads the saved push state into PushUtils.pushState, and starts Baidu push work keyed by the
 * manifest's api_key meta value. onDestroy writes that state back before the base teardown.
 */
package com.dratavik.hhmusic.activity;

import android.os.Handler;

import com.baidu.android.pushservice.PushManager;
import com.dratavik.hhmusic.receiver.PushUtils;

public class SplashActivity extends BaseActivity {
    int startStep = 1;
    @Override
    public void initLayout() {
        setContentView(R.layout.start_page);
        // splashHandler is declared further down, but as a field initializer it already exists
        // when initLayout runs.
        splashHandler.sendEmptyMessageDelayed(1, 500);

        // Push: 无账号初始化，用api key绑定
        PushUtils.pushState = PushUtils.loadPushState(getApplicationContext());
        startPush();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDestroy() {
        // The shared push state is saved before super.onDestroy runs.
        PushUtils.savePushState(getApplicationContext(), PushUtils.pushState);
        super.onDestroy();
    }

    /**
     * 开启Push
     */
    private void startPush() {
        PushManager.startWork(getApplicationContext(),
                0,
                PushUtils.getMetaValue(this, "api_key"));
    }

    /**
     * 各屏幕之间切换进度控制
     */
    Handler splashHandler = new SplashHandler(this);
}
