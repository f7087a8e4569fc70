/*
 * Opens RegisterActivity from the login screen with the forRegister extra;
 * ForgetPasswordClickListener opens the same activity with forgetPsw instead.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent toRegisterView = new Intent(activity, RegisterActivity.class);
        toRegisterView.putExtra("forRegister", "forRegister");

        activity.startActivity(toRegisterView);
    }
}
