/*
 * Five-page welcome pager. initLayout inflates five page layouts, hands them to ViewPagerAdapter
 * in order, and makes only the last page's welcome_pager5_ll area clickable, which closes the
 * activity. The BaseActivity callbacks onSuccess, onFailure and onFinish are left empty.
 */
package com.dratavik.hhmusic.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 用户帮助类
 *
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_welcome);
		initViewPager();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with no parent drops each page root's layout params.
		View view1 = inflater.inflate(R.layout.welcome_pager_1, null);
		View view2 = inflater.inflate(R.layout.welcome_pager_2, null);
		View view3 = inflater.inflate(R.layout.welcome_pager_3, null);
		View view4 = inflater.inflate(R.layout.welcome_pager_4, null);
		View view5 = inflater.inflate(R.layout.welcome_pager_5, null);
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		// The lookup has to run on view5 itself, because the pages are not attached to the
		// activity's view tree, so the activity's own findViewById would not find the area.
		LinearLayout layout = (LinearLayout) view5
				.findViewById(R.id.welcome_pager5_ll);
		layout.setOnClickListener(this);

		ViewPagerAdapter adapter = new ViewPagerAdapter(WelcomeActivity.this,
				views);
		viewPager.setAdapter(adapter);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_pager5_ll:
			// The screen closes with a plain finish call, while the other screens here close
			// through AppManager.finishCurrentActivity.
			finish();
			break;

		default:
			break;
		}
	}
}
