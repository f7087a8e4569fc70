/*
 * Base for the app's screens. onCreate registers the activity with AppManager, records the display
 * size in pixels and then calls a fixed chain of hooks that subclasses override. The no-argument
 * onSuccess, onFailure and onFinish are plain setup steps in that chain, not result handlers. The
 * overloads taking a type string and an object are the ResponseListener callbacks for requests.
 * The class also keeps at most one loading dialog and cancels requests in onDestroy.
 */
package com.dratavik.hhmusic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.net.RequestCanceller;
import com.dratavik.hhmusic.net.ResponseListener;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.response.LoadListener;

public abstract class BaseActivity extends FragmentActivity implements
		LoadListener, ResponseListener {

    public int screenWidth;// 手机屏幕的宽度
    public int screenHeight;// 手机屏幕的高度
    protected Handler uiHandler = new UiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Subclasses depend on this order. ChangePasswordActivity creates its ApiClient in
        // onSuccess so it exists before any click, and ChatActivity builds its adapter in
        // onSuccess and attaches it in onFailure.
        initLayout();
        onSuccess();
        loadData();
        initData();
        initExtras();
        onFailure();
        setupViews();
        onFinish();
        setListeners();
    }

    public void loadData() {
    }

    public void initData() {
    }

    public void setupViews() {
    }

    public void setListeners() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected void initExtras() {

    }

    protected void handleMessage(Message msg) {

    }

    @Override
    public void onError(String type, Object obj) {
        // obj + "" turns a null error object into the text "null" instead of failing.
        showToast(obj + "");
    }

    @Override
    public void onSuccess(String type, Object obj) {

    }

    @Override
    public void onStart(String type, Object obj) {

    }

    @Override
    public void onFinish(String type, Object obj) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        com.a.a.b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.a.b.a(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity from onCreate, then cancels requests, all before
        // super.onDestroy().
        AppManager.getAppManager().removeActivity(this);
        cancelRequests();
        super.onDestroy();
    }

    /**
     * Holds the one dialog shown by showLoadingDialog, or null after a successful dismissLoading.
     */
    private Dialog loadingDialog;

    public void showLoading() {
        showLoadingDialog(getString(R.string.text_loading));
    }

    public void showLoadingDialog(String msg) {
        // Dismisses any earlier dialog first so the field never loses track of a dialog still on
        // screen.
        dismissLoading();
        loadingDialog = new AlertDialog.Builder(this).create();
        // AlertDialog builds its own content on first show, so the custom view is set after this
        // call to avoid being replaced.
        loadingDialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.loading_dialog_view, null);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        if (TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(msg);
        }
        loadingDialog.setContentView(view);
        Window window = loadingDialog.getWindow();
        loadingDialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Both sides use the screen width, which gives a square: on a 1080-pixel-wide screen the
        // dialog is 720 by 720.
        wl.height =
                 getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
        wl.width =
                getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
        window.setAttributes(wl);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // Exceptions from dismiss are ignored. If one is thrown, the null assignment is
            // skipped and the field keeps the old dialog.
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
            }
        }
    }

    public abstract void initLayout();

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }

    public void cancelRequests() {
        try {
            // Any exception is swallowed so onDestroy still reaches super.onDestroy().
            new RequestCanceller(this, this, "").execute();
        } catch (Exception e) {
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void navigateTo(Class<?> clazz) {
        Intent it = new Intent(this, clazz);
        startActivity(it);
    }

    /**
     * Logged in means a non-empty "userid" preference. After clearUserId removes it, this returns
     * false.
     */
    public boolean isLoggedIn() {
        String userid = PrefsUtil.getString("userid", "");
        return !TextUtils.isEmpty(userid);
    }

    public void gotoLogin() {
        navigateTo(LoginActivity.class);
    }

    public void clearUserId() {
        PrefsUtil.remove("userid");
    }
}
