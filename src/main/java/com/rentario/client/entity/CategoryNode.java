/*
 * Builds a serializable category tree recursively from JSON. Each node reads its number, name,
 * detail, leaf flag and parent id, then constructs a CategoryNode for each entry of its "children"
 * array. subItems starts as an empty list and changes only through setSubItems, separately from
 * the parsed children.
 */
package com.rentario.client.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNode implements Serializable {

	private static final long serialVersionUID = 61339925074973971L;
	String itemNo;
	String itemName;
	String itemDetail;
	List<CategoryNode> children;
	List<CategoryNode> subItems;
	String parentId;
	boolean leaf;
	
	public CategoryNode() {
		
	}
	
	/**
	 * All keys, including "children", are required. If one is missing, the catch prints the error
	 * and leaves children and subItems null, so getChildren can return null.
	 */
	public CategoryNode(JSONObject json) {
		try {
			this.itemNo = json.getString("itemNo");
			this.itemName = json.getString("itemName");
			this.itemDetail = json.getString("itemDetail");
			this.leaf = json.getBoolean("leaf");
			this.parentId = json.getString("parentId");
			JSONArray arr = json.getJSONArray("children");
			this.children = new ArrayList<CategoryNode>();
			// Recursion is as deep as the JSON tree. A non-object entry makes getJSONObject throw,
			// which stops this node's parsing and leaves subItems null.
			for(int i = 0; i < arr.length(); i++) {
				JSONObject j = arr.getJSONObject(i);
				if(j != null) {
					CategoryNode node = new CategoryNode(j);
					this.children.add(node);
				}
			}
			this.subItems = new ArrayList<CategoryNode>();
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public List<CategoryNode> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<CategoryNode> subItems) {
		this.subItems = subItems;
	}

	public List<CategoryNode> getChildren() {
		return children;
	}
	
	public String getItemName() {
		return itemName;
	}
	
	public String getItemNo() {
		return itemNo;
	}
	
	public boolean isLeaf() {
		return leaf;
	}

}
