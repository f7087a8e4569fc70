/*
 * Shows clearAgainButton only while the watched field holds text.
 */
package com.dratavik.hhmusic.activity;

class AgainPasswordWatcher extends ClearIconWatcher {
    AgainPasswordWatcher(ChangePasswordActivity activity) {
        super(activity.clearAgainButton);
    }
}
