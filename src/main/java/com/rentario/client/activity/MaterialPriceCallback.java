/*
 * Appends Product entries parsed from the response body to the activity's materialPrices list and
 * hands that list to priceAdapter. It never clears the list, so repeated responses add to what is
 * already there. An empty or null body only shows a "no price list" toast and leaves the adapter
 * untouched.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.Product;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaterialPriceCallback extends JsonResponseHandler {

    final MaterialPriceActivity activity;

    MaterialPriceCallback(MaterialPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (response.isNull("body") ||
                    response.getJSONArray("body").length() <= 0) {
                ToastUtils.show(activity, "暂无物资价目表");
            } else {
                JSONArray products = response.getJSONArray("body");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    Product p = new Product(product);
                    activity.materialPrices.add(p);
                }
                // The adapter is given the list and then notified; both steps run only when the
                // body held at least one product.
                activity.priceAdapter.setItems(activity.materialPrices);
                activity.priceAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
