/*
 * Drives the two-step rating screen of EvaluationActivity through messages. Message 100 moves the
 * view pager to its second page. Message 200 gathers the tag text, the comment from fragmentTwo
 * and the star rating from fragmentOne, then submits them with the order number. It passes this
 * handler to EvaluationSubmitCallback so the callback can reach the activity.
 */
package com.rentario.client.activity;

import android.os.Handler;
import android.os.Message;

import com.rentario.client.adapter.EvaluationTagAdapter;
import com.rentario.client.util.ApiRequests;

class EvaluationHandler extends Handler {
    final EvaluationActivity activity;

    EvaluationHandler(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null message, or any what value other than 100 or 200, does nothing.
        if (msg != null) {
            switch (msg.what) {
                case 100:
                    activity.viewPager.setCurrentItem(1);
                    break;
                case 200:
                    String tag = new EvaluationTagAdapter().getSelectedText();
                    String comment = activity.fragmentTwo.getComment();
                    float star = activity.fragmentOne.getCurrentRating();
                    String orderNo = activity.orderEntity.getNo();
                    // The tag and the comment are sent as one string joined by a space; for
                    // example, the tag "good" and the comment "fast" become "good fast".
                    ApiRequests.submitOrderRating(activity, orderNo, tag + " " + comment, star,
                                                  new EvaluationSubmitCallback(this));
                    break;
            }
        }
    }
}
