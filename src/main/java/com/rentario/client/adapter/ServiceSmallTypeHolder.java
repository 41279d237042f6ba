/*
 * Caches the name TextView and arrow ImageView of a third-level category row.
 */
package com.rentario.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 服务分类Level3选项holder
 */
class ServiceSmallTypeHolder {
	public TextView name;
	public ImageView arrow;
}
