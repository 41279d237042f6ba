/*
 * On any order broadcast, logs it and reloads nearby workers on MainActivity, passing null to
 * loadNearbyWorkers; the intent's contents are not read.
 */
package com.rentario.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    OrderBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.logger.info("订单广播消息！");

        activity.loadNearbyWorkers(null);
    }
}
