/*
 * Parses a serializable product from JSON with its id, name, price, sequence number and trademark.
 * Null or absent keys become an empty string or 0, and name, price and trademark can be read back.
 */
package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {
	
	private static final long serialVersionUID = -7317854853668426438L;
	private String id;
	private String name;
	private double price;
	private int seqNo;
	private String trademark;
	
	public Product() {
		
	}
	
	/**
	 * A non-numeric price or seqNo throws JSONException. The catch prints it, and every field read
	 * after that key keeps its Java default.
	 */
	public Product(JSONObject json) {
		try {
			this.id = json.isNull("id")?"":json.getString("id");
			this.name = json.isNull("name")?"":json.getString("name");
			this.price = json.isNull("price")?0D:json.getDouble("price");
			this.seqNo = json.isNull("seqNo")?0:json.getInt("seqNo");
			this.trademark = json.isNull("trademark")?"":json.getString("trademark");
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
	
	public String getTrademark() {
		return trademark;
	}

}
