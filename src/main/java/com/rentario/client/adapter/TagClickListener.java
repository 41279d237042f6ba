package com.rentario.client.adapter;

import android.view.View;

import com.rentario.client.R;

/**
 * Toggles one tag: swaps its background and writes the tag text into the shared tags slot for its
 * position.
 */
class TagClickListener implements View.OnClickListener {
	final EvaluationTagAdapter outer;
	final boolean[] flag;
	final TagHolder holder2;
	final String[] xuanzhong;
	final int pos;

	TagClickListener(EvaluationTagAdapter outer, boolean[] flag,
			TagHolder holder2, String[] xuanzhong, int pos) {
		this.outer = outer;
		this.flag = flag;
		this.holder2 = holder2;
		this.xuanzhong = xuanzhong;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		if (flag[0]) {

			holder2.label.setBackgroundResource(R.drawable.defult);
			xuanzhong[pos] = "";
			flag[0] = false;
		} else {

			holder2.label.setBackgroundResource(R.drawable.chose);
			// The trailing space separates tags when getSelectedText joins them.
			xuanzhong[pos] = holder2.label.getText().toString() + " ";
			flag[0] = true;
		}
		EvaluationTagAdapter.tags[pos] = xuanzhong[pos];
	}
}
