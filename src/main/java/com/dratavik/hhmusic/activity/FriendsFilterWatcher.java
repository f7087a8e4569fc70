/*
 * Re-filters the friends list on every text change by passing the field's full current text to
 * filterFriends. An emptied field passes an empty string, and the before and after hooks do
 * nothing.
 */
package com.dratavik.hhmusic.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FriendsFilterWatcher implements TextWatcher {
    final FriendsHaveActivity activity;

    FriendsFilterWatcher(FriendsHaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterFriends(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
