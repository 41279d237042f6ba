/*
 * Turns a balance-detail response into BalanceRecord entries in the activity's records list and
 * then asks the activity to redraw. The list is cleared first, so each response replaces the
 * earlier contents rather than adding to them.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.BalanceRecord;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountDetailCallback extends JsonResponseHandler {

    final AccountDetailActivity activity;

    AccountDetailCallback(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            // Clearing before the emptiness check means a null or empty body leaves the list
            // empty, and refreshList still runs afterwards so old rows disappear; a JSONException
            // skips refreshList.
            activity.records.clear();
            if (response.isNull("body") ||
                    response.getJSONArray("body").length() <= 0) {
                ToastUtils.show(activity, "暂无明细信息");
            } else {
                JSONArray records = response.getJSONArray("body");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    BalanceRecord r = new BalanceRecord(record);
                    activity.records.add(r);
                }
            }
            activity.refreshList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
