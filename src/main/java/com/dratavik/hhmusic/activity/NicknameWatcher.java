/*
 * Shows register_nickname_clear_iv only while the watched field holds text.
 */
package com.dratavik.hhmusic.activity;

class NicknameWatcher extends ClearIconWatcher {
    NicknameWatcher(RegisterSetPasswordActivity activity) {
        super(activity.register_nickname_clear_iv);
    }
}
