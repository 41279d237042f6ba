/*
 * Collects an appointment order for one service category and sends it. onCreate reads the category
 * and a name prefix from the intent, and initViews prefills the description, address and phone.
 * Clicks go through onClick to validation, to the material upload screen or to a date-time dialog.
 * checkAndSubmit runs its checks in a fixed order and stops at the first failure with a toast;
 * only when all pass does submitOrder send the fields with order type "APPOINTMENT".
 * materialUploaded is shared state: it is passed to the upload screen, updated from that screen's
 * result, and sent with the order.
 */
package com.rentario.client.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.DateTimeDialog;
import com.rentario.client.util.DateUtils;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约服务
 */
public class AppointServiceActivity extends BaseTitleFragmentActivity
		implements DatePickerDialog.OnDateSetListener {

	private Button orderNowButton;
	private Button uploadMaterialButton;
	private EditText descriptionEdit;
	private EditText addressEdit;
	private TextView dateText;
	private EditText phoneEdit;
	private EditText nameEdit;

	/**
	 * Category from the SERVICE_ENTITY extra; it must be set before initViews, which reads its
	 * sub-items.
	 */
	private CategoryNode serviceEntity;

	/**
	 * Starts as the BIG_SERVICE_NAME extra; initViews appends item names to it to build the
	 * default description.
	 */
	private String bigServiceName;
	
	/**
	 * False until the upload screen returns with result code 104.
	 */
	private boolean materialUploaded;

	private void submitOrder(String description) {
		// The date goes to the server as the exact text shown in dateText. The trailing false and
		// null differ from the worker screen, which passes true and a worker id.
		ApiRequests.submitOrder(this, addressEdit.getText().toString(), dateText
				.getText().toString(), nameEdit.getText().toString(), phoneEdit
				.getText().toString(), description, serviceEntity,
				"APPOINTMENT", materialUploaded, false,
				null, new AppointServiceCallback(this));
	}

	private void initViews() {
		orderNowButton = (Button) findViewById(R.id.appoint_service_order_now);
		orderNowButton.setOnClickListener(this);
		uploadMaterialButton = (Button) findViewById(R.id.appoint_service_upload_material);
		uploadMaterialButton.setOnClickListener(this);
		descriptionEdit = (EditText) findViewById(R.id.appoint_service_description_context);

		// With prefix "P": a category "A" with no sub-items gives "P A"; sub-items "X" and "Y"
		// give "P X Y", and the category's own name is left out.
		if (serviceEntity.getSubItems().size() == 0) {
			bigServiceName += " " + serviceEntity.getItemName();
		} else {
			for (int i = 0; i < serviceEntity.getSubItems().size(); i++) {
				CategoryNode node = serviceEntity.getSubItems().get(i);
				bigServiceName += " " + node.getItemName();
			}
		}

		descriptionEdit.setText(bigServiceName);

		addressEdit = (EditText) findViewById(R.id.appoint_service_address_context);
		// Prefilled from the stored geo address, and the phone from the logged-in account, so the
		// user can usually submit without typing either.
		addressEdit.setText(ClientPrefs.getGeoAddress(this));

		dateText = (TextView) findViewById(R.id.appoint_service_date_context);
		dateText.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.appoint_service_phone_context);
		phoneEdit.setText(ClientApplication.getInstance().getAccount());

		nameEdit = (EditText) findViewById(R.id.appoint_service_name_context);
	}

	/**
	 * The checks run as description, address, date, phone and then name. Only the address is
	 * trimmed, so a description made only of spaces passes its length check.
	 */
	private void checkAndSubmit() {
		String description = descriptionEdit.getText().toString();
		if (description.length() == 0) {
			ToastUtils.showToast(AppointServiceActivity.this,
					R.string.appoint_worker_description_context);
			return;
		}
		
		String address = addressEdit.getText().toString().trim();
		
		if(address.length() == 0){
			ToastUtils.showToast(AppointServiceActivity.this,"请输入您的地址");
			return;
		}
		

		if (dateText.getText().toString().length() == 0) {
			ToastUtils.showToast(AppointServiceActivity.this,
					R.string.appoint_service_date_context);
			return;
		}else{//选择的维修时间不能早于现在的时间
			try {
				// The text must match DateUtils.dateFormat. If it does not parse, the stack trace
				// is printed and validation continues without the time check.
				Date appointDate =DateUtils.dateFormat.parse(dateText.getText().toString());
				Calendar c = Calendar.getInstance();
		        c.setTime(appointDate);
		        long appointTime = c.getTimeInMillis();
		        long current = DateUtils.now();
		        logger.info("appoint："+appointTime);
		        logger.info("now："+current);  
		        
		        // An equal time is rejected too, so the appointment must be strictly later than
		        // now.
		        if(appointTime<=current){
		        	ToastUtils.showToast(AppointServiceActivity.this, "预约时间不能为早于当前时间！");
		        	return;
		        }
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}

		String phone = phoneEdit.getText().toString();
		if (phone.length() == 0) {
			ToastUtils.showToast(AppointServiceActivity.this,
					R.string.appoint_service_phone_context);
			return;
		} else if (!StringUtil.isPhoneNumber(phone)) {
			ToastUtils.showToast(AppointServiceActivity.this,
					R.string.login_name_context_check);
			return;
		}

		if (nameEdit.getText().toString().length() == 0) {
			ToastUtils.showToast(AppointServiceActivity.this,
					R.string.appoint_service_name_context);
			return;
		}

		// The description is passed untrimmed, as typed.
		submitOrder(description);
	}

	private void openUploadMaterial() {
		Intent intent = new Intent(this, UploadMaterialActivity.class);
		intent.putExtra("UPLOAD_MATERIAL", materialUploaded);
		// Request code 104; onActivityResult checks the same number against the result code.
		startActivityForResult(intent, 104);
	}

	private void showDatePicker() {
		// The dialog writes the chosen value straight into dateText, which checkAndSubmit later
		// parses.
		DateTimeDialog dateTimeDialog = new DateTimeDialog(this,null);
		dateTimeDialog.showDialog(dateText);
	}

	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		finish();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 104 updates the flag, and data must then be non-null. Any other result,
		// including a cancel, keeps the previous value.
		if(resultCode == 104){
			materialUploaded = data.getBooleanExtra("UPLOAD_MATERIAL", false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.appoint_service_order_now:
			checkAndSubmit();
			break;
		case R.id.appoint_service_upload_material:
			openUploadMaterial();
			break;
		case R.id.appoint_service_date_context:
			showDatePicker();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_service);

		setTitleBar(R.drawable.btn_back, R.string.appoint_service_navigation_title,
				0);
		
		// This must run before initViews, which dereferences serviceEntity.
		serviceEntity = (CategoryNode) getIntent().getSerializableExtra(
				"SERVICE_ENTITY");

		bigServiceName = getIntent().getStringExtra("BIG_SERVICE_NAME");

		initViews();
	}

	/**
	 * 选择日期回调函数
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The text is built from the raw callback values with no zero padding, so single-digit
		// months and days stay one digit.
		dateText.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
	}
}
