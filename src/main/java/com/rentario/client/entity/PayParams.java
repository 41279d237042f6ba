/*
 * Carries payment parameters parsed from a JSON object whose snake_case keys map onto camelCase
 * fields. All four values are read-only.
 */
package com.rentario.client.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
	
	private String notifyUrl;
	private String outTradeNo;
	private String partner;
	private String seller;
	
	public PayParams() {
		
	}
	
	/**
	 * All four keys are required. The partner value is read from the key spelled "partern", and a
	 * missing key stops parsing with the later fields null.
	 */
	public PayParams(JSONObject json) {
		try {
			this.notifyUrl = json.getString("notify_url");
			this.outTradeNo = json.getString("out_trade_no");
			this.partner = json.getString("partern");
			this.seller = json.getString("seller");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}
	
}
