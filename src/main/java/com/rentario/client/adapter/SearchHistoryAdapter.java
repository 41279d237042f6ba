/*
 * Lists search-history entries as text rows from the search_history_lv_item layout, showing each
 * NamedIcon's name. Recycled rows are reused through a SearchViewHolder kept in the view tag.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.model.NamedIcon;

import java.util.List;

/**
 * 
 * lvItem 适配器
 *
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<NamedIcon> history;

    public SearchHistoryAdapter(List<NamedIcon> history, Context context) {
	this.context = context;
	this.history = history;
    }

    /**
     * 设置新的数据源
     */
    public void setHistory(List<NamedIcon> history) {
	this.history = history;
	// Notifying here makes the list redraw with the new entries right away, unlike setOrders,
	// setPrices and setBitmaps.
	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return history.size();
    }

    @Override
    public Object getItem(int position) {
	return null;
    }

    @Override
    public long getItemId(int position) {
	// Every row reports id 0, so row ids cannot tell entries apart.
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// 1,加载布局
	SearchViewHolder holder;
	if (convertView == null) {
	    // View.inflate with a null root inflates the layout without attaching it; the list
	    // attaches it once getView returns.
	    convertView = View.inflate(context, R.layout.search_history_lv_item, null);
	    holder = new SearchViewHolder();
	    holder.searchText = (TextView) convertView.findViewById(R.id.search_history_tv);
	    convertView.setTag(holder);
	} else {
	    holder = (SearchViewHolder) convertView.getTag();
	}

	// 2,给控件添加数据
	NamedIcon namedIcon = history.get(position);
	holder.searchText.setText(namedIcon.getName());

	// 3,返回显示的布局
	return convertView;
    }

}
