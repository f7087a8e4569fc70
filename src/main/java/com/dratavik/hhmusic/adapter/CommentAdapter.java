package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
public class CommentAdapter extends BaseListAdapter<CommentBean> {
	private final CommentBean newComment;

	public CommentAdapter(Context context, List<CommentBean> comments) {
		this(context, comments, null);
	}

	public CommentAdapter(Context context, List<CommentBean> comments, CommentBean newComment) {
		super(context, comments);
		this.newComment = newComment;
	}

	private int extra() {
		return newComment == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return items.size() + extra();
	}

	@Override
	public CommentBean getItem(int position) {
		return position < extra() ? newComment : items.get(position - extra());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_lyric_details_lv_item, parent);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		CommentBean comment = getItem(position);
		ImageLoader.getInstance(context).displayImage(holder.head, comment.getAvator(), R.drawable.lyric_details_headimg);
		holder.name.setText(comment.getUsername());
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getSaveTime());
		return convertView;
	}

	static class ViewHolder {
		final ImageView head;
		final TextView name;
		final TextView content;
		final TextView time;

		ViewHolder(View row) {
			head = (ImageView) row.findViewById(R.id.lyric_details_headimg_iv);
			name = (TextView) row.findViewById(R.id.lyric_details_headname_tv);
			content = (TextView) row.findViewById(R.id.lyric_details_content_tv);
			time = (TextView) row.findViewById(R.id.lyric_details_content_time_tv);
		}
	}
}
