package com.rentario.client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rentario.client.util.ToastUtils;

import java.io.Serializable;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * what 1 refreshes the history list, 2 means no results and closes the screen,
     * 3 returns the results.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.historyAdapter.setHistory(activity.loadHistory());
                break;
            case 2: //没搜到数据
                ToastUtils.show(activity, "暂无物资价目表");
                activity.finish();
                break;
            case 3: //搜到数据
                Intent intent = new Intent();
                // mode 1 returns goods and any other mode returns products, both under the
                // key "mPriceList".
                if (activity.searchType == 1) {
                    intent.putExtra("mPriceList", (Serializable) activity.goods);
                }
                else {
                    intent.putExtra("mPriceList", (Serializable) activity.products);
                }
                // Result code 101 is what the caller checks to read "mPriceList".
                activity.setResult(101, intent);
                activity.finish();
                break;
        }
    }
}
