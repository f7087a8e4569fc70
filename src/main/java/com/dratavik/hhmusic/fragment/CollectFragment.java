/*
 * Shows the user's collected works in a paged list. initData asks for the first page, load-more
 * asks for the next page from offset, and each reply appends rows. Swipe deletes and taps go
 * through package-private listener classes that read and write this fragment's fields directly, so
 * those fields act as shared state. Replies are told apart by the tag string given with each
 * request.
 */
package com.dratavik.hhmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavik.hhmusic.adapter.WorksAdapter;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.WorksBean;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.view.swipe.util.SwipeMode;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment{
	PullRefreshAndLoadMoreListView listView;
	List<WorksBean> worksList;
	WorksAdapter adapter;
	/**
	 * Count of rows requested so far. It is sent as the start of the next page and advanced by
	 * pageSize per reply.
	 */
	int offset;
	int pageSize;
	ApiClient api;
	/**
	 * Row targeted by the pending delete, set by CollectDeleteListener; -1 means none.
	 */
	int position;

	public CollectFragment() {
		worksList = new ArrayList<WorksBean>();
		offset = 0;
		pageSize = 10;
		position = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_personalcenter_works, container, false);
	}

	@Override
	public void initViews() {
		listView = (PullRefreshAndLoadMoreListView) getView().findViewById(R.id.listview);
	}
	
	@Override
	public void initData() {
		adapter = new WorksAdapter(getActivity(), worksList);
		api = new ApiClient(getActivity(), this);
		// Starts with offset 0, so the first reply fills an empty list.
		api.getCollectList(offset, pageSize, "MyCollectList");
	}
	
	@Override
	public void bindAdapter() {
		listView.setAdapter(adapter);
		adapter.setSwipeMode(SwipeMode.Single);
	}
	
	@Override
	public void setListeners() {
		listView.setOnRefreshListener(new CollectRefreshListener(this));
		listView.setOnLoadMoreListener(new CollectLoadMoreListener(this));
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		// adapter is created in initData, so initData must run before this.
		adapter.setSwipeMenuListener(new CollectDeleteListener(this));
	}

	@Override
	public void onSuccess(String method, Object object) {
		super.onSuccess(method, object);
		if ("MyCollectList".equals(method)) {
			List<WorksBean> tmp = (List<WorksBean>) object;
			if (tmp != null) {
				// Grows by pageSize, not by tmp.size(): a 7-row reply from offset 10 still moves
				// it to 20.
				offset += pageSize;
				worksList.addAll(tmp);
				adapter.notifyDataSetChanged();
			}
			// Runs even for a null reply, so the load-more footer stops either way.
			listView.onLoadMoreComplete();
		} else if ("requestDeleteSong".equals(method)) {
			// Skips removal when position is -1 or no longer inside the list. Example: with 20
			// rows loaded, deleting row 3 leaves 19 rows and offset 19.
			if (position >= 0 && position < worksList.size()) {
				adapter.closeItem(position);
				worksList.remove(position);
				// The server's list is one shorter too, so the next page starts one earlier.
				offset--;
			}
			adapter.notifyDataSetChanged();
		}else if ("requestDeleteLyric".equals(method)) {
			if (position >= 0 && position < worksList.size()) {
				adapter.closeItem(position);
				worksList.remove(position);
				offset--;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart(String method, Object object) {
		super.onStart(method, object);
		// Only delete requests show the loading dialog; list loads run without it.
		if("requestDeleteSong".equals(method)||"requestDeleteLyric".equals(method)){
			showLoading();
		}
	}

	@Override
	public void onFinish(String method, Object object) {
		super.onFinish(method, object);
		// Dismissed after every request, including list loads that never showed it.
		dismissLoadingDialog();
	}

}
