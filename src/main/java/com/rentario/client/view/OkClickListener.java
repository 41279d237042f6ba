/*
 * Forwards a click on the dialog's OK button to the builder's OK listener, passing the dialog and
 * BUTTON_POSITIVE.
 */
package com.rentario.client.view;

import android.content.DialogInterface;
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
		// The listener is read when the click happens. DialogBuilder attaches this class only when
		// okListener was non-null during create.
		builder.okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
