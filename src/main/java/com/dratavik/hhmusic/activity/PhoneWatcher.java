/*
 * Ties ClearIconWatcher to the phone field's clear icon, register_phone_clear_iv, of
 * RegisterActivity.
 */
package com.dratavik.hhmusic.activity;

class PhoneWatcher extends ClearIconWatcher {
    PhoneWatcher(RegisterActivity activity) {
        super(activity.register_phone_clear_iv);
    }
}
