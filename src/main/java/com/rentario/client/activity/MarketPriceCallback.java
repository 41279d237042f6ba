/*
 * Adds the Goods entries parsed from the server's body array to the priceList of
 * AllIncludeActivity and gives the list to priceAdapter for display. A null or empty body shows a
 * toast saying there is no market price list. The list is not cleared first, so a second reply
 * adds to the entries already there.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.Goods;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketPriceCallback extends JsonResponseHandler {
    final AllIncludeActivity activity;

    MarketPriceCallback(AllIncludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body") && response.getJSONArray("body").length() > 0) { // JSON数组转化为Java.util.List
                JSONArray resArray = response.getJSONArray("body");
                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject goodsJson = resArray.getJSONObject(i);
                    Goods goods = new Goods(goodsJson);
                    activity.priceList.add(goods);
                }
                // The list is handed to the adapter only after every entry has been added, and
                // notifyDataSetChanged then redraws the rows once.
                activity.priceAdapter.setItems(activity.priceList);
                activity.priceAdapter.notifyDataSetChanged();
            }
            else {
                ToastUtils.show(activity, "暂无市场价目表");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
