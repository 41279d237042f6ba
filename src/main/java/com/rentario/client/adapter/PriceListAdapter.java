/*
 * Lists products in the item_price row layout with each one's name, price and trademark, leaving
 * the layout's own label texts unchanged. The list reference from the constructor or setItems is
 * read on every getCount and getView, so the caller must notify the adapter after changing it.
 * Rows reuse a PriceListHolder taken from the view tag.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.Product;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private List<Product> items = new ArrayList<Product>();

    public PriceListAdapter(Context context,List<Product> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setItems(List<Product> items) {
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
        PriceListHolder holder;

        // Only the three value TextViews are cached, since this adapter never rewrites the labels.
        if (view == null) {
            view = inflater.inflate(R.layout.item_price, null);
            holder = new PriceListHolder();
            holder.name = (TextView) view.findViewById(R.id.price_name);
            holder.price = (TextView) view.findViewById(R.id.price_price);
            holder.reference = (TextView) view.findViewById(R.id.price_reference);
            view.setTag(holder);
        } else {
            holder = (PriceListHolder) view.getTag();
        }

        Product item = this.items.get(i);
        holder.name.setText(item.getName());
        // The empty-string concatenation shows the price as text rather than handing setText an
        // int resource id.
        holder.price.setText(item.getPrice()+"");
        holder.reference.setText(item.getTrademark());
        return view;

    }
}
