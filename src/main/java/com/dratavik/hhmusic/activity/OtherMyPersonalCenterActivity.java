/*
 * Shows another user's profile page: it loads that user's info by the "userid" intent extra
 * through ApiClient, fills the header from the "userinfo" response, and lets the viewer follow or
 * unfollow, open a chat, or switch between a works tab and a fans tab that share one fragment
 * container. ApiClient reports requests back through onStart, onSuccess and onFinish, keyed by the
 * tag string passed with each call, so the tags used in the requests and the keys checked in
 * onSuccess must match. Tapping the summary icon slides the header and a summary panel sideways by
 * animation, and afterwards the views are placed with absolute layout params computed from the
 * screen width. Leaving by the back key or the title-bar back view sends a local broadcast before
 * finishing.
 */
package com.dratavik.hhmusic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavik.hhmusic.bean.UserInfoBean;
import com.dratavik.hhmusic.util.DensityUtil;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.fragment.FansFragment;
import com.dratavik.hhmusic.fragment.WorksListFragment;
import com.dratavik.hhmusic.response.ApiClient;

public class OtherMyPersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private ApiClient apiClient;
	/**
	 * Screen width in pixels, measured in initData; both header layout methods place views by it.
	 */
	private int displayWidth;
	/**
	 * Whether the viewer already follows this user. It starts from the "isAttention" intent extra
	 * (false if absent) and changes only in onSuccess after a follow or unfollow request, and it
	 * picks both the button image and which request a tap sends.
	 */
	private boolean isAttention;

	private TextView usernameText;
	private ImageView worksIcon;
	private ImageView fansIcon;
	private TextView worksLabel;
	private TextView fansLabel;
	private TextView worksCount;
	private TextView fansCount;
	private LinearLayout tabLeft;
	private LinearLayout tabRight;
	private boolean summaryExpanded;
	private ImageView headerAvatar;
	private LinearLayout topViewHeader;
	private ImageView summaryIcon;
	private TextView summaryText;
	private LinearLayout summaryLayout;
	/**
	 * Null until the "userinfo" response arrives; onClick ignores every tap while it is null.
	 */
	private UserInfoBean userInfo;
	private ImageView sendMessageButton;
	private ImageView attentionButton;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_otherpersonalcenter);
		usernameText = (TextView) findViewById(R.id.tv_username);
		worksIcon = (ImageView) findViewById(R.id.iv_works);
		fansIcon = (ImageView) findViewById(R.id.iv_fans);
		worksLabel = (TextView) findViewById(R.id.tv_works);
		fansLabel = (TextView) findViewById(R.id.tv_fans);
		worksCount = (TextView) findViewById(R.id.tv_works_count);
		fansCount = (TextView) findViewById(R.id.tv_fans_count);
		headerAvatar = (ImageView) findViewById(R.id.iv_header);
		topViewHeader = (LinearLayout) findViewById(R.id.ll_topview_header);
		summaryIcon = (ImageView) findViewById(R.id.iv_summary);
		summaryText = (TextView) findViewById(R.id.tv_summary);
		summaryLayout = (LinearLayout) findViewById(R.id.ll_summary);
		tabLeft = (LinearLayout) findViewById(R.id.ll_tableft);
		tabRight = (LinearLayout) findViewById(R.id.ll_tabright);
		sendMessageButton = (ImageView) findViewById(R.id.iv_sendmessage);
		attentionButton = (ImageView) findViewById(R.id.iv_attentionopertion);
	}

	@Override
	public void initData() {
		isAttention = getIntent().getBooleanExtra("isAttention", false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		apiClient = new ApiClient(this, this);
		// The response comes back in onSuccess under the "userinfo" key, which stores it and calls
		// updateView.
		apiClient.getUserInfo(getIntent().getStringExtra("userid"), "userinfo");

		// The works tab is shown and highlighted first; showTabFragment takes the tab's view id
		// while switchTab takes an index, 0 for works.
		showTabFragment(R.id.ll_tableft);
		switchTab(0);
	}

	public void updateView() {
		if (userInfo != null) {
			usernameText.setText(userInfo.getUsername());
			summaryText.setText(userInfo.getSummary());
			// Concatenation makes the counts strings, so if a count is an int it is not passed
			// bare to setText(int), which would treat it as a resource id.
			worksCount.setText(userInfo.getSongc() + "");
			fansCount.setText(userInfo.getFansc() + "");
			ImageLoader.getInstance(getApplicationContext()).displayImage(headerAvatar,
							userInfo.getAvator(),
							R.drawable.personalcenter_topview_default_head);
			// The cancel image shows while following and the follow image otherwise; onSuccess
			// repeats the same choice after each follow change.
			if (isAttention) {
				attentionButton.setImageResource(R.drawable.otherpersonalcenter_attentioncancle);
			} else {
				attentionButton.setImageResource(R.drawable.otherpersonalcenter_attention);
			}
		}
	}

	@Override
	public void setListeners() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		findViewById(R.id.ll_tableft).setOnClickListener(this);
		findViewById(R.id.ll_tabright).setOnClickListener(this);
		findViewById(R.id.iv_summary).setOnClickListener(this);
		findViewById(R.id.iv_sendmessage).setOnClickListener(this);
		findViewById(R.id.iv_attentionopertion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Until userInfo is loaded, every click, the title-bar back view included, does nothing.
		if(userInfo!=null){
			switch (v.getId()) {
			case R.id.titlebar_back_view:
				// Same broadcast and finish as the back key in onKeyDown, so both ways out notify
				// local receivers of this action.
				Intent intent = new Intent(
						"com.dratavik.hhmusic.action.ACTION_REFRUSH_RELATIONLIST_TASK");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
				break;
			case R.id.iv_summary: {
				// Toggles the panel: a tap while it shows runs expandHeader to slide it away,
				// otherwise collapseHeader slides it in.
				if (summaryExpanded) {
					expandHeader();
				} else {
					collapseHeader();
				}
			}
				break;
			case R.id.ll_tableft: {
				showTabFragment(v.getId());
				switchTab(0);
			}
				break;
			case R.id.ll_tabright: {
				showTabFragment(v.getId());
				switchTab(1);
			}
				break;
			case R.id.iv_sendmessage:
				if (null != userInfo) {
					Intent chatIntent = new Intent(this, ChatActivity.class);
					chatIntent.putExtra("userid", userInfo.getId());
					chatIntent.putExtra("title", userInfo.getUsername());
					startActivity(chatIntent);
				}
				break;
			case R.id.iv_attentionopertion:
				if(userInfo!=null){
					// The request is chosen from the current state; isAttention and the button
					// image change only later, when onSuccess receives the matching key.
					if(isAttention){
						apiClient.cancelAttentionUser(userInfo.getId(),
								"requestCancleAttentionUser");
					}else{
						apiClient.attentionUser(userInfo.getId(),
								"requestAttentionUser");
					}
				}
				break;
			default:
				break;
			}	
		}
	}

	@SuppressLint("NewApi")
	private void switchTab(int tabID) {
		// Only 0 (works) and 1 (fans) are handled, and any other index leaves the tabs unchanged.
		// The chosen tab gets its background, pressed icon and orange text; the other gets an
		// empty background, its normal icon and white text.
		switch (tabID) {
		case 0: {
			tabLeft.setBackgroundResource(R.drawable.otherpersonalcenter_tab_left_bg);
			tabRight.setBackground(new BitmapDrawable());
			worksIcon.setImageResource(R.drawable.otherpersonalcenter_tab_left_p);
			fansIcon.setImageResource(R.drawable.otherpersonalcenter_tab_right_n);
			worksCount.setTextColor(Color.parseColor("#ff4302"));
			worksLabel.setTextColor(Color.parseColor("#ff4302"));
			fansCount.setTextColor(Color.WHITE);
			fansLabel.setTextColor(Color.WHITE);
		}
			break;

		case 1: {
			tabLeft.setBackground(new BitmapDrawable());
			tabRight.setBackgroundResource(R.drawable.otherpersonalcenter_tab_right_bg);
			worksIcon.setImageResource(R.drawable.otherpersonalcenter_tab_left_icon_n);
			fansIcon.setImageResource(R.drawable.otherpersonalcenter_tab_right_p);
			fansCount.setTextColor(Color.parseColor("#ff4302"));
			fansLabel.setTextColor(Color.parseColor("#ff4302"));
			worksCount.setTextColor(Color.WHITE);
			worksLabel.setTextColor(Color.WHITE);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs while the summary is hidden. It sets summaryExpanded to true, so true means the summary panel
	 * is showing. onClick and onResume both read the flag that way.
	 */
	public void collapseHeader() {
		findViewById(R.id.titlebar_back_view).setVisibility(View.GONE);
		// Moves the header left by half the parent width and the summary icon and panel left by
		// two thirds. If the parent is 1080px wide and the header 480px, the header goes from x
		// 300 to -240 and the panel from x 1080 to 360, the same spots applyCollapsedLayout sets.
		TranslateAnimation topViewAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				-1 / 2f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);

		TranslateAnimation summaryAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				-0.66666f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		topViewAnimation.setDuration(200);
		// setFillAfter keeps each view drawn at its end position after the 200 ms run while its
		// layout params still hold the old position; the layout methods clear the animations and
		// move the params there.
		topViewAnimation.setFillAfter(true);
		summaryAnimation.setDuration(200);
		summaryAnimation.setFillAfter(true);
		topViewHeader.setAnimation(topViewAnimation);
		summaryIcon.setAnimation(summaryAnimation);
		// One animation object drives both the icon and the panel, so they move in step and one
		// end listener covers both.
		summaryLayout.setAnimation(summaryAnimation);
		topViewHeader.startAnimation(topViewAnimation);
		summaryIcon.startAnimation(summaryAnimation);
		summaryLayout.startAnimation(summaryAnimation);
		summaryExpanded = true;
		// Each animation gets an end listener built with this activity; startAnimation only
		// schedules the run for the next frame, so attaching the listener here still precedes the
		// start.
		topViewAnimation
				.setAnimationListener(new CollapseHeaderEndListener(this));
		summaryAnimation
				.setAnimationListener(new CollapseSummaryEndListener(this));
	}

	/**
	 * The exact reverse of collapseHeader, using the same offsets. It sets summaryExpanded back to false.
	 */
	public void expandHeader() {
		TranslateAnimation topViewAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				1 / 2f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		TranslateAnimation summaryAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0.66666f, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		topViewAnimation.setDuration(200);
		topViewAnimation.setFillAfter(true);
		summaryAnimation.setDuration(200);
		summaryAnimation.setFillAfter(true);
		topViewHeader.setAnimation(topViewAnimation);
		summaryIcon.setAnimation(summaryAnimation);
		summaryLayout.setAnimation(summaryAnimation);
		topViewHeader.startAnimation(topViewAnimation);
		summaryIcon.startAnimation(summaryAnimation);
		summaryLayout.startAnimation(summaryAnimation);
		summaryExpanded = false;
		topViewAnimation.setAnimationListener(new ExpandHeaderEndListener(this));
		summaryAnimation
				.setAnimationListener(new ExpandSummaryEndListener(this));
	}

	/**
	 * Puts the views at their summary-hidden spots: the header centred, the summary icon at the
	 * right edge, the panel just off-screen to the right. Clearing the animations first drops the
	 * filled-after transform so it is not drawn on top of the new params. With displayWidth 1080
	 * and dip2px(160) giving 480, the header x is (1080-480)/2 = 300, a 96px icon goes to x 984
	 * and the 720px panel to x 1080.
	 */
	final void applyExpandedLayout() {
		topViewHeader.clearAnimation();
		summaryIcon.clearAnimation();
		summaryLayout.clearAnimation();
		AbsoluteLayout.LayoutParams topViewLayoutParams = new AbsoluteLayout.LayoutParams(
				DensityUtil.dip2px(this, 160),
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(displayWidth - DensityUtil.dip2px(this, 160)) / 2,
				0);
		topViewHeader.setLayoutParams(topViewLayoutParams);
		AbsoluteLayout.LayoutParams summaryIconLayoutParams = new AbsoluteLayout.LayoutParams(
				DensityUtil.dip2px(this, 32),
				DensityUtil.dip2px(this, 76),
				displayWidth
						- DensityUtil.dip2px(this, 32),
						DensityUtil.dip2px(this, 45));
		summaryIcon.setLayoutParams(summaryIconLayoutParams);
		AbsoluteLayout.LayoutParams summaryLayoutParams = new AbsoluteLayout.LayoutParams(
				displayWidth * 2 / 3,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, displayWidth, 0);
		summaryLayout.setLayoutParams(summaryLayoutParams);
		// The back view hidden in collapseHeader becomes visible again only here.
		findViewById(R.id.titlebar_back_view).setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the views where collapseHeader's animation ends: the header half off the left edge, the
	 * panel filling the right two thirds with its icon just left of it. With displayWidth 1080 and
	 * dip2px(160) giving 480, the header x is -240, the panel x 360 with width 720, and a 96px
	 * icon x 264. The back view is left hidden.
	 */
	final void applyCollapsedLayout() {
		topViewHeader.clearAnimation();
		summaryIcon.clearAnimation();
		summaryLayout.clearAnimation();
		AbsoluteLayout.LayoutParams topViewLayoutParams = new AbsoluteLayout.LayoutParams(
				DensityUtil.dip2px(this, 160),
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, -DensityUtil.dip2px(this, 160) / 2, 0);
		topViewHeader.setLayoutParams(topViewLayoutParams);
		AbsoluteLayout.LayoutParams summaryIconLayoutParams = new AbsoluteLayout.LayoutParams(
				DensityUtil.dip2px(this, 32),
				DensityUtil.dip2px(this, 76),
				displayWidth * 1 / 3
						- DensityUtil.dip2px(this, 32),
						DensityUtil.dip2px(this, 45));
		summaryIcon.setLayoutParams(summaryIconLayoutParams);
		AbsoluteLayout.LayoutParams summaryLayoutParams = new AbsoluteLayout.LayoutParams(
				displayWidth * 2 / 3,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				displayWidth * 1 / 3, 0);
		summaryLayout.setLayoutParams(summaryLayoutParams);
	}

	@Override
	public void onSuccess(String key, Object response) {
		super.onSuccess(key, response);
		// Keys are the tag strings passed to the ApiClient calls; any other key is handled only by
		// the base class.
		if ("userinfo".equals(key)) {
			userInfo = (UserInfoBean) response;
			updateView();
		} else if("requestAttentionUser".equals(key)){
			isAttention = true;
			attentionButton.setImageResource(R.drawable.otherpersonalcenter_attentioncancle);
		} else if("requestCancleAttentionUser".equals(key)){
			isAttention = false;
			attentionButton.setImageResource(R.drawable.otherpersonalcenter_attention);
		}
	}

	@Override
	public void onStart(String key, Object response) {
		super.onStart(key, response);
		// Each request shows the loading indicator when it starts, and onFinish dismisses it.
		showLoading();
	}

	@Override
	public void onFinish(String key, Object response) {
		super.onFinish(key, response);
		dismissLoading();
	}

	@Override
	protected void onResume() {
		// View positions come only from the two layout methods, so each resume sets them again
		// from summaryExpanded and displayWidth.
		super.onResume();
		// restore the header layout that matches the current summary state
		if (summaryExpanded) {
			// On the first resume summaryExpanded is false, so the hidden-summary layout is applied.
			applyCollapsedLayout();
		} else {
			applyExpandedLayout();
		}
	}

	/**
	 * Detaches both tab fragments, then reattaches the chosen one or, if its tag is not in the
	 * manager yet, adds a new instance for the intent's "userid" under that tag. Detaching keeps a
	 * fragment in the manager, so the next switch reattaches it instead of creating another. An id
	 * other than the two tabs leaves the container empty.
	 */
	private synchronized void showTabFragment(int tabID) {
		FragmentManager manager =getSupportFragmentManager();
		WorksListFragment worksFragment = (WorksListFragment) manager.findFragmentByTag("works");
		FansFragment fansFragment = (FansFragment) manager.findFragmentByTag("fans");
		FragmentTransaction transaction =manager.beginTransaction();
		if (worksFragment != null) {
			transaction.detach(worksFragment);
		}
		if (fansFragment != null) {
			transaction.detach(fansFragment);
		}
		switch (tabID) {
		case R.id.ll_tableft: {
			if (worksFragment == null) {
				worksFragment = new WorksListFragment();
				transaction.add(R.id.frament_container, WorksListFragment.newInstance(getIntent().getStringExtra("userid")), "works");
			} else {
				transaction.attach(worksFragment);
			}
			break;
		}
		case R.id.ll_tabright: {
			if (fansFragment == null) {
				fansFragment = new FansFragment();
				transaction.add(R.id.frament_container, FansFragment.newInstance(getIntent().getStringExtra("userid")), "fans");
			} else {
				transaction.attach(fansFragment);
			}
			break;
		}
		}
		// commitAllowingStateLoss lets the transaction run even after the activity state is saved,
		// at the cost of the change being lost if that saved state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			handled = true;
			Intent intent = new Intent(
					"com.dratavik.hhmusic.action.ACTION_REFRUSH_RELATIONLIST_TASK");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		}
			break;
		default:
			break;
		}
		// The back key is consumed after the broadcast and finish; any other key goes to the
		// default handling.
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

}
