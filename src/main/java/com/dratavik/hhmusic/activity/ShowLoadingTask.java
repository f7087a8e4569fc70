package com.dratavik.hhmusic.activity;

/**
 * Wraps showLoading as a Runnable so it can be posted.
 */
class ShowLoadingTask
        implements Runnable{
    final ModifyPersonalInfoActivity activity;

    ShowLoadingTask(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
    }
}
