/*
 * Builds the side menu, shows the app's version name and routes item taps. Every tap is first
 * forwarded by view id to the host activity, which must implement OnMenuItemClickListener. The
 * fragment itself then opens the invite or update screen or clears the cache, and leaves the
 * remaining items to the host alone.
 */
package com.dratavik.hhmusic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.activity.InviteFriends;
import com.dratavik.hhmusic.activity.MoreCheckUpdateActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.util.FileUtil;

@SuppressLint("NewApi")
public class SlideMenuFragment extends Fragment implements android.view.View.OnClickListener {


    OnMenuItemClickListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnMenuItemClickListener.
        listener = (OnMenuItemClickListener) activity;
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     * @throws PackageManager.NameNotFoundException
     */
    private String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getActivity().getPackageManager();

        // Flags 0 asks for no optional package details; only versionName is read.
        PackageInfo packageInfo = packageManager.getPackageInfo(
                getActivity().getPackageName(), 0);
        return packageInfo.versionName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_menu, container, false);
        TextView tv_backhome = (TextView) view
                .findViewById(R.id.tv_slidemenu_backhome);
        TextView tv_invite = (TextView) view
                .findViewById(R.id.tv_slidemenu_invite);
        TextView tv_feedback = (TextView) view
                .findViewById(R.id.tv_slidemenu_feedback);
        TextView tv_update = (TextView) view
                .findViewById(R.id.tv_slidemenu_update);
        TextView tv_clearcache = (TextView) view
                .findViewById(R.id.tv_slidemenu_clearcache);
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_slidemenu_exit);
        TextView tv_version = (TextView) view
                .findViewById(R.id.tv_slidemenu_version);

        // If the package lookup fails, the version text keeps its layout value and the error is
        // only printed.
        try {
            tv_version.setText("V"+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_backhome.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_clearcache.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // The host hears every tap, including those handled below, before this fragment acts on
        // it.
        listener.onMenuItemClick(v.getId());

        switch (v.getId()) {
            case R.id.tv_slidemenu_invite:
                Intent intent = new Intent(getActivity(), InviteFriends.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_slidemenu_update:

                Intent intentUpdate = new Intent(getActivity(), MoreCheckUpdateActivity.class);
                getActivity().startActivity(intentUpdate);

                break;
            case R.id.tv_slidemenu_clearcache:
                FileUtil.clearCache();
                Toast.makeText(getActivity(), "清除成功", 2000).show();
                break;
            // Back home, feedback and exit have no local action; only the host handles them.
            default:
                break;
        }
    }

    /**
     * Receives the resource id of the tapped menu view.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int itemId);
    }

}
