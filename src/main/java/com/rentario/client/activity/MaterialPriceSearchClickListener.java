/*
 * Opens SearchActivity for a result when clicked, passing type 2; the answer comes back to the
 * activity's onActivityResult under request code 101.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.view.View;

class MaterialPriceSearchClickListener implements View.OnClickListener {

    final MaterialPriceActivity activity;

    MaterialPriceSearchClickListener(MaterialPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, SearchActivity.class);
        i.putExtra("type", 2);
        activity.startActivityForResult(i, 101);
    }
}
