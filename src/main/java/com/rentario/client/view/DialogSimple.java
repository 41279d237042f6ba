package com.rentario.client.view;

import android.app.Dialog;

public class DialogSimple extends Dialog {
    protected DialogSimple() {
        // Dialog is given a null context here.
        super(null);
    }
}
