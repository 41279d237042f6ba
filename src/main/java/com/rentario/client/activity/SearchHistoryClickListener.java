/*
 * When a row of the search history is tapped, copies the row's text into the search box and runs
 * the search that matches the screen's mode. A searchType of 2 searches goods, and a searchType of
 * 1 searches services.
 */
package com.rentario.client.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentario.client.R;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the text from the tapped row, which stays right when the list is scrolled.
        String content = ((TextView) view.findViewById(
                R.id.search_history_tv)).getText().toString().trim();
        activity.searchEdit.setText(content);
        // Any other searchType only fills the search box and does not start a search.
        if (activity.searchType == 2) {
            activity.searchGoods(content);
        }
        if (activity.searchType == 1) {
            activity.searchService(content);
        }
    }
}
