/*
 * A Dialog subclass with the default theme and a protected constructor.
 */
package com.rentario.client.view;

import android.app.Dialog;
import android.content.Context;

public class DialogSimple extends Dialog {
    protected DialogSimple(Context context) {
        super(context);
    }
}
