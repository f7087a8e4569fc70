/*
 * Third-level list of the accompaniments in one group. The group code and the header image URL
 * come from the Intent. The image is loaded into the header, and the code is sent with the tag
 * "threelevellist", whose reply fills itemList behind an AccompanimentAdapter. Tapping a row
 * stores that accompaniment on HHApplication and opens OptionalMusicAuditionActivity with its URL
 * and name.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratavik.hhmusic.adapter.AccompanimentAdapter;
import com.dratavik.hhmusic.bean.AccompanimentThree;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.ImageLoader;

import java.util.List;

public class OptionalMusicThreeLevelActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private ImageView backIv; // 返回箭头
	private ListView listView; // listView
	private String code; // 请求参数
	private String imgUrl; // 背景图片链接
	private List<AccompanimentThree> itemList; // 数据
	private AccompanimentAdapter adapter; // 适配器
	private ImageView bgIv; // 背景ImageView

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_music_three_level);
		// The keys "code" and "imgurl" match the extras OptionalMusicItemTemplateActivity puts
		// when a group row is tapped.
		code = getIntent().getStringExtra("code");
		imgUrl = getIntent().getStringExtra("imgurl");
		bindViews();
	}

	/**
	 * 绑定控件监听
	 */
	private void bindViews() {
		backIv = (ImageView) findViewById(R.id.optional_music_three_level_back_iv);
		listView = (ListView) findViewById(R.id.optional_music_three_level_lv);
		bgIv = (ImageView) findViewById(R.id.optional_music_three_level_tittle_bg_iv);
		ImageLoader.getInstance(this).displayImage(bgIv, imgUrl);
		backIv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess() {
		// onSuccess(String, Object) matches the tag given here. This request passes 3 where the
		// second-level screens pass 2.
		new ApiClient(this, this).requestList(code, "threelevellist", 3);
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		super.onSuccess(tag, obj);
		if ("threelevellist".equals(tag)) {
			// in place: the adapter keeps the first list
			if (itemList == null) {
				itemList = (List<AccompanimentThree>) obj;
			} else {
				itemList.clear();
				itemList.addAll((List<AccompanimentThree>) obj);
			}
			// The first reply creates the adapter over itemList, and later replies only notify it.
			setupAdapter();
		}
	}

	private void setupAdapter() {
		if (adapter == null) {
			adapter = new AccompanimentAdapter(this, itemList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure() {
		 
	}

	@Override
	public void onFinish() {
		 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(OptionalMusicThreeLevelActivity.this,
				OptionalMusicAuditionActivity.class);
		((HHApplication)getApplication()).accompaniment=itemList.get(position);
		intent.putExtra("url", itemList.get(position).getUrl());
		intent.putExtra("title", itemList.get(position).getName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optional_music_three_level_back_iv:
			finish();
			break;
		}
	}
}
