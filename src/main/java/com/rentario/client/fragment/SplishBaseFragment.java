/*
 * Base for the splash pages. onCreate casts the host to SplishActivity and stores it in activity,
 * and the cast throws ClassCastException under any other host. onCreateView returns the subclass's
 * createContentView, and onActivityCreated calls the loadData hook, which is empty here.
 */
package com.rentario.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentario.client.activity.SplishActivity;

public abstract class SplishBaseFragment extends Fragment{

    public SplishActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createContentView();
    }
    /**
     * 初始化布局
     */
    public abstract View createContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SplishActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    public void loadData() {
    }


}
