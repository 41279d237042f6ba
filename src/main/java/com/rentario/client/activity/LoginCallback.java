package com.rentario.client.activity;

import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends JsonResponseHandler {
    final LoginActivity activity;
    final String account;

    LoginCallback(LoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    /**
     * Keeps the account and the token the server returns in the body, in memory and in the saved
     * session, then opens the home screen.
     */
    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            // A missing body or token throws JSONException. Then nothing is stored and the login
            // screen stays.
            String token = response.getJSONObject("body").getString("token");
            ClientApplication.getInstance().setAccount(account);
            ClientApplication.getInstance().setToken(token);
            // Saved before gotoMain, so the next screen already sees the session.
            SessionStore.save(activity, account, token);
            activity.gotoMain();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
