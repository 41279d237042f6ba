package com.rentario.client.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final DialogCustom dialog;

	CancelClickListener(DialogBuilder builder, DialogCustom dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		// The button code passed is -2, the value of DialogInterface.BUTTON_NEGATIVE.
		builder.cancelListener.onClick(dialog, -2);
	}
}
