/*
 * Shows evaluation tag strings as tappable labels and collects the chosen ones. Each label gets a
 * TagClickListener that writes the label's text plus a space into the static tags array at that
 * row's position, or clears the slot. getSelectedText joins the five slots: with "Fast " in slot 0
 * and "Tidy " in slot 2 it returns "Fast Tidy ". Because tags is static, every instance shares it
 * until clearTags replaces it with five empty strings.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;

public class EvaluationTagAdapter extends BaseAdapter {
	private Context context;
	private String[] values;
	static String[] tags = {"", "", "", "", ""};

    public EvaluationTagAdapter() {
    	
    }
    public void clearTags(){
    	tags = new String[]{"", "", "", "", ""};
    }
    public String getSelectedText(){
    	String selectedText = "";
		for (int i = 0; i < tags.length; i++) {
			selectedText = selectedText + tags[i];
		}
		return selectedText;
    }
    public EvaluationTagAdapter(String[] values, Context context) {
		super();
		this.values = values;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.values.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHolder holder = null;
		if (convertView == null) {
			holder = new TagHolder();
			convertView = View.inflate(context, R.layout.item_evalustin, null);
			holder.label = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (TagHolder) convertView.getTag();

		}

		/*
		 * 保存text并设置给TextView控件
		 */
		holder.label.setText(values[position]);

		// Each bind creates a fresh selection flag and a fresh five-slot array, which only this
		// row's new listener holds.
		final boolean[] selected = { false };
		final String[] xuanzhong = { "", "", "", "", "" };
		holder.label.setOnClickListener(new TagClickListener(
				this, selected, holder, xuanzhong, position));
		return convertView;
	}

}
