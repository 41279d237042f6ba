/*
 * Lets the user complain about a service order by ticking any of five fixed reasons, typing
 * another reason, or both. Tapping a reason row toggles its check image. The ImageView's tag holds
 * the drawable id currently shown, so submitComplaint can read the state back. submitComplaint
 * maps ticked images to reason codes, requires at least one code or non-blank text, and sends them
 * with the number of the order from the ORDER_LIST_ENTITY extra.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 投诉页面
 */
public class ComplainActivity extends BaseTitleActivity {

	private RelativeLayout notSolveLayout;
	private RelativeLayout badMannerLayout;
	private RelativeLayout lateLayout;
	private RelativeLayout unprofessionalLayout;
	private RelativeLayout overchargeLayout;

	private ImageView notSolveImage;
	private ImageView badMannerImage;
	private ImageView lateImage;
	private ImageView unprofessionalImage;
	private ImageView overchargeImage;
	private EditText otherReasonEdit;

	private Button submitButton;

	private ServiceOrder orderEntity;

	/**
	 * The image and the tag are always set together, so the tag is the only state read later. Any
	 * tag other than gray is treated as ticked and becomes gray.
	 */
	private void toggleChecked(ImageView imageView) {
		// 如果默认是没有选中，则操作后选中
		if (getTagValue(imageView) == R.drawable.right_gray) {
			imageView.setImageResource(R.drawable.right_blue);
			imageView.setTag(R.drawable.right_blue);
		} else {
			imageView.setImageResource(R.drawable.right_gray);
			imageView.setTag(R.drawable.right_gray);
		}
	}

	private int getTagValue(ImageView imageView) {
		// The unboxing needs a tag to have been set first, which initViews does for all five
		// images.
		return (Integer) imageView.getTag();
	}

	/**
	 * 初始化控件，所有原因默认未选中
	 */
	private void initViews() {
		notSolveLayout = (RelativeLayout) findViewById(R.id.complain_not_solve_problem_layout);
		notSolveLayout.setOnClickListener(this);
		badMannerLayout = (RelativeLayout) findViewById(R.id.complain_manner_bad_layout);
		badMannerLayout.setOnClickListener(this);
		lateLayout = (RelativeLayout) findViewById(R.id.complain_not_reach_on_time_layout);
		lateLayout.setOnClickListener(this);
		unprofessionalLayout = (RelativeLayout) findViewById(R.id.complain_worker_not_profession_layout);
		unprofessionalLayout.setOnClickListener(this);
		overchargeLayout = (RelativeLayout) findViewById(R.id.complain_more_pay_layout);
		overchargeLayout.setOnClickListener(this);

		notSolveImage = (ImageView) findViewById(R.id.complain_not_solve_problem_image);
		notSolveImage.setTag(R.drawable.right_gray);
		badMannerImage = (ImageView) findViewById(R.id.complain_manner_bad_image);
		badMannerImage.setTag(R.drawable.right_gray);
		lateImage = (ImageView) findViewById(R.id.complain_not_reach_on_time_image);
		lateImage.setTag(R.drawable.right_gray);
		unprofessionalImage = (ImageView) findViewById(R.id.complain_worker_not_profession_image);
		unprofessionalImage.setTag(R.drawable.right_gray);
		overchargeImage = (ImageView) findViewById(R.id.complain_more_pay_image);
		overchargeImage.setTag(R.drawable.right_gray);
		otherReasonEdit = (EditText) findViewById(R.id.complain_other_reason_context);

		submitButton = (Button) findViewById(R.id.complain_submit);
		submitButton.setOnClickListener(this);
	}

	private void submitComplaint() {
		List<String> reasonTypes = new ArrayList<String>();
		// Codes are added in this fixed order whatever order the rows were tapped in; ticking late
		// and overcharge gives ["LATE","OVERCHARGE"].
		if (getTagValue(notSolveImage) == R.drawable.right_blue) {
			reasonTypes.add("NOTSOLVED");
		}
		if (getTagValue(badMannerImage) == R.drawable.right_blue) {
			reasonTypes.add("BADMANNERS");
		}
		if (getTagValue(lateImage) == R.drawable.right_blue) {
			reasonTypes.add("LATE");
		}
		if (getTagValue(unprofessionalImage) == R.drawable.right_blue) {
			reasonTypes.add("UNPROFESSIONAL");
		}
		if (getTagValue(overchargeImage) == R.drawable.right_blue) {
			reasonTypes.add("OVERCHARGE");
		}
		String otherReason = otherReasonEdit.getText().toString();

		// The other reason is trimmed only for this emptiness test and is sent as typed.
		if (reasonTypes.size() == 0
				&& otherReason.trim().length() == 0) {
			ToastUtils.showToast(this,
					"请选择投诉愿意或者输入其他理由");
			return;
		}
		JSONArray array = new JSONArray();
		// With no ticked reasons the array stays empty and only the text carries the complaint.
		if (reasonTypes.size() > 0) {
			for (int i = 0; i < reasonTypes.size(); i++) {
				array.put(reasonTypes.get(i));
			}
		}

		// orderEntity must be non-null here; it is read only at submit time.
		ApiRequests.submitComplaint(this, orderEntity.getNo(), array,
				otherReason, new ComplainCallback(this));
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
		case R.id.complain_not_solve_problem_layout:
			toggleChecked(notSolveImage);
			break;
		case R.id.complain_manner_bad_layout:
			toggleChecked(badMannerImage);
			break;
		case R.id.complain_not_reach_on_time_layout:
			toggleChecked(lateImage);
			break;
		case R.id.complain_worker_not_profession_layout:
			toggleChecked(unprofessionalImage);
			break;
		case R.id.complain_more_pay_layout:
			toggleChecked(overchargeImage);
			break;
		case R.id.complain_submit:
			submitComplaint();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);

		setTitleBarRes(R.drawable.btn_back, R.string.complain_navigation_title, 0);

		orderEntity = (ServiceOrder) getIntent().getSerializableExtra(
				"ORDER_LIST_ENTITY");

		initViews();
	}
}
