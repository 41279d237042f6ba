/*
 * Shows four round buttons for the service main categories and keeps exactly one highlighted.
 * onAttach casts the host activity to BigTypeSelectListener, and onCreateView binds the buttons.
 * onActivityCreated registers this fragment as their click listener and clicks repair so a default
 * is reported. Each click resets all four buttons to their normal style, notifies the listener
 * with the matching ServiceBigType, then gives the tapped button its pressed style.
 */
package com.rentario.client.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentario.client.R;

/**
 * Description: <服务大类选择列表>
 */
public class ServiceBigTypeFragment extends Fragment implements View.OnClickListener {

	/**
	 * 修理
	 */
	private Button repairButton;
	/**
	 * 安装
	 */
	private Button installButton;
	/**
	 * 保养
	 */
	private Button maintainButton;
	/**
	 * 其他
	 */
	private Button otherButton;

	/**
	 * Set in onAttach and cleared in onDetach; onClick dereferences it, so clicks are handled only
	 * while attached.
	 */
	BigTypeSelectListener listener;

	/**
	 * Restores every button to its normal background and white text; onClick calls it first so the
	 * previous selection loses its highlight.
	 */
	private void resetButtonStyles() {
		
		repairButton
				.setBackgroundResource(R.drawable.circle_green_small_normal);
		repairButton.setTextColor(getResources().getColor(R.color.color_white));
		
		installButton.setBackgroundResource(R.drawable.circle_orange_normal);
		installButton.setTextColor(getResources().getColor(R.color.color_white));

		maintainButton.setBackgroundResource(R.drawable.circle_red_normal);
		maintainButton.setTextColor(getResources().getColor(R.color.color_white));

		otherButton.setBackgroundResource(R.drawable.circle_purple_normal);
		otherButton.setTextColor(getResources().getColor(R.color.color_white));		
	}

	private void bindViews(View rootView) {
		repairButton = (Button) rootView.findViewById(R.id.service_big_type_repair);
		installButton = (Button) rootView.findViewById(R.id.service_big_type_install);
		maintainButton = (Button) rootView.findViewById(R.id.service_big_type_maintain);
		otherButton = (Button) rootView.findViewById(R.id.service_big_type_other);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners must be registered before the performClick below, or the default selection
		// would never reach onClick.
		repairButton.setOnClickListener(this);
		installButton.setOnClickListener(this);
		maintainButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);


		// 默认选择大类服务“修理”
		repairButton.performClick();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity does not implement
		// BigTypeSelectListener.
		listener=(BigTypeSelectListener)activity;

	}

	@Override
	public void onClick(View v) {
		resetButtonStyles();
		switch (v.getId()) {

		case R.id.service_big_type_repair:
			listener.onServiceTypeSelected(ServiceBigType.REPAIR);
			repairButton.setBackgroundResource(R.drawable.circle_green_small_pressed);
			repairButton.setTextColor(getResources().getColor(R.color.color_black));
			break;

			case R.id.service_big_type_install:
				listener.onServiceTypeSelected(ServiceBigType.INSTALL);
				installButton.setBackgroundResource(R.drawable.circle_orange_pressed);
				installButton.setTextColor(getResources().getColor(R.color.color_black));
				break;

		case R.id.service_big_type_maintain:
			listener.onServiceTypeSelected(ServiceBigType.MAINTAIN);
			maintainButton.setBackgroundResource(R.drawable.circle_red_pressed);
			maintainButton.setTextColor(getResources().getColor(R.color.color_black));
			break;

		case R.id.service_big_type_other:
			listener.onServiceTypeSelected(ServiceBigType.OTHER);
			otherButton.setBackgroundResource(R.drawable.circle_purple_pressed);
			otherButton.setTextColor(getResources().getColor(R.color.color_black));
			break;

		// An unknown id leaves all buttons in their normal style and notifies no one.
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_service_big_type, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener=null;
	}
}
