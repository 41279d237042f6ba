/*
 * Displays a user profile received as USER_INFO_ENTITY and lets each row open UserInfoEditActivity
 * for that field. Edits come back with result code 101 and replace the shown profile. Pressing
 * Back also returns the current profile with code 101, so the caller receives any changes. The
 * logout button drops the stored token and closes all activities through the application.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.UserProfile;
import com.rentario.client.util.SessionStore;
import com.rentario.client.util.StringUtil;

public class ImproveUserInfoActivity extends BaseTitleActivity {
    private UserProfile userInfo;
    private RelativeLayout nameLayout;
    private RelativeLayout houseLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout urgencyPhoneLayout;
    private Button logoutButton;

    private TextView nameText;
    private TextView houseText;
    private TextView emailText;
    private TextView urgencyPhoneText;
    private TextView phoneText;

    /**
     * The title string resource is the only thing that differs between the four edit actions; the
     * whole profile is passed along and request code 101 is used.
     */
    private void editUserInfo(int title) {
        Intent i = new Intent(ImproveUserInfoActivity.this, UserInfoEditActivity.class);
        i.putExtra("title", title);
        i.putExtra("USER_INFO_ENTITY", userInfo);
        startActivityForResult(i, 101);
    }

    /**
     * Binds the four editable rows and the logout button to this activity's onClick; the phone
     * label is filled once here from getUser() and showUserInfo does not refresh it.
     */
    private void initViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.client_info_name_layout);
        nameLayout.setOnClickListener(this);
        houseLayout = (RelativeLayout) findViewById(R.id.client_info_house_layout);
        houseLayout.setOnClickListener(this);
        emailLayout = (RelativeLayout) findViewById(R.id.client_info_email_layout);
        emailLayout.setOnClickListener(this);
        urgencyPhoneLayout = (RelativeLayout) findViewById(R.id.client_info_urgency_phone_layout);
        urgencyPhoneLayout.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.client_info_logout_btn);
        logoutButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.client_info_phone_context);
        phoneText.setText(userInfo.getUser());

        nameText = (TextView) findViewById(R.id.client_info_name_context);
        houseText = (TextView) findViewById(R.id.client_info_house_context);
        emailText = (TextView) findViewById(R.id.client_info_email_context);
        urgencyPhoneText = (TextView) findViewById(R.id.client_info_urgency_phone_context);
    }

    /**
     * Fills each label from the profile, showing the empty string resource when StringUtil.isEmpty
     * holds for a field, so a cleared field shows that placeholder instead of old text.
     */
    private void showUserInfo() {
        if (StringUtil.isEmpty(userInfo.getName())) {
            nameText.setText(R.string.empty);
        } else {
            // The edit screen saves a name with a gender (FEMALE unless MALE is tapped); any value
            // other than "MALE" or "FEMALE" shows the bare name.
            if (userInfo.getGender().equals("MALE")) {
                nameText.setText(userInfo.getName() + " 先生");
            } else if (userInfo.getGender().equals("FEMALE")) {
                nameText.setText(userInfo.getName() + " 女士");
            } else {
                nameText.setText("" + userInfo.getName());
            }
        }

        if (StringUtil.isEmpty(userInfo.getAddress())) {
            houseText.setText(R.string.empty);
        } else {
            houseText.setText(userInfo.getAddress());
        }

        if (StringUtil.isEmpty(userInfo.getEmail())) {
            emailText.setText(R.string.empty);
        } else {
            emailText.setText(userInfo.getEmail());
        }

        if (StringUtil.isEmpty(userInfo.getPhoneNo())) {
            urgencyPhoneText.setText(R.string.empty);
        } else {
            urgencyPhoneText.setText(userInfo.getPhoneNo());
        }
    }

    private void editName() {
        editUserInfo(R.string.client_info_name);
    }

    private void editHouse() {
        editUserInfo(R.string.client_info_house_address);
    }

    private void editEmail() {
        editUserInfo(R.string.client_info_email);
    }

    private void editUrgencyPhone() {
        editUserInfo(R.string.client_info_urgency_phone);
    }

    /**
     * The token is cleared both in memory and in SessionStore before every activity is finished.
     */
    private void logout() {
        ClientApplication.getInstance().setToken(null);
        SessionStore.clearToken(this);

        ClientApplication.getInstance().finishAllActivities();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 replaces the profile, read back under the same USER_INFO_ENTITY key
        // the editor was given.
        if (resultCode == 101) {
            userInfo = (UserProfile) data.getSerializableExtra("USER_INFO_ENTITY");
            showUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.client_info_name_layout:
                editName();
                break;
            case R.id.client_info_house_layout:
                editHouse();
                break;
            case R.id.client_info_email_layout:
                editEmail();
                break;
            case R.id.client_info_urgency_phone_layout:
                editUrgencyPhone();
                break;
            case R.id.client_info_logout_btn:
                logout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_user_info);
        setTitleBarRes(R.drawable.btn_back, R.string.client_info_navigation_title, 0);

        // Must be read before initViews and showUserInfo, which both use it.
        userInfo = (UserProfile) getIntent().getSerializableExtra("USER_INFO_ENTITY");
        initViews();
        showUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so the possibly edited profile is returned with code 101 instead of
        // the screen closing with no result; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent data = new Intent();
            data.putExtra("USER_INFO_ENTITY", userInfo);
            setResult(101, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
