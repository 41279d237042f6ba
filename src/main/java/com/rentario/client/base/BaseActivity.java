package com.rentario.client.base;

import android.app.Activity;
import android.os.Bundle;

import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.Logger;

/**
 * Registers every screen with ClientApplication, so the application can close them all or close
 * those opened above a given screen.
 */
public class BaseActivity extends Activity {
    public Logger logger = Logger.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack never lists a destroyed screen.
        ClientApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
