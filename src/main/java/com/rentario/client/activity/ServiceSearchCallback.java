/*
 * Parses service search results for SearchActivity as Goods objects and reports the outcome to its
 * handler. A non-empty body array is appended to activity.goods and sent as message 3. A null or
 * empty body sends message 2, which shows a toast and closes the screen. A JSON error sends no
 * message.
 */
package com.rentario.client.activity;

import android.os.Message;

import com.rentario.client.entity.Goods;
import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceSearchCallback extends JsonResponseHandler {
    final SearchActivity activity;

    ServiceSearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            Message msg = Message.obtain();
            if (!response.isNull("body") && response.getJSONArray("body").length() > 0) { // JSON数组转化为Java.util.List
                JSONArray resArray = response.getJSONArray("body");
                // Adds to goods without clearing it, so results from earlier searches in the
                // same activity stay in the list.
                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject goodsJson = resArray.getJSONObject(i);
                    Goods goods = new Goods(goodsJson);
                    activity.goods.add(goods);
                }
                // what = 3 makes SearchHandler return goods to the caller.
                msg.what = 3;
                // SearchHandler ignores msg.obj and picks the list by searchType, so these goods
                // are returned only when searchType is 1.
                msg.obj = activity.goods;
                activity.handler.sendMessage(msg);
            }
            else {
                msg.what = 2;
                activity.handler.sendMessage(msg);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
