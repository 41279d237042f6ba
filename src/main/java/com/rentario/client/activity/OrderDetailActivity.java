/*
 * Shows one ServiceOrder, passed in as the Serializable extra "ORDER_LIST_ENTITY", and offers the
 * actions its status allows. initViews fills the fields and maps the status string to a set of
 * visible buttons through setButtonsVisible. Pay, refund and complain open other activities and
 * pass the same order to them. Cancel and delete first show a confirm dialog, whose OK listener
 * gets the OrderAction. submitAction sends that action to ApiRequests.operateOrder. If the order
 * has a worker id, loadWorkerInfo requests the worker's details.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.constant.OrderStatus;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.fragment.WorkerInfoFragment;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.DateUtils;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;
import com.rentario.client.view.DialogBuilder;

import java.text.NumberFormat;
import java.util.List;

public class OrderDetailActivity extends BaseTitleFragmentActivity {
	private ServiceOrder order;
	private RelativeLayout workerInfoLayout;
	/**
	 * Package-private, with the embedded fragment looked up in initViews; it is found before
	 * loadWorkerInfo starts the request.
	 */
	WorkerInfoFragment workerInfoFragment;
	private TextView statusView;
	private TextView amountView;
	private TextView dateView;
	private TextView beginTimeView;
	private TextView endTimeView;
	private TextView serviceView;
	private TextView workerTypeView;
	private TextView smallTypeView;
	private TextView orderContextView;
	private TextView orderIdView;
	private TextView appointDateView;
	private EditText commentEdit;
	private RelativeLayout starTitleLayout;
	private LinearLayout payLayout;
	private LinearLayout recedeLayout;
	private Button payButton;
	private Button cancelButton;
	private Button recedeButton;
	private Button deleteButton;


	/**
	 * 提交订单动作
	 * @param action
	 */
	final void submitAction(OrderAction action){
		ApiRequests.operateOrder(this, order.getNo(), action.toString(), new OrderActionResultCallback(this, action));
	}
	
	/**
	 * 显示动作确认对话框
	 * @param contextText
	 * @param action
	 */
	private void showActionConfirm(String contextText, OrderAction action){
		DialogBuilder dlgBuilder = new DialogBuilder(this);
		dlgBuilder.setContent(contextText);
		dlgBuilder.setOkButton("确定", new OrderActionConfirmListener(this, action));
		dlgBuilder.setCancelButton("取消", new OrderDismissListener(this));
		dlgBuilder.create().show();
	}
	
	/**
	 * showPayRow shows the pay/cancel row, showRecedeRow the refund row, showDelete the delete
	 * button, and showComplain the title-bar complain button.
	 */
	private void setButtonsVisible(boolean showPayRow, boolean showRecedeRow, boolean showDelete, boolean showComplain){
		if(showPayRow){
			payLayout.setVisibility(View.VISIBLE);
		}else{
			payLayout.setVisibility(View.GONE);
		}
		
		if(showRecedeRow){
			recedeLayout.setVisibility(View.VISIBLE);
		}else{
			recedeLayout.setVisibility(View.GONE);
		}

		if(showDelete){
			deleteButton.setVisibility(View.VISIBLE);
		}else{
			deleteButton.setVisibility(View.GONE);
		}
		
		if(showComplain){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
	}
	
	private void initViews(){
		workerInfoLayout = (RelativeLayout)findViewById(R.id.worker_info_fragment_layout);
		workerInfoFragment = 
				(WorkerInfoFragment)getSupportFragmentManager().findFragmentById(R.id.worker_info_fragment);

		// Orders with no worker id hide the worker section and skip the worker request altogether.
		if(StringUtil.isEmpty(order.getWorkerId())){
			workerInfoLayout.setVisibility(View.GONE);
		}else{
			workerInfoLayout.setVisibility(View.VISIBLE);
			loadWorkerInfo();
		}
		
		orderIdView = (TextView)findViewById(R.id.order_list_item_order_id_context);
		orderIdView.setText(order.getNo());

		appointDateView = (TextView)findViewById(R.id.order_list_item_order_appoint_date);
		// An appointment time of 0 hides the row instead of formatting a zero timestamp.
		if(order.getAppointmentTime() == 0){
			appointDateView.setVisibility(View.GONE);
		}else{
			appointDateView.setVisibility(View.VISIBLE);
			appointDateView.setText("预约时间："+DateUtils.format(order.getAppointmentTime(),
					DateUtils.DATE_TIME_FORMAT));
		}
		
		statusView = (TextView)findViewById(R.id.order_detail_status);
		
		starTitleLayout = (RelativeLayout)findViewById(R.id.order_detail_star_title_layout);
		payLayout = (LinearLayout)findViewById(R.id.order_detail_btn_layout);
		recedeLayout = (LinearLayout)findViewById(R.id.order_detail_btn_layout1);
		
		payButton = (Button)findViewById(R.id.order_detail_btn_pay);
		payButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.order_detail_btn_cancel);
		cancelButton.setOnClickListener(this);
		recedeButton = (Button)findViewById(R.id.order_detail_btn_recede);
		recedeButton.setOnClickListener(this);
		deleteButton = (Button)findViewById(R.id.order_detail_btn_delete);
		deleteButton.setOnClickListener(this);
		// payLayout, recedeLayout and deleteButton are looked up above, before this chain calls
		// setButtonsVisible; reversing that order would dereference null fields. As an example,
		// FINISHED shows only the refund row and complain. A status not matched by any branch
		// leaves the status text and button visibility as the layout defines them.
		String status = order.getStatus();
		if(TextUtils.equals(status, OrderStatus.WAITINGACCEPT.toString())){
			statusView.setText(R.string.order_status_WAITINGACCEPT);
			setButtonsVisible(true, false, false, true);
		}else if(TextUtils.equals(status, OrderStatus.ACCEPTED.toString())){
			statusView.setText(R.string.order_status_ACCEPTED);
			setButtonsVisible(true, false, false, true);
		}else if(TextUtils.equals(status, OrderStatus.FINISHED.toString())){
			statusView.setText(R.string.order_status_FINISHED);
			setButtonsVisible(false, true, false, true);
		}else if(TextUtils.equals(status, OrderStatus.CUSTOMERCANCEL.toString())){
			statusView.setText(R.string.order_status_CUSTOMERCANCEL);
			setButtonsVisible(false, false, true, false);
		}else if(TextUtils.equals(status, OrderStatus.STAFFCANCEL.toString())){
			statusView.setText(R.string.order_status_STAFFCANCEL);
			setButtonsVisible(false, false, true, false);
		}else if(TextUtils.equals(status, OrderStatus.BACKING.toString())){
			statusView.setText(R.string.order_status_BACKING);
			setButtonsVisible(false, false, false, false);
		}else if(TextUtils.equals(status, OrderStatus.BACKED.toString())){
			statusView.setText(R.string.order_status_BACKED);
			setButtonsVisible(false, false, false, false);
		}
		
		amountView = (TextView)findViewById(R.id.order_detail_amount_context);
		// Uses the default locale's grouping and decimal symbols, so the same amount can render
		// differently on different devices.
		String amountString = NumberFormat.getInstance().format(order.getAmt());
		amountView.setText(amountString);
		
		dateView = (TextView)findViewById(R.id.order_detail_date);
		dateView.setText(order.getDate());
		
		beginTimeView = (TextView)findViewById(R.id.order_detail_begin_time);
		beginTimeView.setText(DateUtils.format(order.getBeginTime(), DateUtils.TIME_FORMAT));
		
		endTimeView = (TextView)findViewById(R.id.order_detail_end_time);
		endTimeView.setText(DateUtils.format(order.getEndTime(), DateUtils.TIME_FORMAT));
		
		serviceView = (TextView)findViewById(R.id.order_detail_service_context);
		String service = StringUtil.isEmpty(order.getKind())?"":order.getKind();
		serviceView.setText(service);
		
		workerTypeView = (TextView)findViewById(R.id.order_detail_worker_type_context);
		String type = StringUtil.isEmpty(order.getDuty())?"":order.getDuty();
		workerTypeView.setText(type);
		
		smallTypeView = (TextView)findViewById(R.id.order_detail_small_type_context);
		String smallType = "";
		// Joins the item names with single spaces, so ["A", "B", "C"] becomes "A B C";
		// getItemNames must not return null or size() throws.
		List<String> itemNames = order.getItemNames();
		for (int i = 0; i < itemNames.size(); i++) {
			if(smallType.length() > 0){
				smallType = smallType+" "+itemNames.get(i);
			}else{
				smallType = itemNames.get(i);
			}
		}
		smallType = StringUtil.isEmpty(smallType)?"":smallType;
		smallTypeView.setText(smallType);
		
		orderContextView = (TextView)findViewById(R.id.order_detail_order_context);
		orderContextView.setText(StringUtil.isEmpty(order.getDescription())?"":order.getDescription());
		
		commentEdit = (EditText)findViewById(R.id.order_detail_comment_context);
	}
	
	/**
	 * 去支付
	 */
	private void pay(){
		// Payment needs an assigned, non-empty worker id and positive begin and end times;
		// otherwise only a toast is shown.
		if(order.getWorkerId()!=null && order.getWorkerId().length()>0
				&&order.getBeginTime()>0&&order.getEndTime()>0){
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("ORDER_LIST_ENTITY", order);
			startActivity(intent);
		}else{
			ToastUtils.show(this, "当前订单不可以支付");
		}
		
	}
	
	/**
	 * 取消订单
	 */
	private void cancelOrder(){
		// Only opens a dialog; the CUSTOMERCANCEL request is sent once the dialog's OK listener
		// acts on it.
		showActionConfirm("确定取消订单？", OrderAction.CUSTOMERCANCEL);
	}
	
	/**
	 * 退款
	 */
	private void recede(){
		// Unlike cancel and delete, refund has no confirm dialog here; the order goes straight to
		// RecedeActivity.
		Intent intent = new Intent(this, RecedeActivity.class);
		intent.putExtra("ORDER_LIST_ENTITY", order);
		startActivity(intent);
	} 
	
	/**
	 * 删除订单
	 */
	private void deleteOrder(){
		showActionConfirm("确定删除订单？", OrderAction.CUSTOMERDEL);
	}
	
	private void loadWorkerInfo(){
		ApiRequests.getWorkerDetail(this, order.getWorkerId(), new OrderWorkerInfoCallback(this));
	}
	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		finish();
	}
	@Override
	protected void onRightClick() {
		super.onRightClick();
		// The title bar's right button opens the complaint screen for this order;
		// setButtonsVisible shows it only for waiting, accepted and finished orders.
		Intent intent = new Intent(this, ComplainActivity.class);
		intent.putExtra("ORDER_LIST_ENTITY", order);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_btn_cancel:
			cancelOrder();
			break;
		case R.id.order_detail_btn_delete:
			deleteOrder();
			break;
		case R.id.order_detail_btn_pay:
			pay();
			break;

		case R.id.order_detail_btn_recede:
			recede();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Sets up the title bar, which gives rightButton, before initViews, because
		// setButtonsVisible uses that button.
		initTitleBar(R.drawable.btn_back, 0, R.string.order_detail_navigation_title, 0, R.string.order_detail_right_title);
		// Read before initViews, which dereferences order throughout; a missing extra leaves it
		// null and initViews throws.
		order = (ServiceOrder) getIntent().getSerializableExtra("ORDER_LIST_ENTITY");
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
