/*
 * Shows left messages in a plain list and opens a chat for a tapped one. A single request fetches
 * the messages with no paging parameters, and each reply replaces the whole list.
 */
package com.dratavik.hhmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dratavik.hhmusic.adapter.LeaveMsgAdapter;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.LeaveMsg;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class LeaveMsgFragment extends BaseFragment {
	
	ListView listView;
	List<LeaveMsg> leaveMsgs;
	LeaveMsgAdapter adapter;
	int offset;
	int pageSize;
	ApiClient api;
	int position;
	
	public LeaveMsgFragment() {
		leaveMsgs = new ArrayList<LeaveMsg>();
		offset = 0;
		pageSize = 10;
		position = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_personalcenter_news, container, false);
	}

	@Override
	public void initViews() {
		listView = (ListView) getView().findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		adapter = new LeaveMsgAdapter(getActivity(), leaveMsgs);
		api = new ApiClient(getActivity(), this);
		// Sent once per initData (again each time the pager rebuilds the view); each successful
		// reply replaces leaveMsgs.
		api.getLeaveMsgs("requestLeaveMsgs");
	}

	@Override
	public void bindAdapter() {
		// adapter is created in initData, so initData must run before this.
		listView.setAdapter(adapter);
	}
	
	@Override
	public void setListeners() {
		// Taps go to LeaveMsgItemClickListener, which reads leaveMsgs directly from this fragment.
		listView.setOnItemClickListener(new LeaveMsgItemClickListener(this));
	}

	@Override
	public void onSuccess(String method, Object object) {
		super.onSuccess(method, object);
		if ("requestLeaveMsgs".equals(method)) {
			List<LeaveMsg> tmp = (List<LeaveMsg>) object;
			if (tmp != null) {
				offset += pageSize;
				// Clearing before adding keeps a repeated reply from doubling the rows. A null
				// reply leaves the current rows in place.
				leaveMsgs.clear();
				leaveMsgs.addAll(tmp);
				
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStart(String method, Object object) {
		super.onStart(method, object);
	}

	@Override
	public void onFinish(String method, Object object) {
		super.onFinish(method, object);
	}

}
