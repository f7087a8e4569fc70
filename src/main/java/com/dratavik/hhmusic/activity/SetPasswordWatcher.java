/*
 * Ties ClearIconWatcher to the password clear icon of RegisterSetPasswordActivity.
 */
package com.dratavik.hhmusic.activity;

class SetPasswordWatcher extends ClearIconWatcher {
    SetPasswordWatcher(RegisterSetPasswordActivity activity) {
        super(activity.register_password_clear_iv);
    }
}
