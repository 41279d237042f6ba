/*
 * Click handler for the reorder view of one order row. It makes its row's order the adapter's
 * current order and then requests that order's worker details, handing the reply to an
 * AppointCallback. currentOrder must be set first because requestWorker reads the worker id from
 * it, and getView moves currentOrder while binding rows.
 */
package com.rentario.client.adapter;

import android.view.View;

import com.rentario.client.entity.Worker;
import com.rentario.client.util.ApiRequests;

class AppointClickListener implements View.OnClickListener {

    final OrderListAdapter orderAdapter;
    public Worker worker = new Worker();
    private int position = 0;

    public AppointClickListener(OrderListAdapter orderAdapter, int position) {

	this.orderAdapter = orderAdapter;

	this.position = position;

    }

    public void requestWorker() {
	ApiRequests.getWorkerDetail(orderAdapter.context,
		orderAdapter.currentOrder.getWorkerId(),
		new AppointCallback(this));
    }

    @Override
    public void onClick(View v) {
	orderAdapter.currentOrder = orderAdapter.orders.get(position);
	requestWorker();
    }
}
