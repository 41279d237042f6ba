package com.rentario.client.view;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final DialogCustom dialog;

	OkClickListener(DialogBuilder builder, DialogCustom dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		// The ok listener receives -1, DialogInterface.BUTTON_POSITIVE.
		builder.okListener.onClick(dialog, -1);
	}
}
