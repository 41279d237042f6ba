/*
 * Edits one field of a UserProfile that arrives as USER_INFO_ENTITY. The int extra "title", a
 * string resource id, picks which field. fillInputByType shows the name layout with gender buttons
 * for the name, or the other layout for email, address or emergency phone. It also sets the hint,
 * length limit, input type and current value. Saving checks the text, sets it on the profile and
 * sends the whole profile through ApiRequests.updateUserInfo with a UserInfoEditCallback built
 * with this activity. Both save paths read "title" from the intent again.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.UserProfile;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

/**
 * 个人信息修改页
 */
public class UserInfoEditActivity extends BaseTitleFragmentActivity {
/**
 * Must be non-null, and so must the field getters fillInputByType reads, since each is compared
 * with equals.
 */
UserProfile userInfo;
private EditText inputEdit;
private TextView tipsText;
private RelativeLayout nameLayout;
private RelativeLayout otherLayout;
private Button femaleButton;
private Button maleButton;
private Button nameSaveButton;
/**
 * Sent with the name as either "FEMALE" or "MALE".
 */
private String gender="FEMALE";
private void initViews() {
	
	inputEdit=(EditText) findViewById(R.id.user_info_edit_edit_text);
	tipsText=(TextView) findViewById(R.id.user_info_tips_text_view);
	nameLayout=(RelativeLayout) findViewById(R.id.user_info_edit_name_layout);
	otherLayout=(RelativeLayout) findViewById(R.id.user_info_edit_other_layout);
	femaleButton=(Button) findViewById(R.id.user_info_edit_name_layout_female);
	femaleButton.setOnClickListener(this);
	// Female is the shown default, and gender starts as FEMALE until a button or a saved name sets it.
	femaleButton.setPressed(true);
	maleButton=(Button) findViewById(R.id.user_info_edit_name_layout_male);
	maleButton.setOnClickListener(this);
	otherSaveButton=(Button) findViewById(R.id.user_info_edit_other_layout_save);
	otherSaveButton.setOnClickListener(this);
	nameSaveButton=(Button) findViewById(R.id.user_info_edit_name_layout_save);
	nameSaveButton.setOnClickListener(this);
}

private void fillInputByType() {
	Intent intent=getIntent();
	int title=intent.getIntExtra("title", 0);
	// With no title (0), both layouts stay as inflated and the title bar is not set. The switch
	// below does nothing, and saving then sends the profile unchanged.
	if(title!=0){
		setTitleBar(R.drawable.btn_back, title, 0);
		if(title==R.string.client_info_name){
			nameLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);
		}else{
			nameLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);
		}
		
	}

	switch (title) {
	case R.string.client_info_email:
		
		inputEdit.setHint(R.string.client_info_input_email);
		// Length limits are 60 characters for email, 80 for address, 60 for name and 12 for phone.
		InputFilter[] emailFilter={new InputFilter.LengthFilter(60)};
		inputEdit.setFilters(emailFilter);
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// A stored literal "null" is treated like an empty value and shows an empty box.
		if(userInfo.getEmail().equals("null")||userInfo.getEmail().isEmpty()){
			inputEdit.setText(R.string.empty);
		}else{
			inputEdit.setText(userInfo.getEmail());
		}
		break;
	case R.string.client_info_house_address:
		inputEdit.setHint(R.string.client_info_input_house_address);
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		InputFilter[] addressFilter={new InputFilter.LengthFilter(80)};
		inputEdit.setFilters(addressFilter);
		if(userInfo.getAddress().equals("null")||userInfo.getAddress().isEmpty()){
			inputEdit.setText(R.string.empty);
		}else{
			inputEdit.setText(userInfo.getAddress());
		}
		
		break;
	case R.string.client_info_name:
		
		inputEdit.setHint(R.string.client_info_input_name);
		InputFilter[] nameFilter={new InputFilter.LengthFilter(60)};
	
		inputEdit.setFilters(nameFilter);
		inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		if(userInfo.getName().equals("null")||userInfo.getName().isEmpty()){
			inputEdit.setText(R.string.empty);
		}else{
			inputEdit.setText(userInfo.getName());

			// Gender is restored only when a name exists. Any value other than "MALE" selects
			// female.
			if(userInfo.getGender().equals("MALE")){
				selectMale();
			}else{
				selectFemale();
			}
		}
		break;
	case R.string.client_info_urgency_phone:
		
		inputEdit.setHint(R.string.client_info_input_urgency_phone);
		InputFilter[] filters = {new InputFilter.LengthFilter(12)};
		inputEdit.setFilters(filters);
		inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		if(userInfo.getPhoneNo().equals("null")||userInfo.getPhoneNo().isEmpty()){
			inputEdit.setText(R.string.empty);
		}else{
			inputEdit.setText(userInfo.getPhoneNo());
		}
		// The tips line appears only for the emergency phone field.
		tipsText.setVisibility(View.VISIBLE);
		
		break;

	default:
		break;
	}
}


