/*
 * Binds ServiceOrder entries to rows of the item_order_detail layout, caching thirteen row views
 * in an OrderViewHolder kept on each row's tag. For each row it fills in the order number, dates,
 * service, duty, description, amount, address, customer name and phone, and it sets the status
 * text for seven known statuses. The reorder and evaluation views are shown only for finished
 * orders. Each bind attaches new EvaluateClickListener and AppointClickListener instances that
 * hold the row's position. Those listeners and their callbacks read and write the package-private
 * orders, context, currentOrder and currentWorker fields, so these fields act as shared state.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.constant.OrderStatus;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.entity.Worker;
import com.rentario.client.util.DateUtils;
import com.rentario.client.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Package-private so the click listeners and callbacks can look orders up by position. The
	 * constructor and setOrders replace the whole list.
	 */
	List<ServiceOrder> orders = new ArrayList<ServiceOrder>();
	Context context;
	/**
	 * Written by getView for each row it binds and by the click listeners before a request. The
	 * worker request reads its worker id from here, so the value used is whichever order was set
	 * last.
	 */
	ServiceOrder currentOrder;
	/**
	 * Set by EvaluateCallback to the worker parsed from the detail response, then passed to
	 * EvaluationActivity.
	 */
	Worker currentWorker = null;

	public OrderListAdapter(List<ServiceOrder> orders, Context context) {
		this.orders = orders;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置订单数据
	 */
	public void setOrders(List<ServiceOrder> orders) {
		// Swaps the list reference only. getCount and getView use the new list from their next
		// call, and observers are not notified here.
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bound order is kept in currentOrder, which leaves that field pointing at the last
		// row drawn.
		currentOrder = orders.get(position);
		String sOrderState = currentOrder.getStatus();
		// 初始化界面
		final OrderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_detail, null);
            holder = new OrderViewHolder(this);
            holder.dateView =(TextView)convertView.findViewById(R.id.order_list_item_date);
			holder.stateView = (TextView)convertView.findViewById(R.id.order_list_item_state);
			holder.serviceView = (TextView)convertView.findViewById(R.id.order_list_item_service_context);
			holder.workerTypeView = (TextView)convertView.findViewById(R.id.order_list_item_worker_type_context);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.order_list_item_order_context);
            holder.amountView = (TextView)convertView.findViewById(R.id.order_list_item_amount_context);
            holder.addressView = (TextView)convertView.findViewById(R.id.order_list_item_address);
            holder.nameView = (TextView)convertView.findViewById(R.id.order_list_item_name_context);
            holder.telephoneView = (TextView)convertView.findViewById(R.id.order_list_item_telephone_context);
            holder.orderIdView =(TextView)convertView.findViewById(R.id.order_list_item_order_id_context);
            holder.appointDateView =(TextView)convertView.findViewById(R.id.order_list_item_order_appoint_date);
			holder.againSingleView = (TextView)convertView.findViewById(R.id.order_list_item_again_single);
            holder.evaluationView = (TextView)convertView.findViewById(R.id.order_list_item_evaluation);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder)convertView.getTag();
		}
		// 设置数据
		holder.orderIdView.setText(currentOrder.getNo());
		long appointmentTime=currentOrder.getAppointmentTime();
		// An appointment time of 0 counts as no appointment, so the line is hidden. The other
		// branch sets VISIBLE explicitly because a recycled row may have been hidden for an
		// earlier order, and it formats the time with DateUtils.DEFAULT_FORMAT.
		if(appointmentTime==0){
			holder.appointDateView.setVisibility(View.GONE);
		}else{
			holder.appointDateView.setVisibility(View.VISIBLE);
			holder.appointDateView.setText("预约时间："+ DateUtils.format(currentOrder.getAppointmentTime(), DateUtils.DEFAULT_FORMAT));
		}
        holder.dateView.setText("下单日期：" + currentOrder.getDate());
		// Both action views are hidden before the status check so that a recycled row that showed
		// a finished order does not keep them for, say, an accepted one. Only the FINISHED branch
		// turns them back on.
		holder.againSingleView.setVisibility(View.GONE);
		holder.evaluationView.setVisibility(View.GONE);
		// 根据订单状态，控制再次下单和评价按钮的显示
        if(TextUtils.equals(sOrderState, OrderStatus.WAITINGACCEPT.toString())){
            holder.stateView.setText(R.string.order_status_WAITINGACCEPT);
        } else if(TextUtils.equals(sOrderState, OrderStatus.ACCEPTED.toString())){
            holder.stateView.setText(R.string.order_status_ACCEPTED);
        } else if(TextUtils.equals(sOrderState, OrderStatus.FINISHED.toString())){
			holder.stateView.setText(R.string.order_status_FINISHED);
			holder.againSingleView.setVisibility(View.VISIBLE);
			holder.evaluationView.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(sOrderState, OrderStatus.CUSTOMERCANCEL.toString())){
            holder.stateView.setText(R.string.order_status_CUSTOMERCANCEL);
        } else if(TextUtils.equals(sOrderState, OrderStatus.STAFFCANCEL.toString())){
            holder.stateView.setText(R.string.order_status_STAFFCANCEL);
        } else if(TextUtils.equals(sOrderState, OrderStatus.BACKING.toString())){
            holder.stateView.setText(R.string.order_status_BACKING);
        } else if(TextUtils.equals(sOrderState, OrderStatus.BACKED.toString())){
            holder.stateView.setText(R.string.order_status_BACKED);
        }
		holder.serviceView.setText(currentOrder.getKind());
		holder.workerTypeView.setText(currentOrder.getDuty());
		// Description, address, name and phone go through StringUtil.isEmpty, so any value it
		// reports as empty is shown as an empty string.
		holder.descriptionView.setText(
				StringUtil.isEmpty(currentOrder.getDescription()) ? "" : currentOrder
						.getDescription());
		// NumberFormat.getInstance uses the default locale, so grouping and decimal marks follow
		// the device; for example, 1234.5 shows as "1,234.5" in an English locale.
		String amt = NumberFormat.getInstance().format(currentOrder.getAmt());
		holder.amountView.setText(amt);
        holder.addressView.setText(StringUtil.isEmpty(currentOrder.getAddress()) ? "" : currentOrder.getAddress());
        holder.nameView.setText(StringUtil.isEmpty(currentOrder.getCustomerName()) ? "" : currentOrder.getCustomerName());
        holder.telephoneView.setText(StringUtil.isEmpty(currentOrder.getPhoneNo()) ? "" : currentOrder.getPhoneNo());
		// New listeners are created on every bind so that a recycled row's views carry the
		// position of the order they now show, not the one they were inflated for.
		holder.evaluationView.setOnClickListener(new EvaluateClickListener(this,position));
		holder.againSingleView.setOnClickListener(new AppointClickListener(this,position));
		return convertView;
	}

}
