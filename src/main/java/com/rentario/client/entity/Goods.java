/*
 * Parses a serializable goods entry from JSON with its id, name, price, sequence number and
 * remark. Null or absent keys become an empty string or 0, and name, price and remark can be read
 * back.
 */
package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Goods implements Serializable{

	private static final long serialVersionUID = 7460310985217137553L;
	private String id;
	private String name;
	private double price;
	private int seqNo;
	private String remark;
	
	public Goods() {
		
	}
	
	/**
	 * A non-numeric price or seqNo throws. The catch prints it and leaves the later fields at
	 * their Java defaults.
	 */
	public Goods(JSONObject json) {
		try {
			this.id = json.isNull("id")?"":json.getString("id");
			this.name = json.isNull("name")?"":json.getString("name");
			this.price = json.isNull("price")?0D:json.getDouble("price");
			this.seqNo = json.isNull("seqNo")?0:json.getInt("seqNo");
			this.remark = json.isNull("remark")?"":json.getString("remark");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getName() {
		return name;
	}
	
	public double getPrice() {
		return price;
	}

	public String getRemark() {
		return remark;
	}
		
}