private void selectFemale() {
	femaleButton.setBackgroundResource(R.drawable.btn_orange_pressed);
	maleButton.setBackgroundResource(R.drawable.btn_blue_normal);
	gender="FEMALE";
}

private void selectMale() {
	femaleButton.setBackgroundResource(R.drawable.btn_orange_normal);
	maleButton.setBackgroundResource(R.drawable.btn_blue_pressed);
	gender="MALE";
}
private Button otherSaveButton;
/**
 * Empty text shows the field's hint as a toast and returns. Text that fails a check shows an error
 * toast and returns. In both cases nothing is sent.
 */
private void saveOtherField() {
	Intent intent=getIntent();
	int title=intent.getIntExtra("title", 0);
	String text=inputEdit.getText().toString();
	switch (title) {
	case R.string.client_info_email:
		if(text.length()>0){
			if(StringUtil.isEmail(text)){
				userInfo.setEmail(text);
			}else{
				ToastUtils.show(this, "请输入正确的电子邮件");
				return;
			}
		}else{
			ToastUtils.show(this, R.string.client_info_input_email);
			return;
		}
		break;
	case R.string.client_info_house_address:
		if(text.length()>0){
			userInfo.setAddress(text);
		}else{
			ToastUtils.show(this, R.string.client_info_input_house_address);
			return;
		}
		break;
	case R.string.client_info_urgency_phone:
		if(text.length()>0){
			// Accepted when either StringUtil.isMobileNumber or StringUtil.isTelNumber accepts the
			// text.
			if(StringUtil.isMobileNumber(text) || StringUtil.isTelNumber(text)){
				userInfo.setPhoneNo(text);
			}else{
				ToastUtils.show(this, "请输入正确的紧急联系电话");
				return;
			}
		}else{
			ToastUtils.show(this, R.string.client_info_input_urgency_phone);
			return;
		}
		
		break;

	default:
		break;
	}
	// Reached only after a valid value is set, or for an unmatched title.
	submitUserInfo();
}

/**
 * An empty name shows the name hint as a toast and sends nothing.
 */
private void saveName() {
	String text=inputEdit.getText().toString();
	if(text.length()>0){
		userInfo.setName(text);
		// Sends whatever gender holds: FEMALE, as shown, if no button was tapped and no saved name
		// set it.
		userInfo.setGender(gender);
		submitUserInfo();
	}else{
		ToastUtils.show(this, R.string.client_info_input_name);
	}
	
}

private void submitUserInfo() {
	
	// Sends the whole profile, not just the edited field.
	ApiRequests.updateUserInfo(this, userInfo,new UserInfoEditCallback(this));
	
}

    @Override
    protected void onLeftClick() {
    	super.onLeftClick();
    	finish();

    }

    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.user_info_edit_other_layout_save:
			saveOtherField();
			break;
		case R.id.user_info_edit_name_layout_save:
			saveName();
			break;
		case R.id.user_info_edit_name_layout_female:
			selectFemale();
			break;
		case R.id.user_info_edit_name_layout_male:
			selectMale();
			break;
		default:
			break;
		}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        // Read before initViews and fillInputByType, because fillInputByType reads it.
        userInfo=(UserProfile) this.getIntent().getSerializableExtra("USER_INFO_ENTITY");
        initViews();
       fillInputByType();
      
        
    }
}
