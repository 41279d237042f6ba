/*
 * Caches the single label TextView of an evaluation tag row.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

class TagHolder {
	TextView label;
}
