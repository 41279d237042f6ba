/*
 * Caches the date, rating bar and review text views of one comment row.
 */
package com.rentario.client.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 工人评论列表项的Holder
 */
class WorkerCommentHolder {
	public TextView date;
	public RatingBar rating;
	public TextView content;
}
