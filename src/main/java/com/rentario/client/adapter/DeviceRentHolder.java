/*
 * Caches the value and label TextViews of one device-rent row.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

class DeviceRentHolder {
    public TextView name;
    public TextView rent;
    public TextView deposit;
    TextView nameLabel;
    TextView depositLabel;
    TextView rentLabel;
}
