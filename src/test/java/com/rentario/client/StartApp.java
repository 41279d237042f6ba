package com.rentario.client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.client.activity.LaunchActivity;
import com.rentario.client.activity.SplishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): brings up the server stand-in, opens the launcher under Robolectric,
 * follows it to the screen it opens and prints what that screen shows. With -Dphone=NUMBER it goes
 * on as a person would: past the guide, asks for the SMS code (the server prints it), types it in
 * and logs in. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Server.start();
        // Granted before the launcher is created, so it finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only created, not resumed. The launcher is followed to the screen it starts.
        Activity screen = follow(Robolectric.buildActivity(LaunchActivity.class).create().get());
        String phone = System.getProperty("phone");
        // Without -Dphone the run ends after printing the first screen.
        if (phone == null) {
            return;
        }
        // The guide shows only on some starts; its button leads on to the login screen.
        if (screen instanceof SplishActivity) {
            screen.findViewById(R.id.btn_experience).performClick();
            screen = follow(screen);
        }
        ((EditText) screen.findViewById(R.id.login_name_context)).setText(phone);
        screen.findViewById(R.id.login_btn_verify).performClick();
        // The code exists only once the request has been answered. has() polls for it without
        // call's failure on 404.
        Server.waitFor(() -> Server.has("stub/code?phone=" + phone));
        ((EditText) screen.findViewById(R.id.login_verify_context)).setText(Server.call("stub/code?phone=" + phone));
        screen.findViewById(R.id.login_btn_login).performClick();
        // A final copy, because the lambda below can't capture the reassigned variable.
        Activity login = screen;
        // Peek leaves the intent queued, so follow can still take it.
        Server.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login);
    }

    /** Opens the screen that the activity started and prints what it shows. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Server.activityClass(next), next).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty field with a hint prints the hint in parentheses.
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
