/*
 * Callback a host implements to learn which service main category was tapped.
 */
package com.rentario.client.fragment;

public interface BigTypeSelectListener {

	/**
	 * 当点击大类服务时
	 * 
	 * @param type
	 */
	public void onServiceTypeSelected(ServiceBigType type);

}
