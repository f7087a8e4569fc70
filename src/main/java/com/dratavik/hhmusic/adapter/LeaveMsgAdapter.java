/*
 * Binds the message list: each row shows the sender's avatar, user name, save time and text, and
 * the row's views are reused through a ViewHolder kept in the row's tag.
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

import java.util.List;

/**
 * 留言列表: one row per user who left a message, with the latest text and its time.
 */
public class LeaveMsgAdapter extends BaseListAdapter<LeaveMsg> {

	public LeaveMsgAdapter(Context context, List<LeaveMsg> leaveMsgs) {
		super(context, leaveMsgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.cell_personalcenter_leavemsg, parent);
			// Created only for a newly inflated row; later binds of that view take it from the
			// tag.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		LeaveMsg msg = items.get(position);
		// The chat header drawable is the default picture given to ImageLoader for the avatar.
		ImageLoader.getInstance(context).displayImage(holder.head, msg.getAvator(), R.drawable.personalcenter_leavemsg_chat_header);
		holder.name.setText(msg.getUsername());
		holder.time.setText(msg.getSaveTime());
		holder.content.setText(msg.getContent());
		return convertView;
	}

	/**
	 * Keeps a row's four views so they are not searched again on every bind.
	 */
	static class ViewHolder {
		final ImageView head;
		final TextView name;
		final TextView time;
		final TextView content;

		ViewHolder(View row) {
			head = (ImageView) row.findViewById(R.id.iv_header);
			name = (TextView) row.findViewById(R.id.tv_name);
			time = (TextView) row.findViewById(R.id.tv_time);
			content = (TextView) row.findViewById(R.id.tv_content);
		}
	}
}
