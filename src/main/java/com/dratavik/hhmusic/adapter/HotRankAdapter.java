package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.HotViewRankBean;

import java.util.List;

/**
 * 首页榜单格子: tile i shows icons[i] and the name of rank i.
 */
public class HotRankAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<HotViewRankBean> ranks;
	private final int[] icons;

	public HotRankAdapter(Context context, List<HotViewRankBean> ranks, int[] icons) {
		inflater = LayoutInflater.from(context);
		this.ranks = ranks;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_hot_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_item_img)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.tv_item_bang)).setText(ranks.get(position).getName());
		return convertView;
	}
}
