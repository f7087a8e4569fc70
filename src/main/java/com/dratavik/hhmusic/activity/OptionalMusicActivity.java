/*
 * Entry screen for choosing an accompaniment. A four-cell grid, built from the parallel themeIcons
 * and themeTitles arrays, leads to the category lists or to the singer screen. The search icon
 * sends the trimmed text to OptionalAccLyricSearchActivity, and the fill-in-lyrics row leaves
 * through AppManager and then opens OptionalLyricActivity.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratavik.hhmusic.adapter.ThemeAdapter;
import com.dratavik.hhmusic.util.AppManager;

public class OptionalMusicActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private ImageView backIv; // 返回箭头
	private ImageView searchIv; // 搜索伴奏
	private EditText searchEdit; // 输入搜索的内容
	private RelativeLayout toWordLayout; // 去填词布局
	private GridView gridView; // 主题gridView

	/**
	 * It is built once, over the two arrays, whose order fixes which grid position is which
	 * category.
	 */
	private ThemeAdapter adapter; // 主题适配器

	// 主题的四个图片
	private int[] themeIcons = { R.drawable.optional_music_theme, // 主题
			R.drawable.optional_music_emotion, // 心情
			R.drawable.optional_music_style, // 曲风
			R.drawable.optional_music_swan };

	// 主题四项描述
	private String[] themeTitles = { "曲以类聚 律以群分", "旋律抚慰心情", "倾听内心真实的自己",
			"跟随明星名曲的旋律" };

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_music);
		bindViews();
		setupAdapter();
	}

	/**
	 * 绑定控件监听
	 */
	private void bindViews() {
		backIv = (ImageView) findViewById(R.id.optional_music_tittle_back);
		searchIv = (ImageView) findViewById(R.id.optional_music_search_iv);
		searchEdit = (EditText) findViewById(R.id.optional_music_et);
		toWordLayout = (RelativeLayout) findViewById(R.id.optional_music_to_word_rl);
		gridView = (GridView) findViewById(R.id.optional_music_mygridview);
		gridView.setOnItemClickListener(this);
		backIv.setOnClickListener(this);
		searchIv.setOnClickListener(this);
		toWordLayout.setOnClickListener(this);
	}

	/**
	 * 设置四个主题列表
	 */
	private void setupAdapter() {
		// The first call creates the adapter and attaches it to the grid. A later call only
		// notifies it, and it re-reads the same arrays.
		if (adapter == null) {
			adapter = new ThemeAdapter(this, themeTitles, themeIcons);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {
		findViewById(R.id.optional_music_tittle_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.optional_music_to_word_rl: // 去填词
			AppManager.getInstance().finishCurrentActivity();
			navigateTo(OptionalLyricActivity.class);
			break;
		case R.id.optional_music_tittle_back: // 返回箭头
			AppManager.getInstance().finishCurrentActivity();
			break;
		case R.id.optional_music_search_iv: // 搜索
			// Because of trim, input of only spaces counts as empty and shows the toast instead of
			// searching.
			String musicName = searchEdit.getText().toString().trim();
			if (musicName.equals("")) { // 为空提示请输入搜索的内容
				Toast.makeText(OptionalMusicActivity.this, "请输入搜索的内容",
						Toast.LENGTH_SHORT).show();
			} else { // 搜索到名称为musicName的伴奏
				intent = new Intent(OptionalMusicActivity.this,
						OptionalAccLyricSearchActivity.class);
				// The search screen receives the text under the key "namefromacc".
				intent.putExtra("namefromacc", musicName);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid position and the "fromWhat" code run in opposite order. Position 0 (theme) sends 3,
		// position 1 (mood) sends 2 and position 2 (style) sends 1, and
		// OptionalMusicItemTemplateActivity maps these to typeCode "3", "2" and "1". Position 3
		// opens the singer screen through navigateTo instead of this Intent.
		Intent intent = new Intent(OptionalMusicActivity.this,
				OptionalMusicItemTemplateActivity.class);
		switch (position) {
		case 0: // 主题
			intent.putExtra("fromWhat", 3);
			startActivity(intent);
			break;
		case 1: // 心情
			intent.putExtra("fromWhat", 2);
			startActivity(intent);
			break;
		case 2: // 曲风
			intent.putExtra("fromWhat", 1);
			startActivity(intent);
			break;
		case 3: // 歌手
			navigateTo(OptionalMusicSwanActivity.class);
			break;
		}
	}

}
