package com.dratavik.hhmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.AccompanimentSencond;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

/**
 * 伴奏二级分类: icon, name and summary of each category.
 */
public class TemplateAdapter extends BaseAdapter {
	private final Context context;
	private final List<AccompanimentSencond> items;

	public TemplateAdapter(Context context, List<AccompanimentSencond> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_optional_music_second_level_lv_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.optional_music_second_level_lv_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.optional_music_second_level_lv_item_tittle);
			holder.subhead = (TextView) convertView.findViewById(R.id.optional_music_second_level_lv_item_subhead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccompanimentSencond item = items.get(position);
		ImageLoader.getInstance(context).displayImage(holder.icon, item.getImgurl(),
				R.drawable.optional_music_second_level_lv_item_icon);
		holder.title.setText(item.getName());
		holder.subhead.setText(item.getSummary());
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView subhead;
	}
}
