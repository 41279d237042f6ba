/*
 * Feeds a list of balance records into an Android list, one row per record showing an operation
 * label, the amount, the resulting balance and the date. The constructor and setItems keep the
 * caller's list reference as given, and getCount and getView read it on every call. So after
 * setItems or any change to the list, the caller must notify the adapter before the widget shows
 * the change. Rows are recycled through an AccountDetailHolder kept in each view's tag, so every
 * field is rewritten on each bind.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.BalanceRecord;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细列表Adapter
 */
public class AccountDetailAdapter extends BaseAdapter {
    /**
     * Built once in the constructor from the context and reused for every new row.
     */
    private LayoutInflater inflater = null;
    private Context context;
    private List<BalanceRecord> items = new ArrayList<BalanceRecord>();

    public AccountDetailAdapter(List<BalanceRecord> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<BalanceRecord> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AccountDetailHolder holder;

        // A null view means no recycled row is available, so the layout is inflated and its four
        // TextViews are looked up once and cached in the tag; later binds of that row reuse them.
        if (view == null) {
            view = inflater.inflate(R.layout.item_account_detail, null);
            holder = new AccountDetailHolder();
            holder.reason = (TextView) view.findViewById(R.id.account_detail_item_reason);
            holder.amount = (TextView) view.findViewById(R.id.account_detail_item_amount);
            holder.balance = (TextView) view.findViewById(R.id.account_detail_item_balance);
            holder.date = (TextView) view.findViewById(R.id.account_detail_item_date);

            view.setTag(holder);
        } else {
            holder = (AccountDetailHolder) view.getTag();
        }

        BalanceRecord item = this.items.get(i);

        String operate = item.getOperate();

        // Maps the server operation codes CHARGE, PAY and REFUND to the labels 充值, 支付 and 退款. Any
        // other code clears the label, so a recycled row keeps none of another record's.
        if ("CHARGE".equals(operate)) {
            holder.reason.setText("充值");
        }else if("PAY".equals(operate)){
            holder.reason.setText("支付");
        }else if("REFUND".equals(operate)){
            holder.reason.setText("退款");
        }else{
            holder.reason.setText("");
        }

        // Formats in the device's default locale, so grouping and decimal signs follow the device:
        // with an English locale an amount of 1234.5 shows as "1,234.5元".
        NumberFormat formatter = NumberFormat.getInstance();

        String amtStr = formatter.format( item.getAmt());
        
        holder.amount.setText(amtStr+"元");
        
        
        String balanceStr = formatter.format(item.getBalance());
        
        // The balance gets the same formatting and unit as the amount, behind the fixed 余额 prefix.
        holder.balance.setText("余额："+balanceStr+"元");
        
        
        holder.date.setText(item.getDate());


        return view;
    }
}
