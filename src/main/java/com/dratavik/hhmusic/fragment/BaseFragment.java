/*
 * Base for screens that load data through network callbacks: it fixes the order of setup hooks
 * across the lifecycle, shows a centered loading dialog, reports request errors as toasts and
 * cancels pending requests on detach. onCreate runs the no-argument onSuccess() hook before any
 * view exists. onActivityCreated then runs initViews, initData, initExtra, bindAdapter, onFailure,
 * onFinish and setListeners in that order. Subclasses rely on this, building their adapter in
 * onSuccess() and binding it to a view in onFailure().
 */
package com.dratavik.hhmusic.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.net.RequestCanceller;
import com.dratavik.hhmusic.net.ResponseListener;
import com.dratavik.hhmusic.response.LoadListener;

public abstract class BaseFragment extends Fragment implements LoadListener, ResponseListener {
    private Dialog loadingDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initData();
        initExtra();
        bindAdapter();
        onFailure();
        onFinish();
        setListeners();
    }

    public abstract void initViews();

    public void initData() {
    }

    public void bindAdapter() {
    }

    public void setListeners() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSuccess();
    }

    protected void initExtra() {
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * The toast is shown only while attached; an error arriving after detach is dropped.
     */
    @Override
    public void onError(String tag, Object message) {
        if (null != getActivity())
            showToast(message + "");
    }

    @Override
    public void onSuccess(String tag, Object object) {
    }

    @Override
    public void onStart(String tag, Object object) {
    }

    @Override
    public void onFinish(String tag, Object object) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; messages
     * are passed on to handleMessage(Message).
     */
    protected Handler handler = new BaseFragmentHandler(this);

    @Override
    public void onDetach() {
        cancelRequests();
        super.onDetach();
    }


    public void cancelRequests() {
        // Any failure while creating or running the cancel task is ignored.
        try {
            new RequestCanceller(getActivity(), this, "").execute();
        } catch (Exception e) {
        }
    }

    public void showLoading() {
        showLoadingDialog(getString(R.string.text_loading));
    }

    public void showLoadingDialog(String message) {
        // Dismissing first keeps at most one loading dialog referenced by loadingDialog.
        dismissLoadingDialog();
        loadingDialog = new AlertDialog.Builder(getActivity()).create();
        // Shown before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        loadingDialog.show();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog_view, null);
        TextView tipView = (TextView) view.findViewById(R.id.tipTextView);

        // An empty or null message hides the tip text.
        if (TextUtils.isEmpty(message)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(message);
        }
        loadingDialog.setContentView(view);
        Window window = loadingDialog.getWindow();
        loadingDialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();
        // Both sides use the display width, so the dialog is a square two thirds of it; a
        // 1080-pixel-wide display gives 720 by 720.
        p.height = getActivity().getWindowManager().getDefaultDisplay().getWidth()* 2/3;
        p.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()* 2/3;
        window.setAttributes(p);
        loadingDialog.show();
    }


    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // loadingDialog is cleared only when dismiss succeeds; an exception is swallowed and
            // the reference kept.
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
            }
        }
    }


    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


}
