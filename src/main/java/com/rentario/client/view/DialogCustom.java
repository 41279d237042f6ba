/*
 * A Dialog subclass that only passes a context and a theme to Dialog.
 */
package com.rentario.client.view;

import android.app.Dialog;
import android.content.Context;

public class DialogCustom extends Dialog {

    public DialogCustom(Context context, int theme) {
        super(context, theme);
    }
}
