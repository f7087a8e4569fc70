package com.dratavik.hhmusic.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Each BaseFragment creates one as its handler field; messages go to the fragment's handleMessage
 * hook.
 */
class BaseFragmentHandler extends Handler {
    final BaseFragment fragment;

    BaseFragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.handleMessage(msg);
    }

}
