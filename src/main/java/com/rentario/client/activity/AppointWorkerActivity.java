/*
 * Lets the user book one specific worker at once. onCreate reads the Worker from the
 * "workerEntity" extra, binds the views and shows the worker in the embedded WorkerInfoFragment. A
 * non-empty description is the only requirement. submitOrder then sends it with type "REALTIME",
 * the worker id and materialUploaded, and materialUploaded round-trips through the upload screen
 * through request and result code 104.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.Worker;
import com.rentario.client.fragment.WorkerInfoFragment;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ToastUtils;

/**
 * 立即预约师傅
 */
public class AppointWorkerActivity extends BaseTitleFragmentActivity {

	private WorkerInfoFragment workerInfoFragment;
	private Worker workerEntity;

	private Button orderNowButton;
	private Button uploadMaterialButton;
	private EditText descriptionEdit;
	private boolean materialUploaded;

	private void submitOrder(String description) {
		// Address, date, name, phone and category are null because this flow targets a worker
		// rather than a category. The true flag marks the order as bound to that worker.
		ApiRequests.submitOrder(this, null, null, null, null, description, null,
				"REALTIME",materialUploaded, true, workerEntity.getWorkerId(),
				new AppointWorkerCallback(this));
	}

	private void initViews() {
		// The fragment is declared in the layout, so this lookup only works after setContentView.
		workerInfoFragment = (WorkerInfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.worker_info_fragment);
		orderNowButton = (Button) findViewById(R.id.appoint_worker_bottom_order_now);
		orderNowButton.setOnClickListener(this);
		uploadMaterialButton = (Button) findViewById(R.id.appoint_worker_bottom_upload_material);
		uploadMaterialButton.setOnClickListener(this);
		descriptionEdit = (EditText) findViewById(R.id.appoint_worker_description_context);
	}

	private void checkAndSubmit() {
		String description = descriptionEdit.getText().toString();
		// Any non-empty text passes, including text made only of spaces.
		if (description.length() == 0) {
			ToastUtils.showToast(AppointWorkerActivity.this,
					R.string.appoint_worker_description_context);
			return;
		}

		submitOrder(description);
	}

	private void openUploadMaterial() {
		Intent intent = new Intent(this, UploadMaterialActivity.class);
		intent.putExtra("UPLOAD_MATERIAL", materialUploaded);
		startActivityForResult(intent, 104);
	}

	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 104 updates the flag; a cancel keeps the previous value.
		if(resultCode == 104){
			materialUploaded = data.getBooleanExtra("UPLOAD_MATERIAL", false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.appoint_worker_bottom_order_now:
			checkAndSubmit();
			break;
		case R.id.appoint_worker_bottom_upload_material:
			openUploadMaterial();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_worker);

		setTitleBar(R.drawable.btn_back,
				R.string.appoint_worker_navigation_title, 0);

		workerEntity = (Worker) getIntent().getSerializableExtra(
				"workerEntity");

		initViews();
		// This depends on initViews having assigned workerInfoFragment, and workerEntity must be
		// non-null before getWorkerId is called at submit time.
		workerInfoFragment.showWorker(workerEntity);
	}
}
