/*
 * Fills the home rank tiles: each tile takes its picture from the icons array and its label from
 * the rank name at the same position.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.HotViewRankBean;

import java.util.List;

/**
 * 首页榜单格子: tile i shows icons[i] and the name of rank i.
 */
public class HotRankAdapter extends BaseListAdapter<HotViewRankBean> {
	/**
	 * Drawable ids parallel to the rank list; they must be at least as many as the ranks, or
	 * binding a tile past the array's end throws.
	 */
	private final int[] icons;

	public HotRankAdapter(Context context, List<HotViewRankBean> ranks, int[] icons) {
		super(context, ranks);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_hot_item, parent);
		}
		((ImageView) convertView.findViewById(R.id.iv_item_img)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.tv_item_bang)).setText(items.get(position).getName());
		return convertView;
	}
}
