/*
 * Lists a worker's order reviews, each row showing the date and time, the star rank and the review
 * text. The list passed to the constructor or setItems is kept by reference and read on every
 * getCount and getView, so the caller must notify the adapter after replacing or changing it. Rows
 * are recycled through a WorkerCommentHolder stored in the view tag.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.OrderReview;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 工人评论列表Adapter
 */
public class WorkerCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private List<OrderReview> items = new ArrayList<OrderReview>();

    public WorkerCommentAdapter(List<OrderReview> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<OrderReview> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WorkerCommentHolder holder;

        // A new row is inflated and its three views cached once; recycled rows take them from the
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_worker_comment, null);
            holder = new WorkerCommentHolder();
            holder.date = (TextView) view.findViewById(R.id.worker_comment_date);
            holder.rating = (RatingBar) view.findViewById(R.id.worker_comment_rating_bar);
            holder.content = (TextView) view.findViewById(R.id.worker_comment_context);
            view.setTag(holder);
        } else {
            holder = (WorkerCommentHolder) view.getTag();
        }

        OrderReview item = this.items.get(i);
        // Date and time are joined with one space into a single line of text.
        holder.date.setText(item.getDate()+" "+item.getTime());
        holder.rating.setRating(item.getRank());
        holder.content.setText(item.getDescription());

        return view;
    }
}
