/*
 * Parses a serializable profile of a service worker from JSON. It reads the id, name, latitude and
 * longitude, native place, photo url, order count, rating narrowed to float, item names, years of
 * service and an idle flag. All values are read-only afterwards.
 */
package com.rentario.client.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Worker implements Serializable {

	private static final long serialVersionUID = 7326840698854708084L;
	// 服务人员信息
	private String workerId;
	private String workerName;
	private double latitude; // 纬度
	private double longitude; // 经度
	private String nativePlace; // 籍贯
	private String photoUrl;
	private int numberOfOrder;
	private float rank;
	private int yearsOfService;
	private ArrayList<String> itemNames;
	private boolean idle;

	public Worker() {

	}

	/**
	 * Every key except "idle" is required. A missing key throws and is printed, and it skips
	 * everything after it; for example, a missing "itemNames" leaves itemNames null,
	 * yearsOfService 0 and idle false.
	 */
	public Worker(JSONObject json) {
		try {
			this.workerId = json.getString("workerId");
			this.workerName = json.getString("workerName");
			this.latitude = json.getDouble("latitude");
			this.longitude = json.getDouble("longitude");
			this.nativePlace = json.getString("nativePlace");
			this.numberOfOrder = json.getInt("numberOfOrder");
			this.rank = (float)json.getDouble("rank");
			this.photoUrl = json.getString("photoUrl");
			JSONArray arr = json.getJSONArray("itemNames");
			this.itemNames = new ArrayList<String>();
			// Item names are added in array order, and duplicates are kept.
			for (int i = 0; i < arr.length(); ++i) {
				this.itemNames.add(arr.getString(i));
			}
			// Years of service are read from the short key "yos", not a name that matches the
			// field.
			this.yearsOfService = json.getInt("yos");
			// has() is used rather than isNull(), so an absent "idle" defaults to true. An
			// explicit JSON null instead reaches getBoolean, throws, and leaves idle false.
			if(json.has("idle")) {
				this.idle = json.getBoolean("idle");				
			} else {
				this.idle = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public String getNativePlace() {
		return nativePlace;
	}
	
	public int getNumberOfOrder() {
		return numberOfOrder;
	}
	
	public ArrayList<String> getItemNames() {
		return itemNames;
	}
	
	public float getRank() {
		return rank;
	}
	
	public int getYearsOfService() {
		return yearsOfService;
	}
	
	public String getWorkerId() {
		return workerId;
	}
	
	public String getWorkerName() {
		return workerName;
	}
	
	public boolean isIdle() {
		return idle;
	}
}
