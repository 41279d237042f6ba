/*
 * Shows the user centre: name, phone, wallet balance and a membership label, plus buttons that
 * open the recharge, account detail, price list, order list, feedback and more screens. initViews
 * binds the views and fills the balance from ClientPrefs once. Every onStart requests the user
 * info and the wallet again through ApiRequests, handing callbacks that hold this activity. The
 * userInfo field gates the profile-edit screen and is replaced when that screen returns with
 * result code 101.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.UserProfile;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;

import java.text.NumberFormat;

/**
 * 用户设置（用户中心）
 */
public class ClientSettingActivity extends BaseTitleFragmentActivity {

	private RelativeLayout topLayout;

	private TextView memberText;
	private TextView nameText;
	private TextView memberLevelText;
	private TextView phoneText;
	private TextView balanceText;
	private ImageButton rechargeButton;
	private ImageButton detailButton;
	private ImageButton priceListButton;
	private ImageButton orderListButton;
	private ImageButton feedBackButton;
	private ImageButton moreButton;
	
	//用户基本信息
	UserProfile userInfo;

	/**
	 * The account is shown when the name is empty or is the literal string "null". Otherwise the
	 * name N with gender MALE shows "N 先生", FEMALE shows "N 女士", and any other gender shows N
	 * alone. equals is called on both getName and getGender, so neither may be null.
	 */
	final void showUserInfo(UserProfile userinfo){
		if (userinfo.getName().equals("null") || userinfo.getName().isEmpty()) {
			nameText.setText(userinfo.getUser());
		} else {
			if (userinfo.getGender().equals("MALE")) {
				nameText.setText(userinfo.getName() + " 先生");
			} else if (userinfo.getGender().equals("FEMALE")) {
				nameText.setText(userinfo.getName() + " 女士");
			} else {
				nameText.setText(userinfo.getName());
			}
		}
		
		phoneText.setText(userinfo.getUser());
	}
	
	private void initViews() {
		

		topLayout = (RelativeLayout) findViewById(R.id.client_setting_top_layout);
		//让整个激活
		topLayout.setOnClickListener(this);

		memberText = (TextView) findViewById(R.id.client_setting_member_text);
		nameText = (TextView) findViewById(R.id.client_setting_name);
		memberLevelText = (TextView) findViewById(R.id.client_setting_member_level_context);
		phoneText = (TextView) findViewById(R.id.client_setting_phone);
		balanceText = (TextView) findViewById(R.id.client_setting_account_balance);
		
		// With comma grouping, a balance of 1234.5 formats as "1,234.5". The default NumberFormat
		// keeps at most three fraction digits.
		float balance = ClientPrefs.getBalance(this);
		NumberFormat format =NumberFormat.getInstance();
		String formattedBalance = format.format(balance);
		balanceText.setText(formattedBalance+"元");

	
		// Only a positive balance counts as membership. Zero or a negative balance puts the same
		// "not member" string in both labels.
		if (balance > 0) {
			memberText.setText(R.string.client_setting_member);
			memberLevelText.setText(R.string.client_setting_member_level_example);
		} else {
			memberText.setText(R.string.client_setting_member_not);
			memberLevelText.setText(R.string.client_setting_member_not);

		}

		rechargeButton = (ImageButton) findViewById(R.id.client_setting_account_recharge_image);
		rechargeButton.setOnClickListener(this);
		detailButton = (ImageButton) findViewById(R.id.client_setting_account_detail_image);
		detailButton.setOnClickListener(this);
		priceListButton = (ImageButton) findViewById(R.id.client_setting_price_list_image);
		priceListButton.setOnClickListener(this);
		orderListButton = (ImageButton) findViewById(R.id.client_setting_order_list_image);
		orderListButton.setOnClickListener(this);
		feedBackButton = (ImageButton) findViewById(R.id.client_setting_feed_back_image);
		feedBackButton.setOnClickListener(this);
		moreButton = (ImageButton) findViewById(R.id.client_setting_more_image);
		moreButton.setOnClickListener(this);
	}

