package com.rentario.client.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentario.client.R;

/**
 * The title bar of layout title_bar: a left button, the title and a right button. An icon or text
 * of 0 leaves that part out; a button with neither icon nor text is hidden.
 */
class TitleBar {
    Button leftButton;
    TextView titleText;
    Button rightButton;

    TitleBar(Activity activity, View.OnClickListener listener) {
        leftButton = (Button) activity.findViewById(R.id.title_left);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        rightButton = (Button) activity.findViewById(R.id.title_right);
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }

    void set(int leftIcon, String leftText, String title, int rightIcon, String rightText) {
        setButton(leftButton, leftIcon, leftText);
        titleText.setText(title);
        setButton(rightButton, rightIcon, rightText);
    }

    private static void setButton(Button button, int icon, String text) {
        if (icon != 0) {
            // A 0 icon keeps the background from the layout.
            button.setBackgroundResource(icon);
        }
        button.setText(text);
        // INVISIBLE keeps the button's space in the layout, so the title does not shift.
        button.setVisibility(icon != 0 || text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    static String text(Activity activity, int res) {
        // A 0 resource gives an empty string, so set never receives null text.
        return res == 0 ? "" : activity.getString(res);
    }
}
