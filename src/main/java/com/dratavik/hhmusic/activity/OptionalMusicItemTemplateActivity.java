/*
 * Second-level list of accompaniment groups for one category. The "fromWhat" extra picks the
 * header background and the typeCode sent to ApiClient. The reply tagged "accList" fills accList
 * behind a TemplateAdapter, and tapping a row passes that group's code and large image URL to
 * OptionalMusicThreeLevelActivity.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratavik.hhmusic.adapter.TemplateAdapter;
import com.dratavik.hhmusic.bean.AccompanimentSecond;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.List;

public class OptionalMusicItemTemplateActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private RelativeLayout bgLayout; // 背景
	private ImageView backIv; // 返回箭头
	private ListView listView; // 展示的listView
	private int fromWhat; // 该分类的标志
	
	private int bgRes; // 背景资源
	private String typeCode; // 传入请求的参数
	private List<AccompanimentSecond> accList; // 伴奏二级列表的数据
	private TemplateAdapter adapter; // 伴奏二级列表的适配器

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_music_item_template);
		// 获得其分类标志
		fromWhat = getIntent().getIntExtra("fromWhat", -1);
		switch (fromWhat) {
		case 1: // 曲风
			bgRes = R.drawable.optional_music_second_level_style_bg;
			typeCode = "1";
			break;
		case 2: // 心情
			bgRes = R.drawable.optional_music_second_level_emotion;
			typeCode = "2";
			break;
		case 3: // 主题
			bgRes = R.drawable.optional_music_second_level_theme;
			typeCode = "3";
			break;
		}
		bindViews();
	}

	/**
	 * 绑定控件监听
	 */
	private void bindViews() {
		bgLayout = (RelativeLayout) findViewById(R.id.optional_music_template_tittle_bg_rl);
		backIv = (ImageView) findViewById(R.id.optional_music_template_back_iv);
		listView = (ListView) findViewById(R.id.optional_music_listview_template);
		bgLayout.setBackgroundResource(bgRes);
		backIv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess() {
		// "accList" is the tag that onSuccess(String, Object) checks for, and the list is filled
		// only when a reply carries it. typeCode and the final 2 are passed as they are.
		new ApiClient(this, this).requestList(typeCode, "accList", 2);
	}
	
	@Override
	public void onSuccess(String tag, Object obj) {
		super.onSuccess(tag, obj);
		if ("accList".equals(tag)) {
			// in place: the adapter keeps the first list
			if (accList == null) {
				accList=(List<AccompanimentSecond>) obj;
			} else {
				accList.clear();
				accList.addAll((List<AccompanimentSecond>) obj);
			}
			// The first reply creates the adapter, and later replies only notify it.
			setupAdapter();
		} 
	}
	
	/*
	 * 设置适配器
	 */
	private void setupAdapter() {
		if (adapter == null) {
			adapter = new TemplateAdapter(this,accList);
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
		// 传递到3级页面
		Intent intent = new Intent(OptionalMusicItemTemplateActivity.this,
				OptionalMusicThreeLevelActivity.class);
		// position indexes accList directly. This works because the adapter was built over that
		// same list object, which later replies refill in place rather than replace.
		intent.putExtra("code", accList.get(position).getCode());
		intent.putExtra("imgurl", accList.get(position).getBigimgurl());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optional_music_template_back_iv:
			finish();
			break;
		}
	}
}
