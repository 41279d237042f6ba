/*
 * Toggles one evaluation tag label between the chose and defult backgrounds on each tap, keeping
 * its state in the one-element selected array. The label's text plus a space, or an empty string,
 * goes into xuanzhong at the row position. It is then copied into EvaluationTagAdapter's static
 * tags, which getSelectedText reads.
 */
package com.rentario.client.adapter;

import android.view.View;

import com.rentario.client.R;

class TagClickListener implements View.OnClickListener {
	final EvaluationTagAdapter adapter;
	final boolean[] selected;
	final TagHolder holder;
	final String[] xuanzhong;
	final int pos;

	TagClickListener(EvaluationTagAdapter adapter, boolean[] selected,
			TagHolder holder, String[] xuanzhong, int pos) {
		this.adapter = adapter;
		this.selected = selected;
		this.holder = holder;
		this.xuanzhong = xuanzhong;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		if (selected[0]) {

			holder.label.setBackgroundResource(R.drawable.defult);
			xuanzhong[pos] = "";
			selected[0] = false;
		} else {

			holder.label.setBackgroundResource(R.drawable.chose);
			xuanzhong[pos] = holder.label.getText().toString() + " ";
			selected[0] = true;
		}
		EvaluationTagAdapter.tags[pos] = xuanzhong[pos];
	}
}
