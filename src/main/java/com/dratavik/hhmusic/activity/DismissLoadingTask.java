package com.dratavik.hhmusic.activity;

/**
 * Wraps dismissLoading as a Runnable so it can be posted.
 */
class DismissLoadingTask
        implements Runnable{
    final ModifyPersonalInfoActivity activity;

    DismissLoadingTask(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoading();

    }
}
