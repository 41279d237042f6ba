/*
 * Forwards a click on the dialog's cancel button to the builder's cancel listener, passing the
 * dialog and BUTTON_NEGATIVE.
 */
package com.rentario.client.view;

import android.content.DialogInterface;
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
		// The listener field is read at click time. DialogBuilder attaches this class only when
		// cancelListener was non-null during create.
		builder.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
