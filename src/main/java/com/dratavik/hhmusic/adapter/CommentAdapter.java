package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.CommentBean;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * Comments of a song or lyric. A comment just sent by the user can be given apart: it is shown
 * above the loaded ones without being added to their list.
 */
public class CommentAdapter extends BaseAdapter {
	private final Context context;
	private final List<CommentBean> comments;
	private final CommentBean newComment;

	public CommentAdapter(Context context, List<CommentBean> comments) {
		this(context, comments, null);
	}

	public CommentAdapter(Context context, List<CommentBean> comments, CommentBean newComment) {
		this.context = context;
		this.comments = comments;
		this.newComment = newComment;
	}

	private int extra() {
		return newComment == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return comments.size() + extra();
	}

	@Override
	public Object getItem(int position) {
		return position < extra() ? newComment : comments.get(position - extra());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_lyric_details_lv_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.lyric_details_headimg_iv);
			holder.name = (TextView) convertView.findViewById(R.id.lyric_details_headname_tv);
			holder.content = (TextView) convertView.findViewById(R.id.lyric_details_content_tv);
			holder.time = (TextView) convertView.findViewById(R.id.lyric_details_content_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean comment = (CommentBean) getItem(position);
		ImageLoader.getInstance(context).displayImage(holder.head, comment.getAvator(), R.drawable.lyric_details_headimg);
		holder.name.setText(comment.getUsername());
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getSaveTime());
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		TextView name;
		TextView content;
		TextView time;
	}
}
