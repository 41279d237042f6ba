package com.rentario.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentario.client.util.ClientPrefs;

/**
 * The launcher: the guide pages on the first run, the login screen after it.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = ClientPrefs.isFirstLogin(this) ? SplishActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        // Finished so that Back on the next screen leaves the app instead of returning here.
        finish();
    }
}
