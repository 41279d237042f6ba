/*
 * Parses a review of an order from JSON: order number, date, time, rating, description and worker
 * id. The rating is read as a double and narrowed to float.
 */
package com.rentario.client.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReview {
	
	private String orderNo;
	private String date;
	private String time;
	private float rank;
	private String description;
	private String workerId;
	
	public OrderReview() {
		
	}
	
	/**
	 * All keys are required. A missing key throws and is printed, and it leaves that field and all
	 * later fields unset; for example, a missing "rank" leaves rank 0 and description and workerId
	 * null.
	 */
	public OrderReview(JSONObject json) {
		try {
			this.orderNo = json.getString("orderNo");
			this.date = json.getString("date");
			this.time = json.getString("time");
			this.rank = (float)json.getDouble("rank");
			this.description = json.getString("description");
			this.workerId = json.getString("workerId");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getDate() {
		return date;
	}
	
	public String getDescription() {
		return description;
	}
	
	public float getRank() {
		return rank;
	}
	
	public String getTime() {
		return time;
	}

}
