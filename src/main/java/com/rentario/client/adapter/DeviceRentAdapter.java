/*
 * Lists rentable devices in the item_price row layout, showing each device's name, rental price
 * and deposit under the labels 设备名称, 租赁价格 and 设备押金. It uses the same view ids as
 * DetailPriceAdapter but binds rent to price_price and deposit to price_reference. The item list
 * is kept by reference from the constructor or setItems and read on every getCount and getView.
 * Rows are recycled through a DeviceRentHolder in the view tag.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.DepositItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceRentAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private List<DepositItem> items = new ArrayList<DepositItem>();

    public DeviceRentAdapter(Context context, List<DepositItem> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setItems(List<DepositItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        DeviceRentHolder holder;

        // A new row is inflated and its six TextViews cached once; recycled rows take them from
        // the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_price, null);
            holder = new DeviceRentHolder();
            holder.name = (TextView) view.findViewById(R.id.price_name);
            holder.rent = (TextView) view.findViewById(R.id.price_price);
            holder.deposit = (TextView) view.findViewById(R.id.price_reference);
            holder.nameLabel = (TextView) view.findViewById(R.id.textView);
            holder.depositLabel = (TextView) view.findViewById(R.id.textView2);
            holder.rentLabel = (TextView) view.findViewById(R.id.textView3);

            view.setTag(holder);
        } else {
            holder = (DeviceRentHolder) view.getTag();
        }

        DepositItem item = this.items.get(i);
        holder.name.setText(item.getName());
        // Concatenating with an empty string keeps setText off its resource-id overload and shows
        // the number as text.
        holder.rent.setText(item.getPrice()+"");
        holder.deposit.setText(item.getDeposit()+"");
        // Set on every bind because the shared layout's label views carry other texts in
        // DetailPriceAdapter.
        holder.nameLabel.setText("设备名称：");
        holder.depositLabel.setText("设备押金：");
        holder.rentLabel.setText("租赁价格：");
        return view;

    }
}
