/*
 * Shows a paged, read-only list of one user's works, for the id passed to newInstance or, without
 * one, the "userid" value from PrefsUtil. It follows the same BaseFragment hook order as
 * MyWorksFragment but has no deletion and loads 10 items per page. A page that arrives while
 * offset is 0 replaces the list instead of extending it.
 */
package com.dratavik.hhmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavik.hhmusic.adapter.WorksListAdapter;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.WorksBean;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class WorksListFragment extends BaseFragment {
    PullRefreshAndLoadMoreListView listView;
    List<WorksBean> works = new ArrayList<WorksBean>();
    int offset = 0;
    int pageSize = 10;
    WorksListAdapter adapter;
    ApiClient requester;
    String userId;

    /**
     * putSerializable stores the String, which onSuccess() reads back with getString.
     */
    public static WorksListFragment newInstance(String userId) {
        WorksListFragment fragment = new WorksListFragment();
        Bundle args = new Bundle();
        args.putSerializable("userid", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personalcenter_works, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullRefreshAndLoadMoreListView) getView().findViewById(R.id.listview);
    }


    @Override
    public void onSuccess() {
        // A passed id wins; PrefsUtil's "userid" value is used only when none was given.
        if(getArguments()!=null){
            userId = getArguments().getString("userid");
        }

        if(userId==null){
            userId = PrefsUtil.getString("userid", "");
        }

        if (userId == null) {
            userId = PrefsUtil.getString("userid", "");
        }
        adapter = new WorksListAdapter(getActivity(), works);
        requester = new ApiClient(getActivity(), this);
        requester.getWorksList(userId, offset, pageSize, "MyWorksList");
    }

    @Override
    public void onFailure() {
        listView.setAdapter(adapter);
    }

    @Override
    public void onFinish() {
        listView.setOnRefreshListener(new WorksListRefreshListener(this));
        listView.setOnLoadMoreListener(new WorksListLoadMoreListener(this));
        listView.setOnItemClickListener(new WorksListItemClickListener(this));
    }

    @Override
    public void onSuccess(String tag, Object object) {
        super.onSuccess(tag, object);
        if ("MyWorksList".equals(tag)) {
            List<WorksBean> w = (List<WorksBean>) object;
            if (w != null) {
                // A page received at offset 0 replaces the current rows instead of adding to them.
                if (offset == 0) {
                    works.clear();
                }
                // offset moves by pageSize whatever the page holds, from 0 to 10 after the first
                // page.
                offset += pageSize;
                works.addAll(w);
                adapter.notifyDataSetChanged();
            }
            // Called even for a null result, so the load-more state always resets.
            listView.onLoadMoreComplete();
        }
    }


}
