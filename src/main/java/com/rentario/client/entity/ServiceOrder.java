/*
 * Parses a serializable service order from JSON. It reads the customer, phone, address, amount,
 * status, kind, duty, description, worker id and item names, plus begin, end and appointment times
 * held as longs. Absent or null strings become empty, numbers become 0, and every field is
 * read-only afterwards.
 */
package com.rentario.client.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrder implements Serializable {

	private static final long serialVersionUID = -4988796477505063460L;
	private String no;
	private double amt;
	private long beginTime;
	private String customerName;
	private String phoneNo;
	private String address;
	private String date;
	private String duty;
	private String description;
	private long endTime;
	private List<String> itemNames;
	private String kind;
	private String status;
	private String workerId;
	private long appointmentTime;
	
	public ServiceOrder() {
		
	}
	
	/**
	 * Keys are read in a different order from the field declarations. A type error on one key
	 * leaves every key read after it at its Java default; for example, a non-numeric "beginTime"
	 * leaves customerName through appointmentTime null or 0, including itemNames.
	 */
	public ServiceOrder(JSONObject json) {
		try {
			this.address = json.isNull("address")?"":json.getString("address");
			this.amt = json.isNull("amt")?0D:json.getDouble("amt");
			this.beginTime = json.isNull("beginTime")?0L:json.getLong("beginTime");
			this.customerName = json.isNull("customerName")?"":json.getString("customerName");
			this.date = json.isNull("date")?"":json.getString("date");
			this.duty = json.isNull("duty")?"":json.getString("duty");
			this.endTime = json.isNull("endTime")?0L:json.getLong("endTime");
			// The list is created before the guard, so it is an empty list, not null, when
			// "itemNames" is absent or null.
			this.itemNames = new ArrayList<String>();
			if(!json.isNull("itemNames")) {
				JSONArray arr = json.getJSONArray("itemNames");
				// Entries are appended in array order, so duplicates are kept.
				for(int i = 0; i < arr.length(); i++) {
					this.itemNames.add(arr.getString(i));
				}
			}
			this.kind = json.isNull("kind")?"":json.getString("kind");
			this.no = json.isNull("no")?"":json.getString("no");
			this.phoneNo = json.isNull("phoneNo")?"":json.getString("phoneNo");
			this.status =  json.isNull("status")?"":json.getString("status");
			this.workerId = json.isNull("workerId")?"":json.getString("workerId");
			this.description = json.isNull("description")?"":json.getString("description");
			// A missing or null appointmentTime yields 0L, the same value used for absent begin
			// and end times.
			this.appointmentTime = json.isNull("appointmentTime")?0L:json.getLong("appointmentTime");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAddress() {
		return address;
	}
	
	public double getAmt() {
		return amt;
	}
	
	public long getBeginTime() {
		return beginTime;
	}
	
	public String getCustomerName() {
		return customerName;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getDuty() {
		return duty;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public List<String> getItemNames() {
		return itemNames;
	}
	
	public String getKind() {
		return kind;
	}


	public String getNo() {
		return no;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getStatus() {
		return status;
	}
	
	public String getWorkerId() {
		return workerId;
	}
	
	public String getDescription() {
		return description;
	}
	
	public long getAppointmentTime() {
		return appointmentTime;
	}
	
}
