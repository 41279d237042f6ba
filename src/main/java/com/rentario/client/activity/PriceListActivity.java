/*
 * Shows a price-list menu of four buttons, each opening its own screen: leased devices, service
 * prices, material prices and the all-inclusive package. onCreate sets the layout and title bar,
 * then wires each button to onClick, which maps the view id to a method that starts the matching
 * activity.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;

/**
 * 价格表界面
 */
public class PriceListActivity extends BaseTitleActivity {

    /**
     * Must run after setContentView; each button routes its clicks to this activity's onClick.
     */
    private void initViews() {
        leaseDeviceButton = (Button) findViewById(R.id.price_list_lease_device_image);
        leaseDeviceButton.setOnClickListener(this);
        serviceButton = (Button) findViewById(R.id.price_list_service_image);
        serviceButton.setOnClickListener(this);
        materialButton = (Button) findViewById(R.id.price_list_material_image);
        materialButton.setOnClickListener(this);
        allButton = (Button) findViewById(R.id.price_list_all_image);
        allButton.setOnClickListener(this);

    }

    /**
     * Assigned in initViews and used only to register click handling.
     */
    private Button leaseDeviceButton;
    private Button serviceButton;
    private Button materialButton;
    private Button allButton;

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        // Finishes the screen when the title bar's back button is pressed.
        finish();
    }

    /**
     * 打开租赁设备界面
     */
    private void openLeaseDevice() {
        startActivity(new Intent(this, LeaseDeviceActivity.class));
    }

    /**
     * 打开服务价格界面
     */
    private void openService() {
        startActivity(new Intent(this, ServicePriceActivity.class));
    }

    /**
     * 打开材料价格界面
     */
    private void openMaterial() {
        startActivity(new Intent(this, MaterialPriceActivity.class));
    }

    /**
     * 打开全包功界面
     */
    private void openAll() {
        startActivity(new Intent(this, AllIncludeActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.price_list_all_image:
                openAll();
                break;
            case R.id.price_list_lease_device_image:
                openLeaseDevice();
                break;
            case R.id.price_list_material_image:
                openMaterial();
                break;
            case R.id.price_list_service_image:
                openService();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list);
        setTitleBarRes(R.drawable.btn_back, R.string.price_list_navigation_title, 0);
        // Called last so the layout exists before the buttons are looked up.
        initViews();
    }

}
