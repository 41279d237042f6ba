/*
 * Opens SearchActivity with the extra type set to 1 and request code 101, so the search result
 * comes back to the onActivityResult method of AllIncludeActivity.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.view.View;

class SearchOpenClickListener implements View.OnClickListener {
    final AllIncludeActivity activity;

    SearchOpenClickListener(AllIncludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 101);
    }
}
