/*
 * Adds a title bar to BaseActivity. The set methods build a TitleBar over the current layout, with
 * this activity as click listener, and take the title from a resource or a string. onClick sends
 * the two button clicks to overridable hooks.
 */
package com.rentario.client.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentario.client.R;

/**
 * A screen with the title bar of layout title_bar. Call a title method after setContentView; its
 * clicks go to onLeftClick and onRightClick.
 */
public class BaseTitleActivity extends BaseActivity implements View.OnClickListener {
    protected Button leftButton;
    protected TextView titleText;
    protected Button rightButton;

    protected void setTitleBarRes(int leftIcon, int titleRes, int rightIcon) {
        initTitleBar(leftIcon, 0, titleRes, "", rightIcon, 0);
    }

    /**
     * Passes titleRes 0, so the given string is the title.
     */
    protected void setTitleBarText(int leftIcon, String title, int rightIcon) {
        initTitleBar(leftIcon, 0, 0, title, rightIcon, 0);
    }

    /**
     * The title is titleRes when it is not 0, titleText otherwise.
     */
    protected void initTitleBar(int leftIcon, int leftText, int titleRes, String titleText, int rightIcon, int rightText) {
        TitleBar bar = new TitleBar(this, this);
        leftButton = bar.leftButton;
        this.titleText = bar.titleText;
        rightButton = bar.rightButton;
        bar.set(leftIcon, TitleBar.text(this, leftText), titleRes != 0 ? getString(titleRes) : titleText,
                rightIcon, TitleBar.text(this, rightText));
    }

    /**
     * Only logs by default; screens override it, for instance to finish on back.
     */
    protected void onLeftClick() {
        logger.debug("title left");
    }

    protected void onRightClick() {
        logger.debug("title right");
    }

    /**
     * A subclass that overrides onClick must call super to keep the title buttons working.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onLeftClick();
                break;
            case R.id.title_right:
                onRightClick();
                break;
            default:
                break;
        }
    }
}
