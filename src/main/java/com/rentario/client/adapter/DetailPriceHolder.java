/*
 * Caches a price row's three value TextViews and three label TextViews for DetailPriceAdapter.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

class DetailPriceHolder {
    public TextView name;
    public TextView price;
    public TextView reference;
    TextView itemLabel;
    TextView remarkLabel;
    TextView priceLabel;
}
