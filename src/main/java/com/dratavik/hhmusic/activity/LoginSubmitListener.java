/*
 * Checks the trimmed phone and password inputs before calling apiClient.login with the tag login.
 * The account is checked first; an empty field shakes that input, shows a toast and stops.
 */
package com.dratavik.hhmusic.activity;

import android.text.TextUtils;
import android.view.View;

class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming means input made only of spaces counts as empty.
        String account = activity.phoneInput.getText().toString().trim();
        String psw = activity.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            activity.phoneInput.startAnimation(activity.shakeAnim);
            activity.showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            activity.passwordInput.startAnimation(activity.shakeAnim);
            activity.showToast("请输入密码");
            return;
        }
        else {
            // 执行登陆
            activity.apiClient.login(account, psw, "login");
        }
    }

}
