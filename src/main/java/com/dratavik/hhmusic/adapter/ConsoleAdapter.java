/*
 * Draws the console scene grid: each cell shows a scene's icon and name over a background that
 * marks whether its position equals selectedPosition.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.ConsoleBean;

import java.util.List;

/**
 * 调音台场景: the scene at selectedPosition is framed as chosen.
 */
public class ConsoleAdapter extends BaseListAdapter<ConsoleBean> {
	/**
	 * The cell drawn with the selected background, the first scene by default; it is a plain
	 * field, so a new value appears only when rows are next drawn.
	 */
	public int selectedPosition = 0;

	public ConsoleAdapter(Context context, List<ConsoleBean> scenes) {
		super(context, scenes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_console_item, parent);
		}
		ConsoleBean scene = items.get(position);
		((ImageView) convertView.findViewById(R.id.iv_console_item_scene_bg)).setImageResource(
				position == selectedPosition ? R.drawable.console_scene_selected_bg : R.drawable.console_scene_bg);
		((ImageView) convertView.findViewById(R.id.iv_console_item_scene)).setImageDrawable(scene.getIcon());
		((TextView) convertView.findViewById(R.id.tv_console_item_name)).setText(scene.getName());
		return convertView;
	}
}
