package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.LeaveMsg;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 留言列表: one row per user who left a message, with the latest text and its time.
 */
public class LeaveMsgAdapter extends BaseAdapter {
	private final Context context;
	private final List<LeaveMsg> leaveMsgs;

	public LeaveMsgAdapter(Context context, List<LeaveMsg> leaveMsgs) {
		this.context = context;
		this.leaveMsgs = leaveMsgs;
	}

	@Override
	public int getCount() {
		return leaveMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return leaveMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_personalcenter_leavemsg, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.iv_header);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LeaveMsg msg = leaveMsgs.get(position);
		ImageLoader.getInstance(context).displayImage(holder.head, msg.getAvator(), R.drawable.personalcenter_leavemsg_chat_header);
		holder.name.setText(msg.getUsername());
		holder.time.setText(msg.getSaveTime());
		holder.content.setText(msg.getContent());
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
	}
}
