/*
 * Last splash page. It inflates its layout through createContentView, using the activity that the
 * base onCreate stored. Its button posts "OK" to the default EventBus via ExperienceClickListener.
 */
package com.rentario.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentario.client.R;

/**
 * Description: <启动引导页第三页>
 */
public class SplishFragmentThree extends SplishBaseFragment{

    private View rootView;
    private Button experienceButton;


    @Override
    public View createContentView() {
        rootView = View.inflate(activity, R.layout.fragment_splish_fragment_three, null);
        return rootView;
    }
    /**
     * Overrides the base onCreateView so the button can be wired after inflating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = createContentView();

        experienceButton = (Button) rootView.findViewById(R.id.btn_experience);
        experienceButton.setOnClickListener(new ExperienceClickListener(this));
        return rootView;
    }



}
