/*
 * Returns the chosen sex as an int "sex" extra with RESULT_OK: 0 from the male row and 1 from the
 * female row. The caller turns the code into display text. Back closes without setting a result,
 * so the caller gets a cancelled result and keeps its current value.
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


public class ModifyUserSexActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modifysex);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setupViews() {
	}

	@Override
	public void setListeners() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		findViewById(R.id.ll_man).setOnClickListener(this);
		findViewById(R.id.ll_woman).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_man:
			saveSex(0);
			break;
		case R.id.ll_woman:
			saveSex(1);
			break;
		case R.id.titlebar_back_view:
			finish();
			break;
		default:
			break;
		}
	}

    // 0 = male, 1 = female
    private void saveSex(int sex) {
        Intent back = new Intent();
        back.putExtra("sex", sex);
        setResult(Activity.RESULT_OK, back);
        finish();
    }
	
}
