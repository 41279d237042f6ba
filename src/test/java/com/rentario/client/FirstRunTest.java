/*
 * Checks the launch flow: the first launch shows the guide, and both leaving the guide and every
 * later launch lead to login. Each test reads the next started intent from Robolectric's shadow
 * instead of running the target screen. The guide can be left by the third page's button, the skip
 * image or any key.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.rentario.client.activity.LaunchActivity;
import com.rentario.client.activity.LoginActivity;
import com.rentario.client.activity.SplishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the guide on the first launch, login after it and on every later launch. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Pops the next intent the activity started, so each call returns a newer intent, or null if
     * none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static SplishActivity openGuide() {
        // Only create() is run on the launch screen, so it must decide where to go during
        // creation.
        Intent guide = next(Robolectric.buildActivity(LaunchActivity.class).create().get());
        assertEquals(SplishActivity.class.getName(), guide.getComponent().getClassName());
        return Robolectric.buildActivity(SplishActivity.class, guide).setup().get();
    }

    @Test
    public void thirdPageButtonLeadsToLoginAndNextLaunchSkipsTheGuide() {
        SplishActivity guide = openGuide();
        guide.findViewById(R.id.btn_experience).performClick();
        // After the guide has been left once, a new launch goes straight to login.
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());

        Intent again = next(Robolectric.buildActivity(LaunchActivity.class).create().get());
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void skipImageAndAnyKeyLeaveTheGuide() {
        SplishActivity guide = openGuide();
        guide.findViewById(R.id.imageView4).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());

        // Built without the launch intent, showing that the guide does not need it.
        guide = Robolectric.buildActivity(SplishActivity.class).setup().get();
        // A volume key, not only back, leaves the guide for login.
        guide.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
    }
}
