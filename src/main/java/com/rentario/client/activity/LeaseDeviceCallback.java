/*
 * Fills LeaseDeviceActivity's rent price list from the server's answer. Each object in the body
 * array becomes a DepositItem added to activity.prices, which is then given to the adapter and
 * redrawn. A JSON error is only printed; items already added stay in prices, but the adapter is
 * not refreshed.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.DepositItem;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeaseDeviceCallback extends JsonResponseHandler {
    final LeaseDeviceActivity activity;

    LeaseDeviceCallback(LeaseDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            // An empty array and a null body both give the "no rent price list" toast.
            if (!response.isNull("body") && response.getJSONArray("body").length() > 0) {
                JSONArray resArray = response.getJSONArray("body");
                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject itemJson = resArray.getJSONObject(i);
                    DepositItem item = new DepositItem(itemJson);
                    // Items are appended to what prices already holds.
                    activity.prices.add(item);
                }
                activity.priceAdapter.setItems(activity.prices);
                activity.priceAdapter.notifyDataSetChanged();
            }
            else {
                ToastUtils.show(activity, "暂无设备租赁价目表");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
