/*
 * Parses one balance entry from JSON: the amount, the resulting balance, the charge method, date,
 * order number, operation, time and user. Only the amount, balance, date and operation can be read
 * back.
 */
package com.rentario.client.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRecord {

	private String id;
	private double amt; 		//充值金额或消费金额
	private double balance; 	//余额
	private String chargeType;  //充值方式或支付方式
	private String date;       	//日期
	private String orderNo;		//服务订单号或充值订单号
	private String operate;		//操作(充值或支付)
	private String time;		//时间
	private String user;
	
	public BalanceRecord() {
		
	}
	
	/**
	 * Every key is read with a strict getter, so a missing key throws. The catch prints the error
	 * and keeps whatever was set before that key; for example, a missing "date" leaves date,
	 * orderNo, operate, time and user null.
	 */
	public BalanceRecord(JSONObject json) {
		try {			
			this.id = json.getString("id");
			this.amt = json.getDouble("amt");
			this.balance = json.getDouble("balance");
			this.chargeType = json.getString("chargeType");
			this.date = json.getString("date");
			this.orderNo = json.getString("orderNo");
			this.operate = json.getString("operate");
			this.time = json.getString("time");
			this.user = json.getString("user");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public double getAmt() {
		return amt;
	}
	
	public double getBalance() {
		return balance;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getOperate() {
		return operate;
	}
		
	
}
