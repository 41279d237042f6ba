/*
 * Caches the background, name, children text and arrow views of one second-level category row.
 */
package com.rentario.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 服务分类Level2选项holder
 */
class ServiceSecondTypeHolder {
public ImageView background;
	public TextView name;
	public TextView children;
	public ImageView arrow;
}
