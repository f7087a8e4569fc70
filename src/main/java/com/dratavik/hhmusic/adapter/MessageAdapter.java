/*
 * Binds a chat between the logged-in user and another user. Every row holds both a left and a
 * right bubble. The message's id is compared with the stored user id to decide which side is shown
 * and filled. Within that side, either the text view or the image view is shown, depending on
 * whether the whole text is one image link.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.LeaveMsg;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.util.PrefsUtil;

import java.util.List;

/**
 * Chat bubbles: messages sent by the logged-in user on the right, the other user's on the left. A
 * message whose text is an image link (a sent picture) shows the image instead of the text.
 */
public class MessageAdapter extends BaseListAdapter<LeaveMsg> {
	private final String myId;

	public MessageAdapter(Context context, List<LeaveMsg> messages) {
		super(context, messages);
		// Read once at construction, so every row is compared with the id stored at that time.
		myId = PrefsUtil.getString("userid", "");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.cell_personalcenter_leavemsg_chat, parent);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		LeaveMsg msg = items.get(position);
		// A message counts as sent by the user when its id equals the stored user id.
		boolean mine = myId.equals(msg.getId());
		// Both sides are set on every bind, because a reused row may have shown the other side
		// last.
		holder.left.setVisibility(mine ? View.GONE : View.VISIBLE);
		holder.right.setVisibility(mine ? View.VISIBLE : View.GONE);
		// Index 1 is the right bubble and 0 the left, matching the order built in ViewHolder.
		Bubble bubble = holder.sides[mine ? 1 : 0];
		ImageLoader.getInstance(context).displayImage(bubble.head, msg.getAvator(), R.drawable.personalcenter_leavemsg_chat_header);
		bubble.name.setText(msg.getUsername());
		bubble.time.setText(msg.getSaveTime());
		String content = msg.getContent();
		boolean image = content != null && content.matches("(?i)https?://\\S+\\.(jpg|jpeg|png|gif)");
		// Both visibilities are set on every bind, so a reused bubble never shows a stale picture
		// next to text.
		bubble.content.setVisibility(image ? View.GONE : View.VISIBLE);
		bubble.image.setVisibility(image ? View.VISIBLE : View.GONE);
		if (image) {
			ImageLoader.getInstance(context).displayImage(bubble.image, content, R.drawable.chat_picture, 200);
		} else {
			bubble.content.setText(content);
		}
		return convertView;
	}

	static class Bubble {
		final ImageView head;
		final TextView name;
		final TextView time;
		final TextView content;
		final ImageView image;

		Bubble(View row, int headId, int nameId, int timeId, int contentId, int imageId) {
			head = (ImageView) row.findViewById(headId);
			name = (TextView) row.findViewById(nameId);
			time = (TextView) row.findViewById(timeId);
			content = (TextView) row.findViewById(contentId);
			image = (ImageView) row.findViewById(imageId);
		}
	}

	static class ViewHolder {
		final View left;
		final View right;
		final Bubble[] sides;

		ViewHolder(View row) {
			left = row.findViewById(R.id.view_left);
			right = row.findViewById(R.id.view_right);
			sides = new Bubble[] {
					new Bubble(row, R.id.iv_left_head, R.id.tv_left_name, R.id.tv_left_time,
							R.id.tv_left_content, R.id.iv_left_image),
					new Bubble(row, R.id.iv_right_head, R.id.tv_right_name, R.id.tv_right_time,
							R.id.tv_right_content, R.id.iv_right_image) };
		}
	}
}
