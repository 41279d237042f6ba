/*
 * Builds a serializable update record from a JSON object and exposes its user type, app type,
 * version number and url read-only. Any null or absent key becomes an empty string, or 0 for the
 * version.
 */
package com.rentario.client.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate implements Serializable {

	private static final long serialVersionUID = 9078035688493869087L;
	private String userType;
	private String appType;
	private int version;
	private String url;
	
	public AppUpdate() {
		
	}
	
	/**
	 * isNull is true for both missing and JSON-null keys. So only a value of the wrong type, such
	 * as a non-numeric version, reaches the catch, which prints it and leaves the fields after it
	 * at their Java defaults.
	 */
	public AppUpdate(JSONObject json) {
		try {
			this.userType = json.isNull("userType")?"":json.getString("userType");
			this.appType = json.isNull("appType")?"":json.getString("appType");
			this.version = json.isNull("version")?0:json.getInt("version");
			this.url = json.isNull("url")?"":json.getString("url");
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getAppType() {
		return appType;
	}
	
	public String getUrl() {
		return url;
	}

	public String getUserType() {
		return userType;
	}
	
	public int getVersion() {
		return version;
	}
	
}
