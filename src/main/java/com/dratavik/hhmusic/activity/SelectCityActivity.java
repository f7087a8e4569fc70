/*
 * Lists the cities of one province, passed as a comma-separated "city" extra, with the "provice"
 * extra as the title. onSuccess builds the adapter and onFailure attaches it, so these hooks must
 * run in that order.
 */
package com.dratavik.hhmusic.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.CityAdapter;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView listView;
	private CityAdapter cityAdapter;
	String[] cities;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modifydistrict);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void onSuccess() {
		String cl = getIntent().getStringExtra("city");
		if (cl != null) {
			// String.split drops trailing empty pieces: "A,B," gives 2 cities, while an empty
			// extra gives one empty entry.
			cities = cl.split(",");
		}
		if (cities == null) {
			cities = new String[]{};
		}
		cityAdapter = new CityAdapter(this, cities);
	}

	@Override
	public void onFailure() {
		listView.setAdapter(cityAdapter);
		((TextView) findViewById(R.id.titlebar_title_tv))
				.setText(String.valueOf(getIntent().getStringExtra("provice")));
	}

	@Override
	public void onFinish() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		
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

}
