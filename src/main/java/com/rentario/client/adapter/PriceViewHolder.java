/*
 * Caches the three value views and three label views of one price row, so PriceAdapter can rebind
 * a recycled row without lookups.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

class PriceViewHolder {
	
	public TextView nameView;

    public TextView priceView;

    public TextView referenceView;
	
    TextView nameLabel;	
	
    TextView referenceLabel;
    
    TextView priceLabel; 
    
    final PriceAdapter adapter; 
    
    PriceViewHolder(PriceAdapter adapter) {
		
    	super();
		
    	this.adapter = adapter;
		
	}

}
