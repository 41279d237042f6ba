/*
 * Click handler for the evaluation view of one order row. It sets the adapter's current order to
 * its row's order, requests that order's worker details and hands the result to an
 * EvaluateCallback.
 */
package com.rentario.client.adapter;

import android.view.View;

import com.rentario.client.util.ApiRequests;

class EvaluateClickListener implements View.OnClickListener {
    
    int position ;
    final OrderListAdapter orderAdapter;
    
	public  EvaluateClickListener(OrderListAdapter orderAdapter, int position) {
		this.orderAdapter = orderAdapter;
		this.position = position;
	}
    
	public void requestWorker() {
		ApiRequests.getWorkerDetail(orderAdapter.context,
				orderAdapter.currentOrder.getWorkerId(), new EvaluateCallback(this));
	}

	@Override
	public void onClick(View v) {
		orderAdapter.currentOrder = orderAdapter.orders.get(position);
		requestWorker();
	}
}
