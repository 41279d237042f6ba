/*
 * Caches the text view of one search-history row for SearchHistoryAdapter.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

class SearchViewHolder {
    TextView searchText;// 显示搜索历史
}
