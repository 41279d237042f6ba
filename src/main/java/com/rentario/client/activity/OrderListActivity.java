/*
 * Shows the user's orders in a tab-filtered, paged pull-to-refresh list. A tab tap clears the
 * list, sets filter and sets offset to 0, then runs OrderListLoadTask. Pulling up from the end
 * sets offset to the current item count to fetch the next page. loadPage requests 10 orders for
 * the current filter at a given offset. The fields orders, offset and listView are
 * package-private, and the adapter is re-pointed at orders by refreshAdapter. onStart reloads the
 * first page each time the screen becomes visible.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.OrderListAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.util.ApiRequests;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseTitleActivity implements OnItemClickListener, PullToRefreshBase.OnRefreshListener2{
	private Button appointButton;
	private Button notFinishButton;
	private Button finishButton;
	private Button recedingButton;
	private Button recedeButton;
	private Button cancelButton;
	private Button allButton;
	
	PullToRefreshListView listView;
	private OrderListAdapter orderAdapter;
	/**
	 * The adapter is built on this same list, and refreshAdapter must be called after it changes
	 * for the list view to update.
	 */
	List<ServiceOrder> orders;
	/**
	 * Index of the first order to request; it is 0 for a new tab or a restart, and the loaded
	 * count on pull-up.
	 */
	int offset;
	private OrderFilter filter;
	
	/**
	 * 加载一页数据
	 */
	void loadPage(int offset){
		// The page size is 10, so with 20 orders loaded a pull-up asks for orders 20 to 29. The
		// offset is handed to the callback along with the request.
		ApiRequests.getOrdersByStatus(this, offset, 10, filter.toString(), new OrderListCallback(this, offset));
	}
	
	private void selectTab(Button btn){
		// Clears the previous tab's orders at once, so they are not shown while the new filter
		// loads.
		orders.clear();
		refreshAdapter();
		// Every tab is reset to gray before the chosen one is set to orange, so exactly one tab
		// stays highlighted.
		appointButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		appointButton.setTextSize(13);
		notFinishButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		notFinishButton.setTextSize(13);
		finishButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		finishButton.setTextSize(13);
		recedingButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		recedingButton.setTextSize(13);
		recedeButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		recedeButton.setTextSize(13);
		cancelButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		cancelButton.setTextSize(13);
		allButton.setTextColor(getResources().getColor(R.color.color_light_gray));
		allButton.setTextSize(13);
		btn.setTextColor(getResources().getColor(R.color.color_orange));
		btn.setTextSize(13);
	}
	
	private void initViews(){
		appointButton = (Button)findViewById(R.id.order_list_order_type_appointment);
		appointButton.setOnClickListener(this);
		notFinishButton = (Button)findViewById(R.id.order_list_order_type_not_finish);
		notFinishButton.setOnClickListener(this);
		finishButton = (Button)findViewById(R.id.order_list_order_type_finish);
		finishButton.setOnClickListener(this);
		recedingButton = (Button)findViewById(R.id.order_list_order_type_receding);
		recedingButton.setOnClickListener(this);
		recedeButton = (Button)findViewById(R.id.order_list_order_type_recede);
		recedeButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.order_list_order_type_cancel);
		cancelButton.setOnClickListener(this);
		allButton = (Button)findViewById(R.id.order_list_order_type_all);
		allButton.setOnClickListener(this);
		listView = (PullToRefreshListView)findViewById(R.id.order_list_detail_list);
		// Only pulling from the end is enabled, so onPullUpToRefresh is the only refresh callback
		// that fires.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The arguments (false, true) pick only the end loading layout, the one that matches
		// PULL_FROM_END.
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		listView.setOnRefreshListener(this);
		orderAdapter = new OrderListAdapter(orders, this);
		ListView actualListView = listView.getRefreshableView();
		actualListView.setAdapter(orderAdapter);
		actualListView.setOnItemClickListener(this);
	}
	
	final void refreshAdapter(){
		orderAdapter.setOrders(orders);
		orderAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		finish();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Uses the number of orders already loaded as the next offset.
		offset = orders.size();
		new OrderListLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_list_order_type_all:
			// Each branch follows the same order: clear and highlight, set the filter, reset the
			// offset, then load, so the task sees the new filter.
			selectTab(allButton);
			filter = OrderFilter.ALL;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
			
		case R.id.order_list_order_type_appointment:
			selectTab(appointButton);
			filter = OrderFilter.APPOINTED;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
		case R.id.order_list_order_type_cancel:
			selectTab(cancelButton);
			filter = OrderFilter.CANCELED;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
		case R.id.order_list_order_type_finish:
			selectTab(finishButton);
			filter = OrderFilter.FINISHED;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
		case R.id.order_list_order_type_not_finish:
			selectTab(notFinishButton);
			filter = OrderFilter.UNFINISH;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
		case R.id.order_list_order_type_recede:
			selectTab(recedeButton);
			filter = OrderFilter.BACKED;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
		case R.id.order_list_order_type_receding:
			selectTab(recedingButton);
			filter = OrderFilter.BACKING;
			offset = 0;
			new OrderListLoadTask(this).execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		setTitleBarRes(R.drawable.btn_back, R.string.order_list_navigation_title, 0);
		// The list must exist before initViews builds the adapter on it.
		orders = new ArrayList<ServiceOrder>();
		initViews();
		// Simulates a tap on the appointment tab, which sets the filter to APPOINTED and starts
		// the first load; onStart later relies on that filter not being null.
		appointButton.performClick();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes orders with the row id, not the position, so this depends on the adapter's
		// getItemId returning the list index.
		ServiceOrder order = orders.get((int)id);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("ORDER_LIST_ENTITY", order);
		startActivity(intent);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, for example after the detail view, and fetches page
		// one again for the current filter.
		offset = 0;
		new OrderListLoadTask(this).execute();
	}
	
}
