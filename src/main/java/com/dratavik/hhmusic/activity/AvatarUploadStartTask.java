package com.dratavik.hhmusic.activity;

/**
 * Runs showLoading on the listener's activity as a Runnable.
 */
class AvatarUploadStartTask
        implements Runnable{
    final ModifyPersonalInfoActivity.AvatarUploadListener holder;

    AvatarUploadStartTask(ModifyPersonalInfoActivity.AvatarUploadListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.showLoading();
    }
}
