/*
 * Parses a serializable reference price from JSON with its id, name, price, sequence number and
 * reference time. Null or absent keys become an empty string or 0, and name, price and reference
 * time can be read back.
 */
package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferencePrice implements Serializable {
	
	private static final long serialVersionUID = 8993550296255117577L;
	private String id;
	private String name;
	private double price;
	private int seqNo;
	private double refTime;
	
	public ReferencePrice() {
		
	}
	
	public ReferencePrice(JSONObject json) {
		try {
			this.id = json.isNull("id")?"":json.getString("id");
			this.name = json.isNull("name")?"":json.getString("name");
			this.price = json.isNull("price")?0D:json.getDouble("price");
			this.seqNo = json.isNull("seqNo")?0:json.getInt("seqNo");
			// The field refTime is filled from the lowercase key "reftime", so a JSON object that
			// uses "refTime" would leave it at 0.
			this.refTime = json.isNull("reftime")?0D:json.getDouble("reftime");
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

	public double getRefTime() {
		return refTime;
	}
	
	
}
