/*
 * Lists the fans of a user in pages and lets the viewer follow or unfollow each one. The user
 * comes from the "userid" argument set by newInstance, or else from the stored preference.
 * Requests from initData, the load-more listener and a local broadcast receiver all use offset. A
 * reply that arrives while offset is 0 replaces the list; any other reply appends. Follow toggles
 * record the row in position, and that row's flag is flipped on success.
 */
package com.dratavik.hhmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavik.hhmusic.adapter.FriendsAdapter;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class FansFragment extends BaseFragment {

    PullRefreshAndLoadMoreListView listView;
    FriendsAdapter adapter;
    List<RelevantFriendsBean> friends;
    ApiClient api;
    /**
     * Start of the next page; 0 marks a fresh load whose reply replaces friends.
     */
    int offset;
    int pageSize;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Row of the pending follow or unfollow, set by FansAttentionListener; -1 means none.
     */
    int position;
    /**
     * Read by the load-more listener and the receiver, so it is set in initData before either can
     * send.
     */
    String userId;

    public FansFragment() {
        friends = new ArrayList<RelevantFriendsBean>();
        offset = 0;
        pageSize = 10;
        position = -1;
    }

    public static FansFragment newInstance(String userid) {
        FansFragment f = new FansFragment();
        Bundle arg = new Bundle();
        // Stored as Serializable, but initData reads it back with getString, which works because
        // the value is a String.
        arg.putSerializable("userid", userid);
        f.setArguments(arg);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personalcenter_fans, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullRefreshAndLoadMoreListView) getView().findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        adapter = new FriendsAdapter(getActivity(), friends);
        api = new ApiClient(getActivity(), this);
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
        }
        // Falls back to the "userid" preference, or "" if that is absent.
        if (userId == null) {
            userId = PrefsUtil.getString("userid", "");
        }
        // Reset so the reply clears rows left from an earlier view of this fragment instance.
        offset = 0;
        api.getFansList(userId, offset, pageSize, "MyFansList");
    }

    @Override
    public void bindAdapter() {
        listView.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        listView.setOnRefreshListener(new FansRefreshListener(this));
        listView.setOnLoadMoreListener(new FansLoadMoreListener(this));
        listView.setOnItemClickListener(new FansItemClickListener(this));
        adapter.setSwipeMenuListener(new FansAttentionListener(this));
    }

    @Override
    public void onSuccess(String method, Object object) {
        super.onSuccess(method, object);
        if ("MyFansList".equals(method)) {
            List<RelevantFriendsBean> tmp = (List<RelevantFriendsBean>) object;
            if (tmp != null) {
                // Example with pageSize 10: the first reply at offset 0 clears the list, adds 10
                // rows and sets offset to 10. Load-more then sends 10, its reply appends, and
                // offset becomes 20. A broadcast resets offset to 0, and the next reply replaces
                // all rows.
                if (offset == 0) {
                    friends.clear();
                }
                offset += pageSize;
                friends.addAll(tmp);

                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
        } else if ("requestAttentionUser".equals(method)) {
            // Skips the update when no row was recorded or the list has since shrunk below
            // position.
            if (position >= 0 && position < friends.size()) {
                friends.get(position).setAttention(true);
            }
            adapter.notifyDataSetChanged();
        } else if ("requestCancleAttentionUser".equals(method)) {
            if (position >= 0 && position < friends.size()) {
                friends.get(position).setAttention(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart(String method, Object object) {
        super.onStart(method, object);
        // Only follow toggles show the loading dialog.
        if ("requestAttentionUser".equals(method) || "requestCancleAttentionUser".equals(method)) {
            showLoading();
        }
    }

    @Override
    public void onFinish(String method, Object object) {
        super.onFinish(method, object);
        // Called after every request, even list loads that did not show the dialog.
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dratavik.hhmusic.action.ACTION_REFRUSH_RELATIONLIST_TASK");
        // This runs again each time the view is rebuilt; the previous receiver goes first.
        broadcastManager.unregisterReceiver(receiver);
        receiver = new FansRelationReceiver(this);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        try {
            // Dropped here so broadcasts stop reaching this fragment after it is destroyed.
            broadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
            // the receiver may not have been registered
        }
        super.onDestroy();
    }

}
