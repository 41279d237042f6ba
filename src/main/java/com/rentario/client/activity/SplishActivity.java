/*
 * Shows a three-page intro pager, then moves on to the login screen. skipToLogin clears the
 * first-login flag in ClientPrefs, starts LoginActivity, finishes this activity and swaps in a
 * fade transition. It is called from onEvent for any String posted on the default EventBus while
 * this activity is registered, which lasts from onCreate to onDestroy. It is also called from
 * onKeyDown for any key. The skip image's click listener is built with this activity.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.rentario.client.R;
import com.rentario.client.fragment.SplishFragmentOne;
import com.rentario.client.fragment.SplishFragmentThree;
import com.rentario.client.fragment.SplishFragmentTwo;
import com.rentario.client.util.ClientPrefs;

import java.util.ArrayList;
import java.util.List;

public class SplishActivity extends FragmentActivity {

	final void skipToLogin() {
        // Extra calls become no-ops once the activity is finishing. For example, a key press after
        // an event has already skipped does not start LoginActivity a second time.
        if (isFinishing()) {
            return;
        }
        ClientPrefs.setFirstLogin(this, false);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        // Must follow startActivity and finish for the fade to replace the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private ImageView skipView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splish);
		// Registering here pairs with the unregister in onDestroy, so events are only delivered
		// while the activity lives.
		de.greenrobot.event.EventBus.getDefault().register(this);
		
		skipView = (ImageView)findViewById(R.id.imageView4);
        skipView.setOnClickListener(new SplashClickListener(this));
		
		final List<android.support.v4.app.Fragment> list = new ArrayList<android.support.v4.app.Fragment>();
        SplishFragmentOne fragmentOne = new SplishFragmentOne();
        SplishFragmentTwo fragmentTwo = new SplishFragmentTwo();
        SplishFragmentThree fragmentThree = new SplishFragmentThree();
        
        list.add(fragmentOne);
        list.add(fragmentTwo);
        list.add(fragmentThree);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        	
        	// The adapter reads this fixed list of three fragments, so getCount is 3 and
        	// getItem(i) takes i from 0 to 2.
        	final List fragments = list;
        	
        	@Override
        	public android.support.v4.app.Fragment getItem(int i) {
                return (android.support.v4.app.Fragment)fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        
        ViewPager viewPager = (ViewPager)findViewById(R.id.splish);
        // A limit of 3 with only three pages keeps every page alive instead of rebuilding it when
        // swiped away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
	}
	
	@Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
	
	/**
	 * EventBus calls this for any String event. The text of the event is ignored.
	 */
	public void onEvent(String event) {
        skipToLogin();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, leaves for login. The event is still passed on to super.
		skipToLogin();
        return super.onKeyDown(keyCode, event);
	}
}
