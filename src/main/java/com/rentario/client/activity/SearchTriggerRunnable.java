/*
 * Sends message 1 to the handler of SearchActivity, which SearchHandler answers by reloading the
 * history list from loadHistory.
 */
package com.rentario.client.activity;

import android.os.Message;

/**
 * 触发搜索的runnable
 *
 */
class SearchTriggerRunnable implements Runnable {

    final SearchActivity activity;

    SearchTriggerRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
