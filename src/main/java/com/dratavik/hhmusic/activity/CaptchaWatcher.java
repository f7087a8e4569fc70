/*
 * Shows register_captcha_clear_iv only while the watched field holds text.
 */
package com.dratavik.hhmusic.activity;

class CaptchaWatcher extends ClearIconWatcher {
    CaptchaWatcher(RegisterActivity activity) {
        super(activity.register_captcha_clear_iv);
    }
}
