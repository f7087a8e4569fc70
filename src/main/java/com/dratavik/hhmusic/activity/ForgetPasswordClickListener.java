/*
 * Sends the login screen to RegisterActivity marked with the forgetPsw extra;
 * RegisterClickListener opens the same activity marked forRegister instead.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent toRegisterView = new Intent(activity, RegisterActivity.class);
        toRegisterView.putExtra("forgetPsw", "forgetPsw");

        activity.startActivity(toRegisterView);
    }
}
