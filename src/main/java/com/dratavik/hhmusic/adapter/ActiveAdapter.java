/*
 * Lists events as rows showing a poster loaded through ImageLoader, the join count and the time
 * left. Each inflated row carries a ViewHolder with its three views, so they are looked up only
 * once per row.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.ActiveBean;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 活动列表: the poster, the number of people who joined and the time left.
 */
public class ActiveAdapter extends BaseListAdapter<ActiveBean> {

	public ActiveAdapter(Context context, List<ActiveBean> activities) {
		super(context, activities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_huodong_item, parent);
			// The holder is attached only to new rows. Recycled rows were built by this same
			// branch, so getTag below always finds one.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ActiveBean active = items.get(position);
		// huodong_guangao1 is passed to ImageLoader together with the event's image URL.
		ImageLoader.getInstance(context).displayImage(holder.poster, active.getImgUrl(), R.drawable.huodong_guangao1);
		holder.joinNum.setText(active.getJoinc());
		holder.lastTime.setText(active.getLastTime());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		final ImageView poster;
		final TextView joinNum;
		final TextView lastTime;

		ViewHolder(View row) {
			poster = (ImageView) row.findViewById(R.id.huodong_item_src_iv);
			joinNum = (TextView) row.findViewById(R.id.huodong_join_num_tv);
			lastTime = (TextView) row.findViewById(R.id.huodong_lastTime_tv);
		}
	}
}
