package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.ActiveBean;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 活动列表: the poster, the number of people who joined and the time left.
 */
public class ActiveAdapter extends BaseAdapter {
	private final Context context;
	private final List<ActiveBean> activities;

	public ActiveAdapter(Context context, List<ActiveBean> activities) {
		this.context = context;
		this.activities = activities;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_huodong_item, parent, false);
			holder = new ViewHolder();
			holder.poster = (ImageView) convertView.findViewById(R.id.huodong_item_src_iv);
			holder.joinNum = (TextView) convertView.findViewById(R.id.huodong_join_num_tv);
			holder.lastTime = (TextView) convertView.findViewById(R.id.huodong_lastTime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActiveBean active = activities.get(position);
		ImageLoader.getInstance(context).displayImage(holder.poster, active.getImgUrl(), R.drawable.huodong_guangao1);
		holder.joinNum.setText(active.getJoinc());
		holder.lastTime.setText(active.getLastTime());
		return convertView;
	}

	static class ViewHolder {
		ImageView poster;
		TextView joinNum;
		TextView lastTime;
	}
}
