/*
 * Lists the viewer's friends four at a time, with a follow toggle on each row. initData, the
 * load-more listener and a local broadcast receiver send list requests from offset. A reply that
 * arrives while offset is 0 replaces the rows; later replies append. Follow and unfollow go
 * through FriendAttentionListener, which records the row in position for onSuccess to update.
 * Unlike FansFragment, the list request takes no user id.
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
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends BaseFragment {
    PullRefreshAndLoadMoreListView listView;
    FriendsAdapter adapter;
    List<RelevantFriendsBean> friends;
    ApiClient api;
    int offset;
    /**
     * Example: successive replies move offset 0, 4, 8. A broadcast resets it to 0, and the next
     * reply clears the list first.
     */
    int pageSize;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * -1 means no row is recorded, and onSuccess then leaves every row alone.
     */
    int position;

    public FriendListFragment() {
        friends = new ArrayList<RelevantFriendsBean>();
        offset = 0;
        pageSize = 4;
        position = -1;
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
        // Sends the current offset, which is 0 only until the first reply or after a broadcast.
        api.getFriendList(offset, pageSize, "requestFriendList");
    }

    @Override
    public void bindAdapter() {
        listView.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        listView.setOnItemClickListener(new FriendListItemClickListener(this));
        listView.setOnRefreshListener(new FriendListRefreshListener(this));
        listView.setOnLoadMoreListener(new FriendListLoadMoreListener(this));
        adapter.setSwipeMenuListener(new FriendAttentionListener(this));
    }

    @Override
    public void onSuccess(String method, Object object) {
        super.onSuccess(method, object);
        if ("requestFriendList".equals(method)) {
            List<RelevantFriendsBean> tmp = (List<RelevantFriendsBean>) object;
            if (tmp != null) {
                if (offset == 0) {
                    friends.clear();
                }
                // Advances by pageSize whatever the reply size, so a 2-row page still moves offset
                // by 4.
                offset += pageSize;
                friends.addAll(tmp);
                adapter.notifyDataSetChanged();
            }
            // Called even for a null reply, so the load-more footer ends either way.
            listView.onLoadMoreComplete();
        } else if ("requestAttentionUser".equals(method)) {
            // Guards against index -1 and against a list that has shrunk since the toggle was
            // sent.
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
        // Only follow toggles show the loading dialog; list loads run without it.
        if ("requestAttentionUser".equals(method) || "requestCancleAttentionUser".equals(method)) {
            showLoading();
        }
    }

    @Override
    public void onFinish(String method, Object object) {
        super.onFinish(method, object);
        // Runs after every request, so a list load also calls it without having shown the dialog.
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
        // This runs again each time the pager rebuilds the view; the previous receiver goes first,
        // or one broadcast would reload the list several times and repeat its rows.
        broadcastManager.unregisterReceiver(receiver);
        receiver = new FriendRelationReceiver(this);
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistered so broadcasts no longer trigger reloads for a destroyed fragment.
            broadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
            // the receiver may not have been registered
        }
        super.onDestroy();
    }

}