	private void openImproveUserInfo() {
		// userInfo is null until ClientInfoCallback or the edit screen sets it; until then the
		// screen does not open.
		if (userInfo == null) {
			return;
		}
		Intent intent = new Intent(ClientSettingActivity.this,
				ImproveUserInfoActivity.class);
		 // The current profile is passed so the edit screen starts from it; the edited copy comes
		 // back in onActivityResult.
		 intent.putExtra("USER_INFO_ENTITY", userInfo);
		startActivityForResult(intent, 101);
	}

	private void openAccountRecharge() {
		Intent intent = new Intent(ClientSettingActivity.this, AccountRechargeActivity.class);
		// The logged-in account, which is known before the user info has loaded.
		intent.putExtra("user", ClientApplication.getInstance().getAccount());
		startActivity(intent);
	}

	private void openAccountDetail() {
		Intent intent = new Intent(ClientSettingActivity.this,
				AccountDetailActivity.class);
		startActivity(intent);
	}

	private void openPriceList() {
		Intent intent = new Intent(ClientSettingActivity.this,
				PriceListActivity.class);
		startActivity(intent);
	}

	private void openOrderList() {
		Intent intent = new Intent(ClientSettingActivity.this,
				OrderListActivity.class);
		startActivity(intent);
	}

	private void openFeedBack() {
		Intent intent = new Intent(ClientSettingActivity.this, FeedBackActivity.class);
		startActivity(intent);
	}

	private void openMore() {
		Intent intent = new Intent(ClientSettingActivity.this, MoreActivity.class);
		startActivity(intent);
	}

	/**
	 * Repeats the membership and balance display from initViews, using the value stored in
	 * ClientPrefs at call time, so it reflects any balance written there after creation.
	 */
	final void refreshMemberInfo() {
		float balance = ClientPrefs.getBalance(this);
		if (balance > 0) {
			memberText.setText(R.string.client_setting_member);
			memberLevelText
					.setText(R.string.client_setting_member_level_example);
		} else {
			memberText.setText(R.string.client_setting_member_not);
			memberLevelText.setText(R.string.client_setting_member_not);
		}
		NumberFormat format =NumberFormat.getInstance();
		String formattedBalance = format.format(balance);
		this.balanceText.setText(formattedBalance+"元");
	}

	private void loadUserInfo() {
		ApiRequests.getUserInfo(this,
				new ClientInfoCallback(ClientSettingActivity.this));
	}

	private void loadBalance() {
		ApiRequests.getWallet(this, new BalanceCallback(
				ClientSettingActivity.this));
	}
	
	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 101 must carry a UserProfile under USER_INFO_ENTITY. showUserInfo runs on it
		// immediately, so its name and gender must be non-null.
		if(resultCode == 101){
			userInfo = (UserProfile) data.getSerializableExtra("USER_INFO_ENTITY");	
			showUserInfo(userInfo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.client_setting_top_layout:
			openImproveUserInfo();
			break;
		case R.id.client_setting_account_recharge_image:
			openAccountRecharge();
			break;
		case R.id.client_setting_account_detail_image:
			openAccountDetail();
			break;
		case R.id.client_setting_price_list_image:
			openPriceList();
			break;
		case R.id.client_setting_order_list_image:
			openOrderList();
			break;
		case R.id.client_setting_feed_back_image:
			openFeedBack();
			break;
		case R.id.client_setting_more_image:
			openMore();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_setting);

		setTitleBar(R.drawable.btn_back,
				R.string.client_setting_navigation_title, 0);

		initViews();
	}

	@Override
	protected void onPause() {
		 super.onPause(); 
	}

	@Override
	protected void onStart() {
		 // onStart runs on every return to this screen, so coming back from a child screen such as
		 // recharge sends both requests again.
		 super.onStart(); 
		 loadUserInfo();
		 loadBalance();
	}

	
	
}
