/*
 * Feeds a list of AccountSummary entries into a list view, one row per entry, built from the
 * item_search_address layout. getView reuses recycled rows through an AddressViewHolder kept in
 * each row's tag, so the three view lookups happen only when a row is first inflated. The first
 * row gets an orange address icon and every other row a gray one, and each row shows the entry's
 * name and description.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.AccountSummary;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * The empty starting list is replaced in the constructor, so the adapter holds the caller's
     * own list reference and getCount follows that list's size.
     */
    private List<AccountSummary> addresses = new ArrayList<AccountSummary>();
    private Context context;

    public AddressAdapter(List<AccountSummary> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化界面
        AddressViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_address, null);
            viewHolder = new AddressViewHolder(this);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.manual_location_list_address_image);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.manual_location_list_address_name);
            viewHolder.detail = (TextView) convertView
                    .findViewById(R.id.manual_location_list_address_detail);
            // Storing the holder in the tag is what lets the else branch below recover the three
            // views from a recycled row without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }
        // 设置界面数据
        AccountSummary summary = addresses.get(position);
        // Both branches set the icon because a recycled row may still show the other drawable; for
        // example, the view that drew row 0 in orange must be reset to gray when it is reused for
        // row 5.
        if (position == 0) {
            viewHolder.icon.setImageResource(R.drawable.address_orange);
        }else{
            viewHolder.icon.setImageResource(R.drawable.address_gray);
        }
        viewHolder.name.setText(summary.getName());
        viewHolder.detail.setText(summary.getDescription());
        return convertView;
    }

}
