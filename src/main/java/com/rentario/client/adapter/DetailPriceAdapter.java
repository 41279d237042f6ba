/*
 * Lists goods in the item_price row layout, showing each one's name, price and remark under the
 * labels 项目, 备注 and 单价. The list reference passed to the constructor or setItems is kept as is and
 * read on each getCount and getView, so the caller must notify the adapter after changing it.
 * Views are recycled through a DetailPriceHolder stored in the row tag.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.Goods;

import java.util.ArrayList;
import java.util.List;

public class DetailPriceAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private List<Goods> items = new ArrayList<Goods>();

    public DetailPriceAdapter(Context context,List<Goods> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setItems(List<Goods> items) {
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
        DetailPriceHolder holder;

        // On first use of a row the layout is inflated, and all six TextViews, values and labels
        // alike, are found once and cached in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_price, null);
            holder = new DetailPriceHolder();
            holder.name = (TextView) view.findViewById(R.id.price_name);
            holder.price = (TextView) view.findViewById(R.id.price_price);
            holder.reference = (TextView) view.findViewById(R.id.price_reference);
            holder.itemLabel = (TextView) view.findViewById(R.id.textView);
            holder.remarkLabel = (TextView) view.findViewById(R.id.textView2);
            holder.priceLabel = (TextView) view.findViewById(R.id.textView3);
            view.setTag(holder);
        } else {
            holder = (DetailPriceHolder) view.getTag();
        }

        Goods item = this.items.get(i);
        holder.name.setText(item.getName());
        // Appending an empty string turns the value into text, so setText never receives a bare
        // int, which TextView would read as a string resource id.
        holder.price.setText(item.getPrice()+"");
        holder.reference.setText(item.getRemark()+"");
        // Labels are written on every bind because item_price is shared with DeviceRentAdapter,
        // which puts other texts in these same views.
        holder.itemLabel.setText("项目："); 
        holder.remarkLabel.setText("备注："); 
        holder.priceLabel.setText("单价：");
        return view;

    }
}
