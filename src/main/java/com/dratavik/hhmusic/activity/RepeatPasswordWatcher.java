/*
 * Ties ClearIconWatcher to the repeat-password clear icon of RegisterSetPasswordActivity.
 */
package com.dratavik.hhmusic.activity;

class RepeatPasswordWatcher extends ClearIconWatcher {
    RepeatPasswordWatcher(RegisterSetPasswordActivity activity) {
        super(activity.register_repeatPsw_clear_iv);
    }
}
