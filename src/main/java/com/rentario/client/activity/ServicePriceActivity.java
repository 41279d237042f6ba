/*
 * Shows a list of reference prices. onCreate creates an empty list and binds a PriceAdapter over
 * that same list instance. It then calls ApiRequests.getItemsByType for RentType.ITEM, passing a
 * ServicePriceCallback built with this activity.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.PriceAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.constant.RentType;
import com.rentario.client.entity.ReferencePrice;
import com.rentario.client.util.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务价格
 */
public class ServicePriceActivity extends BaseTitleActivity {
private ListView listView;
PriceAdapter adapter;
List<ReferencePrice> serviceList;
private void initList() {
	
	listView=(ListView) findViewById(R.id.service_price_list_view);
	adapter=new PriceAdapter(this, serviceList);
	listView.setAdapter(adapter);
	
}
private void loadServicePrices() {
	// Runs only after initList has bound the adapter, so the list view already holds its adapter
	// before the request is made.
	ApiRequests.getItemsByType(this, RentType.ITEM, new ServicePriceCallback(this));
}
    @Override
    protected void onLeftClick() {
    	super.onLeftClick();
    	// The base title-bar handling runs first, then the page closes with no result set.
    	finish();
      
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_price);
        this.setTitleBarRes(R.drawable.btn_back, R.string.service_price_navigation_title, 0);
        serviceList=new ArrayList<ReferencePrice>();
        // The list must exist before initList, since the adapter is built on this same list
        // instance.
        initList();
        loadServicePrices();
        
    }
}
