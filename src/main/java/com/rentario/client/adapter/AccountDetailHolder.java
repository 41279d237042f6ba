/*
 * Caches one account-detail row's four TextViews in its tag so lookups happen once.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

/**
 * 
 * Class Name: AccountDetailHolder.java
 * Function: 账户明细列表项的Holder
 * 
 */
class AccountDetailHolder {
	public TextView reason;
	public TextView amount;
	public TextView balance;
	public TextView date;
}
