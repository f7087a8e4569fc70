package com.dratavik.hhmusic.activity;

/**
 * Wraps showLoading as a Runnable so it can be posted.
 */
class ModifyInfoTaskFirst
        implements Runnable{
    final ModifyPersonalInfoActivity activity;

    ModifyInfoTaskFirst(ModifyPersonalInfoActivity modifypersonalinfoactivity)
    {
        activity = modifypersonalinfoactivity;
    }

    @Override
    public void run() {
        activity.showLoading();
    }
}
