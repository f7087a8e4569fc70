/*
 * Builds the invite-friends screen: a two-group expandable list of phone contacts and recommended
 * users. initLayout shows a loading dialog and starts a ContactsLoader thread. The no-argument
 * onSuccess requests the recommendation list under "tuijianList". When that answer arrives,
 * initExpandableList builds the FriendsAdapter from contacts and the recommended users and
 * attaches it. loadContactPhoto turns a contact row's photo into a Bitmap, and normalizePhone
 * strips separators and leading prefixes from a number.
 */
package com.dratavik.hhmusic.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.FriendsAdapter;
import com.dratavik.hhmusic.bean.FriendsNoneBean;
import com.dratavik.hhmusic.bean.LianxirenBean;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class InviteFriends extends BaseActivity implements OnClickListener {

	private ApiClient request;
	private List<FriendsNoneBean> noneFriends;

	ArrayList<LianxirenBean> contacts = new ArrayList<LianxirenBean>();

	FriendsAdapter friendsAdapter;

	ExpandableListView expandableListView;

	// 定义一个数组标题
	public String[] groupTitles = { "手机通讯录", "推荐关注" };

	// 定义一个二维数组存储二级菜单
	public String[][] groupChildren = { { "" }, { "" } };

	LoadingDialog contactsLoadingDialog;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_invite_friends);
		contactsLoadingDialog = new LoadingDialog(this, android.R.style.Theme_NoTitleBar,
				"正在载入您的好友，请稍后！");

		showLoadingAndLoad();
		initTopBar();
	}

	// 初始化自定义的菜单列表
	private void initExpandableList() {
		friendsAdapter = new FriendsAdapter(this, contacts, noneFriends);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// ExpandableListView监听内部事件的方法

		expandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

			}
		});

		List<FriendsAdapter.FriendGroup> list = friendsAdapter.getGroups();
		// groupTitles and groupChildren are read pairwise by index, so both arrays need the same
		// length. With two titles and one child per row, the loop appends two groups, each holding
		// a single child, to the adapter's group list.
		for (int i = 0; i < groupTitles.length; i++) {
			FriendsAdapter.FriendGroup group = new FriendsAdapter.FriendGroup();
			group.title = groupTitles[i];
			for (int j = 0; j < groupChildren[i].length; j++) {
				group.children.add(groupChildren[i][j]);
			}
			list.add(group);
		}
		friendsAdapter.setGroups(list); // 将数据传递给外层类的成员变量
		// 使adapter有新的数据源生效
		expandableListView.setAdapter((android.widget.ExpandableListAdapter) friendsAdapter);

		fragmentManager = getFragmentManager();
		// 开启一个事务
		fragmentTransaction = fragmentManager.beginTransaction();

	}

	// 顶部导航栏
	private void initTopBar() {
		ImageView backButton = (ImageView) findViewById(R.id.topbackbar_back_iv);
		TextView titleText = (TextView) findViewById(R.id.topbackbar_headname_tv);
		titleText.setText("邀请好友");
		titleText.setTextColor(Color.parseColor("#ffffff"));
		titleText.setTextSize(23F);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbackbar_back_iv:
			finish();
			break;

		default:
			break;
		}

	}

	// 异步加载数据线程等
	private void showLoadingAndLoad() {
		// 正在加载
		contactsLoadingDialog.show();
		// 开始异步加载手机通讯录联系人线程
		new Thread(new ContactsLoader(this)).start();
	}

	Bitmap loadContactPhoto(Cursor cursor) {
		Bitmap bm = null;
		// photo_id is read from the caller's current cursor row; a null value skips the lookup and
		// returns null.
		String photo_id = cursor.getString(cursor.getColumnIndex("photo_id"));

		if (null != photo_id) {

			// The photo row is looked up in ContactsContract.Data by _id, reading only the data15
			// column, which is then read as a blob.
			Cursor photo_cursor = getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { "data15" }, "_id=" + photo_id, null, null);
			if (photo_cursor.moveToFirst()) {
				byte[] imgBytes = photo_cursor.getBlob(0);
				if (imgBytes != null) {
					bm = BitmapFactory.decodeByteArray(imgBytes, 0,
							imgBytes.length);
					// The photo cursor is closed on both return paths: after decoding, or when
					// there is no row or no bytes.
					photo_cursor.close();
					return bm;
				}
			}
			photo_cursor.close();
		}
		return bm;

	}

	/** 规范化手机号 */
	public static String normalizePhone(String phone) {
		if (null != phone) {
			// Dashes and spaces are removed first, then at most one leading prefix is cut, checked
			// in the order shown. For example "+86 138-1234-5678" becomes "+8613812345678" and
			// then "13812345678". A null phone returns null.
			phone = phone.replaceAll("-", "");
			phone = phone.replaceAll(" ", "");
			if (phone.startsWith("+86")) {
				phone = phone.substring(3);
			} else if (phone.startsWith("86")) {
				phone = phone.substring(2);
			} else if (phone.startsWith("17951")) {
				phone = phone.substring(5);
			} else if (phone.startsWith("12593")) {
				phone = phone.substring(5);
			}
		}
		return phone != null ? phone.trim() : null;
	}

	@Override
	public void onSuccess() {
		request = new ApiClient(this, this);
		// 获取推荐关注
		request.getRecommendList("tuijianList");
	}

	@Override
	public void onSuccess(String key, Object result) {
		super.onSuccess(key, result);
		if ("tuijianList".equals(key)) {
			noneFriends = (List<FriendsNoneBean>) result;
			// 初始化ExpandableListView菜单
			initExpandableList();
		}
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {

	}
}
