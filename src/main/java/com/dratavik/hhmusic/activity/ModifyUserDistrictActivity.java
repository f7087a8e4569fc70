/*
 * Lists provinces from R.array.province through CityAdapter, and DistrictItemClickListener handles
 * item taps. When a result with request code 1 comes back carrying "city", onActivityResult copies
 * it into a new result Intent, returns RESULT_OK and closes, so the caller gets the city under the
 * same key.
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dratavik.hhmusic.adapter.CityAdapter;

public class ModifyUserDistrictActivity extends BaseActivity implements View.OnClickListener{
	private ListView listView;
	private CityAdapter adapter;
	String[] provinces;
	String[] cities;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modifydistrict);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		// Both arrays are loaded, but only provinces is handed to the adapter.
		cities = getResources().getStringArray(R.array.city);
		provinces = getResources().getStringArray(R.array.province);

		adapter = new CityAdapter(this, provinces);
	}

	@Override
	public void setupViews() {
		listView.setAdapter(adapter);
	}

	@Override
	public void setListeners() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		
		listView.setOnItemClickListener(new DistrictItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			finish();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass the chosen city back to the caller
        if (requestCode == 1) {
            // A cancelled or empty result keeps this list open so another province can be chosen.
            if (resultCode == RESULT_OK && data != null) {
                String str = data.getStringExtra("city");
                Intent intent = new Intent();
                intent.putExtra("city", str);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
