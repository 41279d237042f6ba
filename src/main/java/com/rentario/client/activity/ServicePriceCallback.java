/*
 * Adds the ReferencePrice entries from the server's body array to the serviceList of
 * ServicePriceActivity and gives the list to its adapter. A null or empty body shows a toast
 * saying there is no service price list. A JSON error is printed, keeps the entries added so far
 * and leaves the adapter unchanged.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.ReferencePrice;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServicePriceCallback extends JsonResponseHandler {
    final ServicePriceActivity activity;

    ServicePriceCallback(ServicePriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body") && response.getJSONArray("body").length() > 0) { // JSON数组转化为Java.util.List
                JSONArray resArray = response.getJSONArray("body");
                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject priceJson = resArray.getJSONObject(i);
                    ReferencePrice service = new ReferencePrice(priceJson);
                    // The list is not cleared first, so a repeated load adds to the earlier
                    // entries.
                    activity.serviceList.add(service);
                }
                activity.adapter.setPrices(activity.serviceList);
                activity.adapter.notifyDataSetChanged();
            }
            else {
                ToastUtils.show(activity, "暂无服务价目表");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
