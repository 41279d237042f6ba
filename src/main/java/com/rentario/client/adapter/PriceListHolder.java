/*
 * Caches the three value TextViews of a product price row.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

class PriceListHolder {
    public TextView name;
    public TextView price;
    public TextView reference;
}
