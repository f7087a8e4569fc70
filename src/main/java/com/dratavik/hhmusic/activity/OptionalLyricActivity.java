/*
 * Landing page for choosing lyrics: a five-cell category grid, a keyword search box and a link
 * over to the music picker. The grid position is sent to the second-level list as the extra
 * "fromWhat", and a non-blank keyword is sent to the search screen as "namefromlyric", which makes
 * that screen run a lyric search.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratavik.hhmusic.adapter.LyricWordAdapter;
import com.dratavik.hhmusic.util.AppManager;

/**
 * 可选歌词首页面
 */
public class OptionalLyricActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private ImageView searchButton;
	private RelativeLayout toMusicLayout;
	private GridView gridView;
	private LyricWordAdapter gridAdapter;

	private EditText searchEdit;// 输入搜索的值

	/**
	 * Parallel arrays: index i is grid cell i and also the fromWhat value sent for it, so both
	 * must keep five entries in the same order.
	 */
	private int[] iconRes = new int[] { R.drawable.optional_word_fashion,
			R.drawable.optional_word_chinese_style,
			R.drawable.optional_word_talksing, R.drawable.optional_word_rock,
			R.drawable.optional_word_rhyme };
	private String[] titles = new String[] { "追随潮流的脚步", "今风古韵的民族情怀", "说说唱唱自成一派",
			"那些年的摇滚心", "儿时的歌谣童年的回忆" };

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_lyric);
		initViews();
		refreshGrid();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.optional_word_tittle_back);
		searchButton = (ImageView) findViewById(R.id.optional_word_search_iv);
		searchEdit = (EditText) findViewById(R.id.optional_word_et);
		toMusicLayout = (RelativeLayout) findViewById(R.id.optional_word_to_music_rl);
		gridView = (GridView) findViewById(R.id.optional_word_mygridview);

		gridView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		toMusicLayout.setOnClickListener(this);
	}

	private void refreshGrid() {
		// Called only from initLayout, where the adapter is still null, so in practice this always
		// builds and attaches it.
		if (gridAdapter == null) {
			gridAdapter = new LyricWordAdapter(this, titles, iconRes);
			gridView.setAdapter(gridAdapter);
		}else{
			gridAdapter.notifyDataSetChanged();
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

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				OptionalLyricSecondLevelActivity.class);
		// Each of cases 0 to 4 sends its own position, so a position beyond 4 falls to default and
		// opens nothing.
		switch (position) {
		case 0:
			intent.putExtra("fromWhat", 0);
			startActivity(intent);
			break;
		case 1:
			intent.putExtra("fromWhat", 1);
			startActivity(intent);
			break;
		case 2:
			intent.putExtra("fromWhat", 2);
			startActivity(intent);
			break;
		case 3:
			intent.putExtra("fromWhat", 3);
			startActivity(intent);
			break;
		case 4:
			intent.putExtra("fromWhat", 4);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optional_word_tittle_back:
			finish();
			break;
		case R.id.optional_word_to_music_rl:
			AppManager.getInstance().finishActivities();
			navigateTo(OptionalMusicActivity.class);
			break;
		case R.id.optional_word_search_iv:
			// Trimming makes a whitespace-only entry count as empty and show the toast.
			String keyword = searchEdit.getText().toString().trim();
			if (keyword.equals("")) {
				Toast.makeText(this, "请输入搜索的内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(this,
						OptionalAccLyricSearchActivity.class);
				// This key is what makes OptionalAccLyricSearchActivity run a lyric search rather
				// than an accompaniment search.
				intent.putExtra("namefromlyric", keyword);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
