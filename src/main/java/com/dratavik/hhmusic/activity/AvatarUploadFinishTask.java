/*
 * Runnable that, each time it runs, dismisses the picker dialog on the activity held by the given
 * avatar upload listener.
 */
package com.dratavik.hhmusic.activity;

class AvatarUploadFinishTask
        implements Runnable{
    final ModifyPersonalInfoActivity.AvatarUploadListener holder;

    AvatarUploadFinishTask(ModifyPersonalInfoActivity.AvatarUploadListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.dismissPickerDialog();

    }
}
