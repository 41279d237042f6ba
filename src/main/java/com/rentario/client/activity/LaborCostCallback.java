/*
 * Fills the labor-cost field and the total label on the pay screen from the body's laborCost
 * value. A missing body leaves both views untouched; a null laborCost writes an empty string to
 * both.
 */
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
    public void handleSuccess(String tag, JSONObject response) {
        if (!response.isNull("body")) {
            try {
                JSONObject body = response.getJSONObject("body");
                String laborCost = body.isNull("laborCost") ? "" :
                        body.getString("laborCost");
                activity.workerHourEdit.setText(laborCost);
                // The total is set to the labor cost alone here.
                activity.totalText.setText(laborCost);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
