/*
 * Caches the icon, name and detail views of one address row so AddressAdapter can refill a
 * recycled row without looking them up again.
 */
package com.rentario.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AddressViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView detail;
    
    final AddressAdapter adapter;
    
    AddressViewHolder(AddressAdapter adapter){
		this.adapter = adapter;
	}
	
    
}
