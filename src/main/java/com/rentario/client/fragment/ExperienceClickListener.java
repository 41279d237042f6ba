/*
 * Click handler for the last splash page's button. It posts the string "OK" to the default
 * EventBus for its subscribers.
 */
package com.rentario.client.fragment;

import android.view.View;

class ExperienceClickListener implements View.OnClickListener {

    final SplishFragmentThree fragment;

    ExperienceClickListener(SplishFragmentThree fragment ){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        de.greenrobot.event.EventBus.getDefault().post("OK");
    }
}
