/*
 * Shows clearPasswordButton only while the watched field holds text.
 */
package com.dratavik.hhmusic.activity;

class PasswordWatcher extends ClearIconWatcher {
    PasswordWatcher(ChangePasswordActivity activity) {
        super(activity.clearPasswordButton);
    }
}
