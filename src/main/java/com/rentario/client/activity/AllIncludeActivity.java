/*
 * Shows the all-inclusive goods in a list backed by priceList. onCreate creates the empty list,
 * wraps it in the adapter and asks the server for ALLINCLUDE items with a MarketPriceCallback
 * holding this activity. It then shows the search icon, whose listener also gets this activity. A
 * list that the search screen sends back replaces the adapter's items.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.DetailPriceAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.constant.RentType;
import com.rentario.client.entity.Goods;
import com.rentario.client.util.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Price list for all-inclusive services. Items are fetched on create and replaced when the search
 * screen returns a list.
 */
public class AllIncludeActivity extends BaseTitleActivity {

    private ListView priceListView;

    List<Goods> priceList;
    DetailPriceAdapter priceAdapter;

    protected ImageView searchIcon;

    private void initList() {
        priceListView = (ListView) findViewById(R.id.all_include_price_list_view);
        priceAdapter = new DetailPriceAdapter(this, priceList);
        priceListView.setAdapter(priceAdapter);
    }

    private void loadPrices() {
        // Runs after initList, so the adapter already exists whenever the response is handled.
        ApiRequests.getItemsByType(this, RentType.ALLINCLUDE, new MarketPriceCallback(this));
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 carries a replacement list under mPriceList.
        if (resultCode == 101) {
            // The returned list replaces priceList outright and is handed to the adapter; the
            // request code is not checked, so any screen returning 101 does this.
            priceList = (List<Goods>) data.getSerializableExtra("mPriceList");
            priceAdapter.setItems(priceList);
            priceAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_include);
        this.setTitleBarRes(R.drawable.btn_back, R.string.all_include_navigation_title, 0);
        // Created before initList because the adapter is built around this list.
        priceList = new ArrayList<Goods>();
        initList();
        loadPrices();
        this.searchIcon = (ImageView) this.findViewById(R.id.search_icon);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchIcon.setOnClickListener(new SearchOpenClickListener(this));
    }

}
