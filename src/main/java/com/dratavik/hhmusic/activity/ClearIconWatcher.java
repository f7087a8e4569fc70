package com.dratavik.hhmusic.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a field's clear icon while the field holds text and hides it when the field is empty.
 */
class ClearIconWatcher implements TextWatcher {
    private final View clearIcon;

    ClearIconWatcher(View clearIcon) {
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
