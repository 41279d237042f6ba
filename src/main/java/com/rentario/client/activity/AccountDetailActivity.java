/*
 * Shows the account's balance records for the year up to today in a list. onCreate builds an empty
 * records list and an adapter around it, then loadRecords asks the server for that date range. The
 * response goes to an AccountDetailCallback holding this activity, and refreshList pushes records
 * into the adapter.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.AccountDetailAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.BalanceRecord;
import com.rentario.client.util.ApiRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账户明细: the balance records (recharges, payments, refunds) of the last year, from the server.
 */
public class AccountDetailActivity extends BaseTitleActivity {
    private ListView recordListView;
    List<BalanceRecord> records;
    private AccountDetailAdapter adapter;

    /**
     * The range runs from the same day one year back to today, both as yyyy-MM-dd in the device's
     * time zone and default locale.
     */
    private void loadRecords() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String end = format.format(calendar.getTime());
        calendar.add(Calendar.YEAR, -1);
        String start = format.format(calendar.getTime());
        // An empty operate asks for every kind of record.
        ApiRequests.queryByDateRange(this, start, end, "", new AccountDetailCallback(this));
    }

    /**
     * Passes records to the adapter again, so a list that was replaced rather than filled in place
     * still reaches it, then redraws the rows.
     */
    final void refreshList() {
        adapter.setItems(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        setTitleBarRes(R.drawable.btn_back, R.string.account_detail_navigation_title, 0);
        records = new ArrayList<BalanceRecord>();
        recordListView = (ListView) findViewById(R.id.account_detail_list_view);
        adapter = new AccountDetailAdapter(records, this);
        recordListView.setAdapter(adapter);
        loadRecords();
    }
}
