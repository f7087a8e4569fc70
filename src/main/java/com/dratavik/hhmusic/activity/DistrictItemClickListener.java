/*
 * On a list tap, opens SelectCityActivity for a result with request code 1, passing the tapped
 * row's entries from the activity's provinces and cities arrays.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DistrictItemClickListener implements AdapterView.OnItemClickListener{
    final ModifyUserDistrictActivity activity;

    DistrictItemClickListener(ModifyUserDistrictActivity activity){
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        Intent intent = new Intent(activity, SelectCityActivity.class);

        // The row position indexes both arrays in parallel, so each must have an entry for every
        // row in the list.
        intent.putExtra("provice", activity.provinces[position]);
        intent.putExtra("city", activity.cities[position]);

        activity.startActivityForResult(intent, 1);
    }
}
