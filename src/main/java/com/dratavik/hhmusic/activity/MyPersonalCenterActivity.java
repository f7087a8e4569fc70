/*
 * Shows the signed-in user's personal center: a header with avatar, name and summary, a five-tab
 * bar with counts, and a pager holding five fragments. onSuccess() measures the screen, sizes the
 * tab indicator, builds the fragments and requests user info under the tag "userinfo". The
 * response lands in onSuccess(String, Object), which stores the bean and calls onFailure() to bind
 * the header and attach the pager adapter. Tab taps go through selectTab, which slides the
 * indicator from currentTab to the new tab. The summaryExpanded flag switches the header between
 * two AbsoluteLayout arrangements, animated by collapseHeader/expandHeader, and onResume reapplies
 * the arrangement that matches the flag.
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.PersonalCenterPagerAdapter;
import com.dratavik.hhmusic.bean.UserInfoBean;
import com.dratavik.hhmusic.fragment.FansFragment;
import com.dratavik.hhmusic.fragment.FriendListFragment;
import com.dratavik.hhmusic.fragment.LeaveMsgFragment;
import com.dratavik.hhmusic.fragment.MyWorksFragment;
import com.dratavik.hhmusic.fragment.CollectFragment;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.DensityUtil;
import com.dratavik.hhmusic.util.ImageLoaderUtil;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class MyPersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView usernameText;

	private RadioButton worksRadio;
	private RadioButton fansRadio;
	private RadioButton attentionRadio;
	private RadioButton newsRadio;
	private RadioButton collectRadio;

	private TextView worksCountText;
	private TextView fansCountText;
	private TextView attentionCountText;
	private TextView newsCountText;
	private TextView collectCountText;
	private MyViewPager viewPager;

	// 滑块视图
	private View slidesView;

	private ImageView headerImage;
	private LinearLayout topHeaderLayout;
	private ImageView summaryImage;
	private TextView summaryText;
	private LinearLayout summaryLayout;

	private PersonalCenterPagerAdapter fragmentAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	// 总宽度
	private int displayWidth;
	// 选项卡的宽度
	private int tabWidth;
	// 当前选项卡的位置
	private int currentTab;
	/**
	 * Set to true by collapseHeader and to false by expandHeader; the summary tap in onClick and
	 * onResume both read it to choose what to do next.
	 */
	private boolean summaryExpanded;

	/**
	 * Stays null until the "userinfo" response arrives; onFailure skips all header binding while
	 * it is null, and it is passed as-is to the edit screen.
	 */
	private UserInfoBean userInfo;

	/**
	 * Created in onSuccess() and reused by onActivityResult to fetch the user info again after an
	 * edit.
	 */
	private ApiClient netRequest;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mypersonalcenter);
		usernameText = (TextView) findViewById(R.id.tv_username);
		worksRadio = (RadioButton) findViewById(R.id.rb_nav_works);
		fansRadio = (RadioButton) findViewById(R.id.rb_nav_fans);
		attentionRadio = (RadioButton) findViewById(R.id.rb_nav_attention);
		newsRadio = (RadioButton) findViewById(R.id.rb_nav_news);
		collectRadio = (RadioButton) findViewById(R.id.rb_nav_collect);

		worksCountText = (TextView) findViewById(R.id.tv_nav_works);
		fansCountText = (TextView) findViewById(R.id.tv_nav_fans);
		attentionCountText = (TextView) findViewById(R.id.tv_nav_attention);
		newsCountText = (TextView) findViewById(R.id.tv_nav_news);
		collectCountText = (TextView) findViewById(R.id.tv_nav_collect);
		slidesView = findViewById(R.id.slides_view);

		viewPager = (MyViewPager) findViewById(R.id.activity_viewpager);
		viewPager.setTouchIntercept(false);

		headerImage = (ImageView) findViewById(R.id.iv_header);
		topHeaderLayout = (LinearLayout) findViewById(R.id.ll_topview_header);
		summaryImage = (ImageView) findViewById(R.id.iv_summary);
		summaryText = (TextView) findViewById(R.id.tv_summary);
		summaryLayout = (LinearLayout) findViewById(R.id.ll_summary);
	}

	@Override
	public void onSuccess() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		// The five tabs share the display width minus a 10dp margin, and integer division drops
		// any remainder; e.g. 1080 px with a 30 px margin gives (1080 - 30) / 5 = 210 px per tab.
		tabWidth = (displayWidth - DensityUtil.dip2px(this, 10f)) / 5;
		// The indicator is given exactly one tab's width, so slideIndicator can reach tab n by
		// moving it tabWidth * n pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabWidth, FrameLayout.LayoutParams.MATCH_PARENT);
		slidesView.setLayoutParams(params);
		// List order fixes the page indices 0 to 4 that onClick and selectTab use, so a reorder
		// here must also change those switches.
		fragments.add(new MyWorksFragment());
		fragments.add(new FansFragment());
		fragments.add(new FriendListFragment());
		fragments.add(new LeaveMsgFragment());
		fragments.add(new CollectFragment());
		fragmentAdapter = new PersonalCenterPagerAdapter(getSupportFragmentManager(), fragments);
		netRequest = new ApiClient(this, this);
		// The user id comes from preferences, with an empty default; the tag must match the one
		// checked in onSuccess(String, Object).
		netRequest.getUserInfo(PrefsUtil.getString("userid", ""), "userinfo");
		// currentTab is still 0 here, so this checks the first radio and plays a zero-length slide
		// from 0 to 0.
		selectTab(0);
	}

	@Override
	public void onFailure() {
		// Also called from onSuccess(String, Object) once user info arrives, so the header is
		// rebound on every response. The adapter is set only once: setting it again would jump the
		// pager back to page 0 while the tab bar stays on the current tab.
		if (viewPager.getAdapter() == null) {
			viewPager.setAdapter(fragmentAdapter);
		}
		if (userInfo != null) {
			usernameText.setText(userInfo.getUsername());
			// Appending "" turns each count into a String, so a numeric count is shown as text
			// instead of going to the setText overload that takes a resource id.
			worksCountText.setText(userInfo.getSongc() + "");
			fansCountText.setText(userInfo.getFansc() + "");
			attentionCountText.setText(userInfo.getAttentionc() + "");
			newsCountText.setText(userInfo.getMsgc() + "");
			collectCountText.setText(userInfo.getFavc() + "");
			summaryText.setText(userInfo.getSummary());
			ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(headerImage, userInfo.getAvator(), R.drawable.personalcenter_topview_default_head);
		}
	}

	@Override
	public void onFinish() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		findViewById(R.id.ll_nav_works).setOnClickListener(this);
		findViewById(R.id.ll_nav_fans).setOnClickListener(this);
		findViewById(R.id.ll_nav_attention).setOnClickListener(this);
		findViewById(R.id.ll_nav_news).setOnClickListener(this);
		findViewById(R.id.ll_nav_collect).setOnClickListener(this);
		findViewById(R.id.iv_summary).setOnClickListener(this);
		headerImage.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			finish();
			break;
		
		case R.id.iv_header:
			// Request code 1 is the one onActivityResult checks before reloading the user info.
			HHApplication.picturePath="";
			Intent intent = new Intent(this, ModifyPersonalInfoActivity.class);
			intent.putExtra("userinfo", userInfo);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_summary:
			// summaryExpanded is true once the header has been collapsed, so a tap then expands
			// it, and otherwise collapses it.
			if (summaryExpanded) {
				// 扩展式头布局
				expandHeader();
			} else {
				// 收缩式头布局
				collapseHeader();
			}
			break;
		case R.id.ll_nav_works:
			// Each tab moves the pager and then calls selectTab, so the page, the radio state and
			// the indicator change together.
			viewPager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.ll_nav_fans:
			viewPager.setCurrentItem(1);
			selectTab(1);
			break;
		case R.id.ll_nav_attention:
			viewPager.setCurrentItem(2);
			selectTab(2);
			break;
		case R.id.ll_nav_news:
			viewPager.setCurrentItem(3);
			selectTab(3);
			break;
		case R.id.ll_nav_collect:
			viewPager.setCurrentItem(4);
			selectTab(4);
			break;
		}
	}

	void selectTab(int position) {
		// 切换动画
		slideIndicator(currentTab, position);
		// A position outside 0 to 4 still moves the indicator but leaves every radio unchanged.
		switch (position) {
		case 0:
			worksRadio.setChecked(true);
			fansRadio.setChecked(false);
			attentionRadio.setChecked(false);
			newsRadio.setChecked(false);
			collectRadio.setChecked(false);
			break;
		case 1:
			worksRadio.setChecked(false);
			fansRadio.setChecked(true);
			attentionRadio.setChecked(false);
			newsRadio.setChecked(false);
			collectRadio.setChecked(false);
			break;
		case 2:
			worksRadio.setChecked(false);
			fansRadio.setChecked(false);
			attentionRadio.setChecked(true);
			newsRadio.setChecked(false);
			collectRadio.setChecked(false);
			break;
		case 3:
			worksRadio.setChecked(false);
			fansRadio.setChecked(false);
			attentionRadio.setChecked(false);
			newsRadio.setChecked(true);
			collectRadio.setChecked(false);
			break;
		case 4:
			worksRadio.setChecked(false);
			fansRadio.setChecked(false);
			attentionRadio.setChecked(false);
			newsRadio.setChecked(false);
			collectRadio.setChecked(true);
			break;
		}
	}

	/**
	 * 平移动画
	 */
	public void slideIndicator(int previous, int current) {
		// The indicator's real layout position never moves; only the fill-after transform does, so
		// each slide starts from the previous tab's offset. E.g. with tabWidth 210, going from tab
		// 1 to tab 3 animates x from 210 to 630.
		int fromX = tabWidth * previous;
		int toX = tabWidth * current;
		TranslateAnimation mTabLineAnim = new TranslateAnimation(fromX, toX, 0,
				0);
		mTabLineAnim.setDuration(200);
		// Fill-after keeps the indicator at toX after the 200 ms slide instead of snapping back to
		// x = 0.
		mTabLineAnim.setFillAfter(true);
		slidesView.setAnimation(mTabLineAnim);
		slidesView.startAnimation(mTabLineAnim);
		currentTab = current;
	}

	/**
	 * 收缩式的头布局
	 */
	public void collapseHeader() {
		findViewById(R.id.titlebar_back_view).setVisibility(View.GONE);
		// The header slides left by half the parent's width, and the summary image and panel slide
		// left by two thirds; both offsets are fractions of the parent, not of each view.
		TranslateAnimation mHeader = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		TranslateAnimation mSummaryImageAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -0.66666f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		mHeader.setDuration(200);
		mHeader.setFillAfter(true);
		mSummaryImageAnim.setDuration(200);
		mSummaryImageAnim.setFillAfter(true);
		topHeaderLayout.setAnimation(mHeader);
		// The image and the panel share one animation object, so they move in lockstep.
		summaryImage.setAnimation(mSummaryImageAnim);
		summaryLayout.setAnimation(mSummaryImageAnim);
		topHeaderLayout.startAnimation(mHeader);
		summaryImage.startAnimation(mSummaryImageAnim);
		summaryLayout.startAnimation(mSummaryImageAnim);
		// The flag flips as soon as the animation starts, so a second tap within the 200 ms starts
		// the reverse animation.
		summaryExpanded = true;
		mHeader.setAnimationListener(new HeaderCollapseListener(this));
		mSummaryImageAnim.setAnimationListener(new SummaryCollapseListener(this));
	}

	/**
	 * 扩展式的头布局
	 */
	public void expandHeader() {
		// Mirror of collapseHeader: the same fractions, to the right, starting from the collapsed
		// positions.
		TranslateAnimation mHeader = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		TranslateAnimation mSummaryImageAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.66666f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		mHeader.setDuration(200);
		mHeader.setFillAfter(true);
		mSummaryImageAnim.setDuration(200);
		mSummaryImageAnim.setFillAfter(true);
		topHeaderLayout.setAnimation(mHeader);
		summaryImage.setAnimation(mSummaryImageAnim);
		summaryLayout.setAnimation(mSummaryImageAnim);
		topHeaderLayout.startAnimation(mHeader);
		summaryImage.startAnimation(mSummaryImageAnim);
		summaryLayout.startAnimation(mSummaryImageAnim);
		summaryExpanded = false;
		mHeader.setAnimationListener(new HeaderExpandListener(this));
		mSummaryImageAnim.setAnimationListener(new SummaryExpandListener(this));
	}

	/**
	 * 扩展式的布局
	 */
	final void layoutExpanded() {
		// Clearing the fill-after transforms first means the new layout params alone decide where
		// each view rests.
		topHeaderLayout.clearAnimation();
		summaryImage.clearAnimation();
		summaryLayout.clearAnimation();
		// Centres the 160dp header: with a 1080 px display and 160dp = 480 px, x = (1080 - 480) /
		// 2 = 300.
		AbsoluteLayout.LayoutParams mTopParams = new AbsoluteLayout.LayoutParams(DensityUtil.dip2px(this, 160f), AbsoluteLayout.LayoutParams.WRAP_CONTENT, (displayWidth - DensityUtil.dip2px(this, 160f)) / 2, 0);
		topHeaderLayout.setLayoutParams(mTopParams);
		// Puts the 32dp summary tab flush against the right edge, 45dp from the top, with the
		// summary panel starting at x = displayWidth, just past the right edge.
		AbsoluteLayout.LayoutParams mSummaryImageParams = new AbsoluteLayout.LayoutParams(DensityUtil.dip2px(this, 32f), DensityUtil.dip2px(this, 76f), displayWidth - DensityUtil.dip2px(this, 32f), DensityUtil.dip2px(this, 45f));
		summaryImage.setLayoutParams(mSummaryImageParams);
		AbsoluteLayout.LayoutParams mSummaryLayoutParams = new AbsoluteLayout.LayoutParams(displayWidth * 2 / 3, AbsoluteLayout.LayoutParams.WRAP_CONTENT, displayWidth, 0);
		summaryLayout.setLayoutParams(mSummaryLayoutParams);
		// Brings back the back button that collapseHeader hid.
		findViewById(R.id.titlebar_back_view).setVisibility(View.VISIBLE);
	}

	/**
	 * 收缩式的布局
	 */
	final void layoutCollapsed() {
		topHeaderLayout.clearAnimation();
		summaryImage.clearAnimation();
		summaryLayout.clearAnimation();
		// If the parent spans the display, these positions match where collapseHeader's animation
		// ends; e.g. at 1080 px the header goes from 300 to 300 - 540 = -240 = -480 / 2.
		AbsoluteLayout.LayoutParams mTopParams = new AbsoluteLayout.LayoutParams(DensityUtil.dip2px(this, 160f), AbsoluteLayout.LayoutParams.WRAP_CONTENT, -DensityUtil.dip2px(this, 160f) / 2, 0);
		topHeaderLayout.setLayoutParams(mTopParams);
		// Summary image: 1080 - 96 = 984 in the expanded layout, minus 2/3 of 1080 (720), gives
		// 264 = 1080 / 3 - 96, which is the x computed here.
		AbsoluteLayout.LayoutParams mSummaryImageParams = new AbsoluteLayout.LayoutParams(DensityUtil.dip2px(this, 32f), DensityUtil.dip2px(this, 76f), displayWidth * 1 / 3 - DensityUtil.dip2px(this, 32f), DensityUtil.dip2px(this, 45f));
		summaryImage.setLayoutParams(mSummaryImageParams);
		// The two-thirds-wide panel starts at one third of the width, so it fills up to the right
		// edge (x 360, width 720 at 1080 px).
		AbsoluteLayout.LayoutParams mSummaryLayoutParams = new AbsoluteLayout.LayoutParams(displayWidth * 2 / 3, AbsoluteLayout.LayoutParams.WRAP_CONTENT, displayWidth * 1 / 3, 0);
		summaryLayout.setLayoutParams(mSummaryLayoutParams);
	}

	@Override
	public void onSuccess(String method, Object object) {
		super.onSuccess(method, object);
		// Only the "userinfo" tag is handled, and the object is cast to UserInfoBean without a
		// check.
		if ("userinfo".equals(method)) {
			userInfo = (UserInfoBean) object;
			onFailure();
		}
	}

	@Override
	public void onStart(String method, Object object) {
		super.onStart(method, object);
		// Every request shows the loading indicator here, and the matching onFinish(String,
		// Object) dismisses it.
		showLoading();
	}

	@Override
	public void onFinish(String method, Object object) {
		super.onFinish(method, object);
		dismissLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the flag is true after a collapse, true maps to the collapsed layout and false,
		// the initial value, maps to the expanded one.
		if (summaryExpanded) {
			layoutCollapsed();
		} else {
			layoutExpanded();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the request-code-1 edit screen triggers a reload, and the returned
		// Intent is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			netRequest.getUserInfo(PrefsUtil.getString("userid", ""), "userinfo");
		}
	}

}
