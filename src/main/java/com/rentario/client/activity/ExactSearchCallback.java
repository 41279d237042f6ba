/*
 * Replaces the services list of ExactSearchActivity with the CategoryNode entries from the
 * server's body array, then asks the activity to load category "1". If a JSON error occurs partway
 * through, the list keeps only the nodes read so far and loadCategory is skipped.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.CategoryNode;
import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExactSearchCallback extends JsonResponseHandler {

    final ExactSearchActivity activity;

    ExactSearchCallback(ExactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            // Clearing first means each reply replaces the earlier results instead of adding to
            // them, even when the body array turns out to be empty.
            this.activity.services.clear(); // 通过key:"body"读取后台返回JSON中的数组
            JSONArray resArray = response.getJSONArray("body");
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject nodeJson = resArray.getJSONObject(i);
                CategoryNode node = new CategoryNode(nodeJson);
                this.activity.services.add(node);
            }
            this.activity.loadCategory("1", false);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
