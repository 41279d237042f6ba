/*
 * Builds DialogCustom instances in a fluent style. The setters only store text and listeners and
 * return the builder for chaining. create then inflates the layout, applies each value that was
 * set, and wires the buttons through OkClickListener and CancelClickListener, which call back with
 * the dialog and the button constant.
 */
package com.rentario.client.view;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentario.client.R;

public class DialogBuilder {
	private Context context;
	private String content;
	private String okText;
	private String cancelText;
	/**
	 * Package-private so that OkClickListener and CancelClickListener can read them when a button
	 * is clicked.
	 */
	DialogInterface.OnClickListener okListener;
	DialogInterface.OnClickListener cancelListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Call this after the setters, because values set after create do not reach a dialog already
	 * built.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DialogCustom create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final DialogCustom dialog = new DialogCustom(context, R.style.Dialog);
		View layout = inflater.inflate(R.layout.dialog_custom_layout, null);
		dialog.setContentView(layout, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		// A value that was never set leaves the layout's own text in place.
		if (content != null) {
			((TextView) layout.findViewById(R.id.dialog_content)).setText(content);
		}
		if (okText != null) {
			((Button) layout.findViewById(R.id.dialog_ok)).setText(okText);
		}
		// A button without a listener gets no click handler, so tapping it does nothing and the
		// dialog stays open.
		if (okListener != null) {
			((Button) layout.findViewById(R.id.dialog_ok)).setOnClickListener(new OkClickListener(this, dialog));
		}
		if (cancelText != null) {
			((Button) layout.findViewById(R.id.dialog_cancel)).setText(cancelText);
		}
		if (cancelListener != null) {
			((Button) layout.findViewById(R.id.dialog_cancel)).setOnClickListener(new CancelClickListener(this, dialog));
		}
		dialog.setContentView(layout);

		return dialog;
	}

	public DialogBuilder setContent(String content) {
		this.content = content;

		return this;
	}

	public DialogBuilder setOkButton(String okText,
			DialogInterface.OnClickListener okListener) {
		this.okText = okText;
		this.okListener = okListener;

		return this;
	}

	public DialogBuilder setCancelButton(String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		this.cancelText = cancelText;
		this.cancelListener = cancelListener;

		return this;
	}
}
