/*
 * Binds the accompaniment category list: each row shows an icon loaded from the category's image
 * URL through ImageLoader, falling back to a bundled drawable, plus the category's name and
 * summary.
 */
package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.AccompanimentSecond;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 伴奏二级分类: icon, name and summary of each category.
 */
public class TemplateAdapter extends BaseListAdapter<AccompanimentSecond> {

	public TemplateAdapter(Context context, List<AccompanimentSecond> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.activity_optional_music_second_level_lv_item, parent);
			// Views are found once per new row and kept in its tag for reuse.
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		AccompanimentSecond item = items.get(position);
		// The bundled icon drawable is the default picture handed to ImageLoader.
		ImageLoader.getInstance(context).displayImage(holder.icon, item.getImgurl(),
				R.drawable.optional_music_second_level_lv_item_icon);
		holder.title.setText(item.getName());
		holder.subhead.setText(item.getSummary());
		return convertView;
	}

	/**
	 * Caches a row's icon, title and subhead views so each bind skips the lookups.
	 */
	static class ViewHolder {
		final ImageView icon;
		final TextView title;
		final TextView subhead;

		ViewHolder(View row) {
			icon = (ImageView) row.findViewById(R.id.optional_music_second_level_lv_item_icon);
			title = (TextView) row.findViewById(R.id.optional_music_second_level_lv_item_tittle);
			subhead = (TextView) row.findViewById(R.id.optional_music_second_level_lv_item_subhead);
		}
	}
}
