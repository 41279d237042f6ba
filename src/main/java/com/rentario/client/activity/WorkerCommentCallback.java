/*
 * Loads one page of worker reviews into the comments list of WorkerDetailActivity and redraws
 * them. WorkerDetailTask passes the current list size as the offset, so with 10 reviews shown and
 * 5 new ones returned the list grows from 10 to 15. A null body shows a toast saying there are no
 * reviews.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.OrderReview;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WorkerCommentCallback extends JsonResponseHandler {
    final WorkerDetailActivity activity;
    /**
     * Offset of the first comment. 0 means a refresh, so the existing comments are cleared first.
     */
    final int offset;

    WorkerCommentCallback(WorkerDetailActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body")) {
                // The list is cleared before the array is read, so a JSON error on a refresh
                // leaves the list empty, and refreshComments is skipped.
                if (offset == 0) {
                    activity.comments.clear();
                }
                JSONArray resArray = response.getJSONArray("body");
                for (int i = 0; i < resArray.length(); i++) {
                    OrderReview comment = new OrderReview(resArray.getJSONObject(i));
                    activity.comments.add(comment);
                }
                activity.refreshComments();
            }
            else {
                ToastUtils.show(activity, "暂无师傅评价信息！");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
