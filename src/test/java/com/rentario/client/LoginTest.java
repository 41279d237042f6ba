/*
 * Drives LoginActivity under Robolectric against the local Server helper. Before each test, setup
 * resets the server, grants the phone-state permission, clears the first-login flag and opens the
 * login screen from the intent LaunchActivity starts. Tests type into fields and click buttons,
 * then poll with Server.waitFor until the asynchronous answer shows up as a button label, a toast,
 * a started activity or a refused callback. Results are read from the static toast record and the
 * started-activity queue of the Robolectric shadows.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.rentario.client.activity.LaunchActivity;
import com.rentario.client.activity.LoginActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.ProtocolActivity;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.SessionStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: login with phone and SMS code against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Phone used for every request here; the server's code and user records are looked up by it,
     * as in stub/code?phone=.
     */
    static final String PHONE = "13800000001";
    LoginActivity login;

    @Before
    public void openLogin() {
        Server.start();
        // Resetting first means a code or user left by an earlier test cannot satisfy a check in
        // this one.
        Server.call("stub/reset");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Has to be set before LaunchActivity is built below, since that screen's started intent
        // is what opens the login screen.
        ClientPrefs.setFirstLogin(RuntimeEnvironment.getApplication(), false);
        // The launch screen is only created, not resumed; the intent it starts is taken from its
        // shadow and reused, so the login screen gets whatever extras the launch flow puts in.
        Intent next = shadowOf(Robolectric.buildActivity(LaunchActivity.class).create().get()).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Sets the text directly, which fires any TextWatcher but sends no key events.
     */
    void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    void click(int id) {
        // performClick runs the listener synchronously; server answers still arrive later, hence
        // the waitFor calls after clicks.
        login.findViewById(id).performClick();
    }

    @Test
    public void codeCountsDownAndLoginOpensTheMapWithTheSessionSaved() {
        type(R.id.login_name_context, PHONE);
        click(R.id.login_btn_verify);
        Button verify = login.findViewById(R.id.login_btn_verify);
        // The label only gains the countdown suffix once the code request has been accepted and
        // the timer runs.
        Server.waitFor(() -> verify.getText().toString().endsWith("秒"));
        // While the countdown runs the button stays disabled, so a second code cannot be
        // requested.
        assertTrue(!verify.isEnabled());

        // The server returns the code it issued for this phone, so the login uses the real code
        // rather than a fixed value.
        type(R.id.login_verify_context, Server.call("stub/code?phone=" + PHONE));
        click(R.id.login_btn_login);
        // peek leaves the intent queued so getNextStartedActivity on the next line still finds it.
        Server.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login must both persist the account and mark the application as logged in.
        assertEquals(PHONE, SessionStore.getAccount(login));
        assertTrue(ClientApplication.getInstance().isLoggedIn());
    }

    @Test
    public void eachCheckStopsTheRequestWithItsToast() {
        // Four checks in order: empty phone, a five-digit phone, a missing code, the unticked
        // protocol; each field is corrected before the next click so only the next check can fail.
        type(R.id.login_name_context, "");
        click(R.id.login_btn_verify);
        assertEquals(login.getString(R.string.login_name_context), ShadowToast.getTextOfLatestToast());

        type(R.id.login_name_context, "12345");
        click(R.id.login_btn_login);
        assertEquals(login.getString(R.string.login_name_context_check), ShadowToast.getTextOfLatestToast());

        type(R.id.login_name_context, PHONE);
        click(R.id.login_btn_login);
        assertEquals(login.getString(R.string.login_verify_context), ShadowToast.getTextOfLatestToast());

        type(R.id.login_verify_context, "123456");
        // The protocol box starts ticked, so this click unticks it and the login must be refused.
        click(R.id.login_protocol_select_btn);
        click(R.id.login_btn_login);
        assertEquals("请阅读并同意使用条款及隐私协议", ShadowToast.getTextOfLatestToast());
        // None of the refusals may reach the server: no code was issued and no user was created
        // for this phone.
        assertTrue(!Server.has("stub/code?phone=" + PHONE) && !Server.has("stub/user?phone=" + PHONE));
    }

    @Test
    public void termsPageServicePhoneAndBackTwiceToExit() {
        click(R.id.login_protocol_text_context_btn);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(R.id.login_btn_client_phone);
        Intent call = shadowOf(login).getNextStartedActivity();
        // The service-number button places a call with a tel: URI built from the string resource.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + login.getString(R.string.login_client_phone_context), call.getDataString());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit hint and keeps the screen open; the second one
        // finishes it.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        type(R.id.login_name_context, PHONE);
        // A code the server never issued: its error message, mentioning the code, comes back as a
        // toast and no screen is started.
        type(R.id.login_verify_context, "000000");
        click(R.id.login_btn_login);
        Server.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCallWithoutTokenIsRefused() {
        // A one-element array lets the anonymous handler store a result the test can read
        // afterwards.
        final JSONObject[] answer = new JSONObject[1];
        // No login has happened, so no token is sent; the refusal surfaces only as a toast and
        // handleSuccess must never run.
        ApiRequests.getWallet(login, new JsonResponseHandler() {
            @Override
            public void handleSuccess(String tag, JSONObject response) {
                answer[0] = response;
            }
        });
        Server.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(answer[0]);
    }
}
