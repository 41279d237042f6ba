/*
 * Second splash page: it only inflates its static layout against the container without attaching
 * it, leaving that to the fragment manager.
 */
package com.rentario.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentario.client.R;

/**
 * Description: <启动引导页第二页>
 */
public class SplishFragmentTwo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splish_fragment_two, container, false);
    }

}
