package com.rentario.client.fragment;

/**
 * Description: <服务大类：修理、安装等>
 */
public enum ServiceBigType {

	/**
	 * 修理
	 */
	REPAIR,
	
	/**
	 * 安装
	 */
	INSTALL,

	/**
	 * 保养
	 */
	MAINTAIN,

	/**
	 * 其他
	 */
	OTHER;

}
