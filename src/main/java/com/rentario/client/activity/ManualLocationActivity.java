/*
 * Lets the user pick a location by typing a keyword, which runs a POI search within the given city
 * and lists the results under a fixed first row for the current location. Every text change starts
 * a new search. A response is used only if its query equals the latest one, so stale answers are
 * dropped. Choosing a result returns its coordinates and name with result code 100. Choosing the
 * first row, or going back, finishes without setting a result.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rentario.client.R;
import com.rentario.client.adapter.AddressAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.AccountSummary;

import java.util.ArrayList;
import java.util.List;

public class ManualLocationActivity extends BaseTitleActivity implements TextWatcher,
        AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {

    private EditText searchBar;
    private Button clearButton;
    private ListView resultList;
    private AddressAdapter resultAdapter;
    /**
     * Row 0 is always the current-location entry; search results follow it, with amount holding
     * latitude and balance holding longitude.
     */
    private List<AccountSummary> items;
    private String currentLocation;
    private String cityCode;
    /**
     * The latest search query; it is set to null when the keyword is emptied, so late responses no
     * longer match.
     */
    private PoiSearch.Query poiQuery;

    /**
     * The clear button starts hidden; clearSearch also sets up the first list.
     */
    private void initViews() {
        this.searchBar = (EditText) this.findViewById(R.id.manual_location_search_bar);
        this.searchBar.addTextChangedListener(this);

        this.clearButton = (Button) this.findViewById(R.id.manual_location_search_clear);
        this.clearButton.setOnClickListener(this);

        this.resultList = (ListView) this.findViewById(R.id.manual_location_list);
        clearSearch();
    }

    /**
     * Empties the old list, which an existing adapter may still hold, then replaces it with a new
     * list whose only row is the current location.
     */
    private void resetItems() {
        if (items != null) {
            this.items.clear();
        }
        this.items = this.buildCurrentLocationItems();
    }

    /**
     * Builds a new adapter over the current list on each call instead of notifying the old one.
     */
    private void bindAdapter() {
        this.resultAdapter = new AddressAdapter(items, this);
        this.resultList.setAdapter(resultAdapter);
        this.resultList.setOnItemClickListener(this);
    }

    private List<AccountSummary> buildCurrentLocationItems() {
        List<AccountSummary> locationItems = new ArrayList<AccountSummary>();
        AccountSummary summary = new AccountSummary();
        summary.setName(getString(R.string.manual_location_current));
        summary.setDescription(this.currentLocation);
        locationItems.add(summary);
        return locationItems;
    }

    /**
     * Setting empty text also fires onTextChanged, which resets the list as well.
     */
    private void clearSearch() {
        this.searchBar.setText(R.string.empty);
        this.clearButton.setVisibility(View.GONE);
        this.resetItems();
        this.bindAdapter();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.manual_location_search_clear:
                this.clearSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_manual_location);
        this.setTitleBarRes(R.drawable.btn_back, R.string.manual_location_navigation_title, 0);

        Intent i = this.getIntent();
        this.currentLocation = i.getStringExtra("currentLocation");
        this.cityCode = i.getStringExtra("cityCode");

        logger.debug("city code:" + this.cityCode + " current location:" + this.currentLocation);

        this.initViews();
        this.resetItems();
        this.bindAdapter();
    }

    /**
     * Position 0 is the current-location row, so it finishes with no result and the caller sees no
     * result code 100. Later rows return their stored coordinates and title.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            AccountSummary summary = this.items.get(position);
            Intent data = new Intent();
            // Amount and balance hold latitude and longitude, as filled in by onPoiSearched.
            data.putExtra("geoLat", summary.getAmount());
            data.putExtra("geoLng", summary.getBalance());
            data.putExtra("geoAddress", summary.getName());
            this.setResult(100, data);
        }
        finish();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // rCode AMapException.CODE_AMAP_SUCCESS (1000) is the only code treated as success.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // Responses for older keywords are discarded by comparing with the latest query.
                if (result.getQuery().equals(poiQuery)) {
                    ArrayList<PoiItem> poiItems = result.getPois();
                    // An empty or null result leaves the previous list on screen.
                    if (poiItems != null && poiItems.size() > 0) {
                        this.resetItems();
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem item = poiItems.get(i);
                            logger.debug(item.getTitle());
                            logger.debug(item.getSnippet());
                            AccountSummary summary = new AccountSummary();
                            summary.setName(item.getTitle());
                            // When the snippet is empty, the description becomes the city name
                            // followed by getAdName.
                            if (item.getSnippet().length() > 0) {
                                summary.setDescription(item.getSnippet());
                            } else {
                                summary.setDescription(item.getCityName() + item.getAdName());
                            }
                            summary.setAmount(item.getLatLonPoint().getLatitude());
                            summary.setBalance(item.getLatLonPoint().getLongitude());
                            items.add(summary);
                        }
                        this.bindAdapter();
                    }
                }
            }
        }
    }

    /**
     * Reads the whole field, not just the changed part. A non-empty keyword searches page 0 with
     * up to 20 results in cityCode with no type filter; an empty one hides the clear button and
     * shows only the current-location row.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = this.searchBar.getText().toString();
        logger.debug("keyword:" + keyword);
        if (keyword.length() > 0) {
            this.clearButton.setVisibility(View.VISIBLE);
            poiQuery = new PoiSearch.Query(keyword, "", cityCode);
            poiQuery.setPageSize(20);
            poiQuery.setPageNum(0);

            PoiSearch poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            this.clearButton.setVisibility(View.GONE);
            poiQuery = null;
            this.resetItems();
            this.bindAdapter();
        }
    }
}
