/*
 * Holds a serializable user profile filled from JSON: account id, address, name, email, gender and
 * phone number. After parsing, every value except the account id can be replaced through setters,
 * so the id keeps whatever the JSON supplied.
 */
package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable {
	
	private static final long serialVersionUID = -6986022299690163415L;
	private String user;
	private String address;
	private String name;
	private String email;
	private String gender;
	private String phoneNo;
	
	public UserProfile() {
		
	}
	
	/**
	 * Each key must be present. A missing one throws and is printed, and it leaves that field and
	 * the later ones null; for example, a missing "email" leaves email, gender and phoneNo null.
	 */
	public UserProfile(JSONObject json) {
		try {
			this.user = json.getString("user");
			this.address = json.getString("address");
			this.name = json.getString("name");
			this.email = json.getString("email");
			this.gender = json.getString("gender");
			this.phoneNo = json.getString("phoneNo");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getUser() {
		return user;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public String getGender() {
		return gender;
	}
	
	/**
	 * The setters only replace the fields of this object and do no checks, so empty or null values
	 * are accepted.
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}

}
