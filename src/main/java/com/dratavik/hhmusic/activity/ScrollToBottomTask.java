/*
 * A postable Runnable that scrolls ChatActivity's message list to its end.
 */
package com.dratavik.hhmusic.activity;

class ScrollToBottomTask implements Runnable {
    final ChatActivity activity;

    ScrollToBottomTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getCount is one past the last index; the list selects its last row.
        activity.listView.setSelection(activity.adapter.getCount());
    }
}
