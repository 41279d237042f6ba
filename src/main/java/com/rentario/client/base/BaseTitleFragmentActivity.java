/*
 * Repeats BaseActivity's registration with ClientApplication and BaseTitleActivity's title bar for
 * FragmentActivity screens. The title always comes from a resource here, and a resource of 0 gives
 * an empty title.
 */
package com.rentario.client.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.Logger;

/**
 * BaseTitleActivity for screens that hold fragments.
 */
public class BaseTitleFragmentActivity extends FragmentActivity implements View.OnClickListener {
    public Logger logger = Logger.getInstance();
    protected Button leftButton;
    protected TextView titleText;
    protected Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets ClientApplication close this screen along with the others, in
        // finishAllActivities or finishActivitiesAbove.
        ClientApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the application's list drops the screen as it goes
        // away.
        ClientApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void setTitleBar(int leftIcon, int titleRes, int rightIcon) {
        initTitleBar(leftIcon, 0, titleRes, rightIcon, 0);
    }

    /**
     * TitleBar looks up the title bar views, so call this after setContentView.
     */
    protected void initTitleBar(int leftIcon, int leftText, int titleRes, int rightIcon, int rightText) {
        TitleBar bar = new TitleBar(this, this);
        leftButton = bar.leftButton;
        titleText = bar.titleText;
        rightButton = bar.rightButton;
        bar.set(leftIcon, TitleBar.text(this, leftText), TitleBar.text(this, titleRes),
                rightIcon, TitleBar.text(this, rightText));
    }

    protected void onLeftClick() {
        logger.debug("title left");
    }

    protected void onRightClick() {
        logger.debug("title right");
    }

    /**
     * Overrides of onClick must call super, or the left and right buttons stop reaching their
     * hooks.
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
