/*
 * Caches the photo ImageView, RatingBar and four TextViews of one worker row, kept in its tag.
 */
package com.rentario.client.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 *
 * Class Name: EmptyWorkerHolder.java
 * Function: 空工种的工人列表列表项的Holder
 *
 */
class EmptyWorkerHolder {
	public ImageView header;
	public TextView name;
	public RatingBar rating;
	public TextView skill;
	public TextView order;
	public TextView age;
}
