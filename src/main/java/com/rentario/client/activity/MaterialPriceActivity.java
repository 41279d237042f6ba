/*
 * Shows a list of material items with their prices. On create it requests items of type MATERIAL
 * through ApiRequests, with MaterialPriceCallback receiving the response. It also shows a search
 * icon wired to MaterialPriceSearchClickListener. A result with code 101 replaces the list with
 * the product list carried in the returned intent.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.PriceListAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.Product;
import com.rentario.client.constant.RentType;
import com.rentario.client.util.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class MaterialPriceActivity extends BaseTitleActivity {

    private ListView priceListView;

    /**
     * Starts as the same list object the adapter receives in initList.
     */
    List<Product> materialPrices;
    PriceListAdapter priceAdapter;

    protected ImageView searchIcon;

    private void initList() {
        priceListView = (ListView) findViewById(R.id.materials_price_list_view);
        priceAdapter = new PriceListAdapter(this, materialPrices);
        priceListView.setAdapter(priceAdapter);
    }

    private void loadMaterialPrices() {
        ApiRequests.getItemsByType(this, RentType.MATERIAL, new MaterialPriceCallback(this));
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 carries a serialized product list, which replaces both the field and the
        // adapter's items before the list view is told it changed.
        if (resultCode == 101) {
            materialPrices = (List<Product>) data.getSerializableExtra("mPriceList");
            priceAdapter.setItems(materialPrices);
            priceAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_price);
        this.setTitleBarRes(R.drawable.btn_back, R.string.material_price_navigation_title, 0);
        // The list must exist before initList hands it to the adapter.
        materialPrices = new ArrayList<Product>();
        initList();
        loadMaterialPrices();
        // The search icon is made visible here and given its click listener.
        this.searchIcon = (ImageView) this.findViewById(R.id.search_icon);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchIcon.setOnClickListener(new MaterialPriceSearchClickListener(this));
    }

}
