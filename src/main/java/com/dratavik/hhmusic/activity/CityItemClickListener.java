/*
 * Ends the screen with the tapped city; position indexes cities directly, so the list must show
 * cities in that array's order.
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped city under "city" with RESULT_OK.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;

    CityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("city", activity.cities[position]);
        // The result is set before finish so the calling activity receives it in onActivityResult.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
