package com.rentario.client.activity;

import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class LaborCostCallback extends JsonResponseHandler {

    final PayActivity activity;

    LaborCostCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String response, JSONObject jsonResponse) {
        if (!jsonResponse.isNull("body")) {
            try {
                JSONObject body = jsonResponse.getJSONObject("body");
                String laborCost = body.isNull("laborCost") ? "" :
                        body.getString("laborCost");
                activity.workerHourEdit.setText(laborCost);
                activity.totalText.setText(laborCost);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
