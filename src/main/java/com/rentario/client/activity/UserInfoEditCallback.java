/*
 * After the profile edit request succeeds, returns the activity's userInfo under the key
 * USER_INFO_ENTITY with result code 101 and finishes the screen.
 */
package com.rentario.client.activity;

import android.content.Intent;

import com.rentario.client.util.JsonResponseHandler;

import org.json.JSONObject;

class UserInfoEditCallback extends JsonResponseHandler {
    final UserInfoEditActivity activity;

    UserInfoEditCallback(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        Intent intent = new Intent();
        intent.putExtra("USER_INFO_ENTITY", activity.userInfo);
        activity.setResult(101, intent);
        activity.finish();
    }
}
