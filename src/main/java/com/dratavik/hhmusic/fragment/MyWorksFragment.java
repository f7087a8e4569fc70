/*
 * Shows the current user's works as a swipeable, paged list and lets the user delete songs and
 * lyrics from it. Through BaseFragment's hooks, onSuccess() builds the adapter and requests the
 * first page during onCreate, onFailure() binds the adapter and onFinish() installs the listeners.
 * Server responses come back through onSuccess(tag, object): list pages are appended, and delete
 * responses remove the row whose index MyWorksMenuListener stored in selectedPosition.
 */
package com.dratavik.hhmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavik.hhmusic.adapter.WorksAdapter;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.WorksBean;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.view.swipe.util.SwipeMode;

import java.util.ArrayList;
import java.util.List;

public class MyWorksFragment extends BaseFragment {
    PullRefreshAndLoadMoreListView listView;
    List<WorksBean> works = new ArrayList<WorksBean>();
    /**
     * Server index of the next page; it grows by pageSize per page received and shrinks by one per
     * deletion.
     */
    int offset = 0;
    int pageSize = 4;
    WorksAdapter adapter;
    ApiClient requester;
    /**
     * Index into works of the row being deleted; -1 until a delete button is pressed.
     */
    int selectedPosition = -1;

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

        adapter = new WorksAdapter(getActivity(), works);
        requester = new ApiClient(getActivity(), this);
        // The first request always starts at offset 0 with pageSize 4.
        requester.getWorksList(PrefsUtil.getString("userid", ""), offset, pageSize, "MyWorksList");
    }

    @Override
    public void onFailure() {
        listView.setAdapter(adapter);
        adapter.setSwipeMode(SwipeMode.Single);
    }

    @Override
    public void onFinish() {
        listView.setOnRefreshListener(new MyWorksRefreshListener(this));
        listView.setOnLoadMoreListener(new MyWorksLoadMoreListener(this));
        listView.setOnItemClickListener(new MyWorksItemClickListener(this));
        adapter.setSwipeMenuListener(new MyWorksMenuListener(this));
    }

    @Override
    public void onSuccess(String tag, Object object) {
        super.onSuccess(tag, object);
        if ("MyWorksList".equals(tag)) {
            List<WorksBean> w = (List<WorksBean>) object;
            if (w != null) {
                // offset advances by pageSize, not by the number of items received; the first page
                // moves it from 0 to 4.
                offset += pageSize;
                works.addAll(w);
                adapter.notifyDataSetChanged();
            }
            // Runs even for a null result, so the load-more state always resets.
            listView.onLoadMoreComplete();
        } else if ("requestDeleteSong".equals(tag)) {
            // The bounds check skips removal if the stored index no longer fits the list when the
            // response arrives.
            if (selectedPosition >= 0 && selectedPosition < works.size()) {
                adapter.closeItem(selectedPosition);
                works.remove(selectedPosition);
                // The server's list is one shorter too, so the next page starts one earlier.
                offset--;
            }
            adapter.notifyDataSetChanged();
        } else if ("requestDeleteLyric".equals(tag)) {
            if (selectedPosition >= 0 && selectedPosition < works.size()) {
                adapter.closeItem(selectedPosition);
                works.remove(selectedPosition);
                offset--;
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStart(String tag, Object object) {
        super.onStart(tag, object);
        // Only deletions show the loading dialog; page loads do not.
        if ("requestDeleteSong".equals(tag) || "requestDeleteLyric".equals(tag)) {
            showLoading();
        }
    }

    @Override
    public void onFinish(String tag, Object object) {
        super.onFinish(tag, object);
        // Runs for every tag; dismissing with no dialog open does nothing.
        dismissLoadingDialog();
    }


}
