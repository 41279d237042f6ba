/*
 * Phone-number login screen: the user enters a mobile number, requests a verification code, enters
 * it and an optional recommendation code, and must have the terms box ticked before login is sent
 * with the device id. The code request and the login both go through ApiRequests with callbacks
 * holding this activity, and gotoMain opens MainActivity and closes this screen. onDestroy cancels
 * and releases the timer fields, and Back must be pressed twice within two seconds to exit. Other
 * buttons dial the service number or open the terms screen.
 */
package com.rentario.client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentario.client.R;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.base.BaseActivity;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.DeviceInfo;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private EditText nameEdit;
    private EditText verifyEdit;
    private EditText recommendedEdit;
    private ImageButton protocolSelectButton;
    private Button protocolTextButton;
    private Button loginButton;
    private Button clientPhoneButton;
    Button verifyButton;

    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackTime;

    TimerTask timerTask;
    Timer timer;
    int countdown = 60;

    final Handler handler = new LoginHandler(this);

    private void initViews() {
        nameEdit = (EditText)findViewById(R.id.login_name_context);

        // A saved account wins; otherwise the number is prefilled with the device's phone number.
        String account = ClientApplication.getInstance().getAccount();
        if (account != null && account.length() > 0) {
            nameEdit.setText(account);
        }else {
            String phoneNumber = DeviceInfo.getPhoneNumber(this);
            logger.info(phoneNumber);
            nameEdit.setText(phoneNumber);
        }


        verifyEdit = (EditText)findViewById(R.id.login_verify_context);
        verifyButton = (Button)findViewById(R.id.login_btn_verify);
        verifyButton.setOnClickListener(this);
        loginButton = (Button)findViewById(R.id.login_btn_login);
        loginButton.setOnClickListener(this);
        clientPhoneButton = (Button)findViewById(R.id.login_btn_client_phone);
        clientPhoneButton.setOnClickListener(this);

        protocolSelectButton = (ImageButton)findViewById(R.id.login_protocol_select_btn);
        protocolSelectButton.setOnClickListener(this);
        // Drawable level 1 means the terms are accepted, so the box starts ticked.
        protocolSelectButton.getDrawable().setLevel(1);
        protocolTextButton= (Button)findViewById(R.id.login_protocol_text_context_btn);
        protocolTextButton.setOnClickListener(this);

        recommendedEdit = (EditText) findViewById(R.id.recommended);
    }

    /**
     * Flips the drawable level between 0 and 1; any other level is left as it is.
     */
    private void toggleProtocol(ImageView select) {
        switch (select.getDrawable().getLevel()) {
            case 0:
                select.getDrawable().setLevel(1);
                break;
            case 1:
                select.getDrawable().setLevel(0);
                break;
        }
    }

    private void requestVerifyCode(String account) {
        // Requests a code for the account with the purpose string "LOGIN".
        ApiRequests.requestVerifyCode(this, account, "LOGIN", new VerifyCodeCallback(this));
    }

    private void login(String account, String verifyCode, String recommended, String deviceId) {
        ApiRequests.login(this, account, verifyCode, recommended, deviceId, new LoginCallback(this, account));
    }

    /**
     * Opens the main screen, finishes this one and swaps the default transition for a fade.
     */
    final void gotoMain() {
        Intent i = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Checks that the number is present, then that it is a mobile number, with a separate toast
     * for each failure; only a valid number requests a code.
     */
    private void sendVerifyCode() {
        String account = nameEdit.getText().toString();

        if (StringUtil.isEmpty(account)) {
            ToastUtils.show(this, R.string.login_name_context);
        }else if (!StringUtil.isMobileNumber(account)) {
            ToastUtils.show(this, R.string.login_name_context_check);
        }else {
            requestVerifyCode(account);
        }
    }

    /**
     * Checks run in order (number present, number valid, code present, terms ticked) and the first
     * failure shows a toast and stops; the recommendation code is trimmed and may be empty.
     */
    private void doLogin() {
        String account = nameEdit.getText().toString();

        if (StringUtil.isEmpty(account)) {
            ToastUtils.show(this, R.string.login_name_context);
        }else if (!StringUtil.isMobileNumber(account)) {
            ToastUtils.show(this, R.string.login_name_context_check);
        }else {
            String verifyCode = verifyEdit.getText().toString();

            if (StringUtil.isEmpty(verifyCode)) {
                ToastUtils.show(this, R.string.login_verify_context);
            }else {
                if (protocolSelectButton.getDrawable().getLevel() == 0) {
                    ToastUtils.show(this,"请阅读并同意使用条款及隐私协议");
                }else {
                    // The device id comes from TelephonyManager, obtained through the window's
                    // context.
                    String deviceId = ((TelephonyManager) this.getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                    login(account, verifyCode, recommendedEdit.getText().toString().trim(), deviceId);
                }
            }
        }
    }

    private void callClientPhone() {
        // ACTION_CALL places the call to the number in the string resource instead of only opening
        // the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.login_client_phone_context)));
        startActivity(intent);
    }

    private void toggleProtocolCheck() {
        toggleProtocol(protocolSelectButton);
    }

    private void openProtocol() {
        Intent i = new Intent(LoginActivity.this, ProtocolActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_verify:
                sendVerifyCode();
                break;
            case R.id.login_btn_login:
                doLogin();
                break;
            case R.id.login_btn_client_phone:
                callClientPhone();
                break;

            case R.id.login_protocol_select_btn:
                toggleProtocolCheck();
                break;
            case R.id.login_protocol_text_context_btn:
                openProtocol();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels and releases the timer and its task only if they were created.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();

            // E.g. presses at 10,000 ms and 11,500 ms: the gap of 1,500 is not over 2,000, so the
            // second press finishes; a gap of 2,500 shows the toast again and resets lastBackTime.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = now;
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
