/*
 * Lists comments; each row shows the avatar loaded through ImageLoader, the user name, the text
 * and the save time. A ViewHolder tagged on each new row saves repeated view lookups.
 */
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
 * Comments of a song or lyric. A comment just sent by the user is put at the top of the list, above
 * the ones sent before it and the loaded ones.
 */
public class CommentAdapter extends BaseListAdapter<CommentBean> {

	public CommentAdapter(Context context, List<CommentBean> comments) {
		super(context, comments);
	}

	/**
	 * Inserts newComment at index 0 of the caller's own list, so the caller's list changes too and
	 * must allow add. Each construction with a comment adds one more row at the top; two
	 * constructions with the same list put two rows there.
	 */
	public CommentAdapter(Context context, List<CommentBean> comments, CommentBean newComment) {
		super(context, comments);
		comments.add(0, newComment);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_lyric_details_lv_item, parent);
			// The holder is attached only when a row is inflated. Recycled rows come from this
			// branch, so getTag returns one.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// getItem reads the same list as items.get, so a comment inserted by the constructor is
		// row 0.
		CommentBean comment = getItem(position);
		// lyric_details_headimg is passed to ImageLoader together with the avatar URL.
		ImageLoader.getInstance(context).displayImage(holder.head, comment.getAvator(), R.drawable.lyric_details_headimg);
		holder.name.setText(comment.getUsername());
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getSaveTime());
		return convertView;
	}

	/**
	 * Static holder for the four views of one row, so each row keeps no reference to the adapter.
	 */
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
