/*
 * Singer picker with three tabs (male, female, group) and a letter side bar. Each reply from
 * ApiClient replaces singerList, and refreshList turns it into SortModel entries, each with a
 * first letter taken from the pinyin of the name. It then sorts them with PinyinComparator and
 * installs a new SingerAdapter. Row taps and side-bar touches go to SingerItemClickListener and
 * LetterTouchListener, which receive this activity. Tab clicks restyle the tabs and reuse the
 * ApiClient created in onSuccess().
 */
package com.dratavik.hhmusic.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.SingerAdapter;
import com.dratavik.hhmusic.bean.AccompanimentSecond;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.PinyinComparator;
import com.dratavik.hhmusic.util.PinyinHelper;
import com.dratavik.hhmusic.util.SortModel;
import com.dratavik.hhmusic.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionalMusicSwanActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener  {
	
	private ImageView backIv; // 返回箭头
	private TextView tab1Tv; // 男歌手标题
	private TextView tab2Tv; // 女歌手标题
	private TextView tab3Tv; // 组合标题
	private LinearLayout tab1Layout; // 男歌手标题
	private LinearLayout tab2Layout; // 女歌手标题
	private LinearLayout tab3Layout; // 组合标题
	ListView listView; // 数据ListView
	private SideBar sideBar; // 右侧A,B,C集合
	private PinyinHelper pinyinHelper; // 拼音转Helper
	
	private PinyinComparator pinyinComparator; // 拼音转Comparator
	private ApiClient requester; // 请求数据链
	List<AccompanimentSecond> singerList; // 歌手数据列表
	SingerAdapter adapter; // 适配器

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_music_swan);
		bindViews();
	}

	/**
	 * 绑定控件监听
	 */
	private void bindViews() {
		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new PinyinComparator();
		backIv = (ImageView) findViewById(R.id.optional_music_swan_back_iv);
		tab1Tv = (TextView) findViewById(R.id.optional_music_swan_ll_1_tv);
		tab2Tv = (TextView) findViewById(R.id.optional_music_swan_ll_2_tv);
		tab3Tv = (TextView) findViewById(R.id.optional_music_swan_ll_3_tv);
		tab1Layout = (LinearLayout) findViewById(R.id.optional_music_swan_ll_1);
		tab2Layout = (LinearLayout) findViewById(R.id.optional_music_swan_ll_2);
		tab3Layout = (LinearLayout) findViewById(R.id.optional_music_swan_ll_3);
		listView = (ListView) findViewById(R.id.optional_music_swan_lv);
		sideBar = (SideBar) findViewById(R.id.optional_music_swan_sidrbar);
		backIv.setOnClickListener(this);
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		tab3Layout.setOnClickListener(this);
		// The row listener registered is a separate object, not this class's own onItemClick.
		listView.setOnItemClickListener(new SingerItemClickListener(this));
		sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
	}
	
	/*
	 * 重新设置列表
	 */
	private void refreshList() {
		// sortList is rebuilt on every reply and kept in the field, so it always matches the list
		// behind the current adapter.
		sortList = toSortModels(singerList);
		Collections.sort(sortList, pinyinComparator);
		// A new adapter is built on each reply instead of calling notifyDataSetChanged, because
		// sortList is a new object each time.
		adapter = new SingerAdapter(this, sortList);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onSuccess() {
		// requester is created only here. onClick reuses it for the tab requests.
		requester = new ApiClient(this, this);
		// Code "20" is the same code the first tab sends, so the list first shown belongs to tab
		// one.
		requester.requestList("20", "singermanlist", 2);
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		super.onSuccess(tag, obj);
		// All three tags are handled the same way: the reply replaces singerList and the list is
		// rebuilt. A reply with any other tag leaves the list as it is.
		if (("singermanlist").equals(tag)) {
			singerList = (List<AccompanimentSecond>) obj;
			refreshList();
		}
		if (("singerwomanlist").equals(tag)) {
			singerList = (List<AccompanimentSecond>) obj;
			refreshList();
		}
		if (("singerteamlist").equals(tag)) {
			singerList = (List<AccompanimentSecond>) obj;
			refreshList();
		}
	}

	
	
	List<SortModel> sortList;
	
	/**
	 * For each singer, copies the name and code into a SortModel and takes the first character of
	 * the name's pinyin, upper-cased. A pinyin starting with "z" gives "Z", and one starting with
	 * "7" gives "#". The output keeps the input order; refreshList sorts it afterwards.
	 */
	private List<SortModel> toSortModels(List<AccompanimentSecond> singerList) {
		// This local shadows the sortList field. The caller stores the returned list in the field.
		List<SortModel> sortList;
		String nameString;
		sortList = new ArrayList<SortModel>();
		for (int i = 0; i < singerList.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(singerList.get(i).getName());
			sortModel.setCode(singerList.get(i).getCode());
			
			nameString = pinyinHelper.getPinyin(singerList.get(i)
					.getName());
			String sortString = nameString.substring(0, 1).toUpperCase();
			// Only a single ASCII letter A–Z passes the check, so digits, symbols and other
			// letters all go into the "#" group.
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetter(sortString.toUpperCase());
			} else {
				sortModel.setSortLetter("#");
			}
			sortList.add(sortModel);		
		}
		
		return sortList;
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
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optional_music_swan_back_iv: // 返回箭头
			finish();
			break;
		case R.id.optional_music_swan_ll_1: // 男歌手
			// Each tab marks itself with the selected background and white text and resets the
			// other two to no background and black text. It then requests its list with code "20",
			// "21" or "22".
			tab1Layout
			.setBackgroundResource(R.drawable.optional_music_swan_title_select_bg);
			tab2Layout.setBackgroundResource(0);
			tab3Layout.setBackgroundResource(0);
			tab1Tv.setTextColor(Color.WHITE);
			tab2Tv.setTextColor(Color.BLACK);
			tab3Tv.setTextColor(Color.BLACK);
			requester.requestList("20", "singerwomanlist", 2);
			break;
		case R.id.optional_music_swan_ll_2: // 女歌手
			tab2Layout
					.setBackgroundResource(R.drawable.optional_music_swan_title_select_bg);
			tab1Layout.setBackgroundResource(0);
			tab3Layout.setBackgroundResource(0);
			tab2Tv.setTextColor(Color.WHITE);
			tab1Tv.setTextColor(Color.BLACK);
			tab3Tv.setTextColor(Color.BLACK);
			requester.requestList("21", "singerwomanlist", 2);
			break;
		case R.id.optional_music_swan_ll_3: // 组合
			tab3Layout
					.setBackgroundResource(R.drawable.optional_music_swan_title_select_bg);
			tab1Layout.setBackgroundResource(0);
			tab2Layout.setBackgroundResource(0);
			tab3Tv.setTextColor(Color.WHITE);
			tab2Tv.setTextColor(Color.BLACK);
			tab1Tv.setTextColor(Color.BLACK);
			requester.requestList("22", "singerteamlist", 2);
			break;
		}
	}
}
