/*
 * Reads a serializable deposit item from JSON: its id, name, price, sequence number and deposit.
 * Null or absent keys become an empty string or 0. Name, price and deposit can be read back.
 */
package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositItem implements Serializable {
	
	private static final long serialVersionUID = -5700278994233620693L;
	private String id;
	private String name;
	private double price;
	private int seqNo;
	private double deposit;
	
	public DepositItem() {
		
	}
	
	/**
	 * A present but non-numeric price, seqNo or deposit throws JSONException. The catch prints it,
	 * and every field read after that key keeps its Java default.
	 */
	public DepositItem(JSONObject json) {
		try {
			this.id = json.isNull("id")?"":json.getString("id");
			this.name = json.isNull("name")?"":json.getString("name");
			this.price = json.isNull("price")?0D:json.getDouble("price");
			this.seqNo = json.isNull("seqNo")?0:json.getInt("seqNo");
			this.deposit = json.isNull("deposit")?0D:json.getDouble("deposit");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public double getDeposit() {
		return deposit;
	}
	
	public String getName() {
		return name;
	}
	
	public double getPrice() {
		return price;
	}

}
