package com.dratavik.hhmusic.activity;

/**
 * Wraps dismissLoading as a Runnable so it can be posted.
 */
class ModifyInfoTaskSecond
        implements Runnable{
    final ModifyPersonalInfoActivity activity;

    ModifyInfoTaskSecond(ModifyPersonalInfoActivity modifypersonalinfoactivity)
    {
        activity = modifypersonalinfoactivity;
    }

    @Override
    public void run() {
        activity.dismissLoading();

    }
}
