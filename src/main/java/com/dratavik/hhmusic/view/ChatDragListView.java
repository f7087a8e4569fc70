/*
 * A ListView created from layout attributes, with no behaviour beyond ListView's own.
 */
package com.dratavik.hhmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The chat message list. */
public class ChatDragListView extends ListView {

	public ChatDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
