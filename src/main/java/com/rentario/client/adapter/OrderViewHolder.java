/*
 * Plain holder of one order row's text views, plus the OrderListAdapter passed in at construction.
 */
package com.rentario.client.adapter;

import android.widget.TextView;

/**
 * Caches the views of one order row so findViewById runs only on inflation.
 */
class OrderViewHolder {
    public TextView dateView;
    public TextView stateView;
    public TextView serviceView;
    public TextView workerTypeView;
    public TextView descriptionView;
    public TextView amountView;
    public TextView addressView;
    public TextView nameView;
    public TextView telephoneView;
    public TextView orderIdView;
    public TextView appointDateView;
    public TextView againSingleView;
    public TextView evaluationView;

    /**
     * Final and set only by the constructor, so one holder stays tied to one adapter.
     */
    final OrderListAdapter adapter;

    OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
}
