/*
 * Pairs a drawable with a display name. Both are set through setters, but only the name can be
 * read back.
 */
package com.rentario.client.model;

import android.graphics.drawable.Drawable;

public class NamedIcon {
	private Drawable icon;
	private String name;
	
	public String getName() {
		return name;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
