/*
 * Lists rental prices: onCreate builds an empty list, gives it to a DeviceRentAdapter bound to the
 * ListView, then requests the items of type RentType.RENT with a LeaseDeviceCallback holding this
 * activity.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.DeviceRentAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.constant.RentType;
import com.rentario.client.entity.DepositItem;
import com.rentario.client.util.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class LeaseDeviceActivity extends BaseTitleActivity {
    private ListView priceList;
    List<DepositItem> prices;
    DeviceRentAdapter priceAdapter;

    private void initList() {
        priceList = (ListView) findViewById(R.id.device_price_list_view);

        // The adapter reads from the list passed here; while it is empty the ListView shows no
        // rows.
        priceAdapter = new DeviceRentAdapter(this, prices);
        priceList.setAdapter(priceAdapter);
    }


    private void loadPrices() {
        // Only items of type RENT are requested for this screen.
        ApiRequests.getItemsByType(this, RentType.RENT, new LeaseDeviceCallback(this));
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_device);
        setTitleBarRes(R.drawable.btn_back, R.string.lease_device_price_navigation_title, 0);
        // The list must exist before initList creates the adapter, which holds this same
        // reference.
        prices = new ArrayList<>();
        initList();

        loadPrices();
    }
}
