/*
 * AsyncTask that runs fetchOrders off the main thread and afterwards, on the main thread, asks
 * OrderListActivity to load the page at its current offset and ends the list's pull-to-refresh
 * state.
 */
package com.rentario.client.activity;

import android.os.AsyncTask;

class OrderListLoadTask extends AsyncTask<Void, Void, String> {

    final OrderListActivity orderListActivity;

    OrderListLoadTask(OrderListActivity activity) {
        this.orderListActivity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchOrders();
    }

    @Override
    protected void onPostExecute(String result) {
        onOrdersLoaded(result);
    }

    protected String fetchOrders() {
        return null;
    }

    protected void onOrdersLoaded(String result) {
        super.onPostExecute(result);
        // offset is read when the task completes, not when it was started.
        orderListActivity.loadPage(orderListActivity.offset);
        orderListActivity.listView.onRefreshComplete();
    }
}
