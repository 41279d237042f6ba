/*
 * Shows ReferencePrice entries in rows of the item_price layout, each with a name, a price and a
 * reference time under three fixed label texts. Rows are recycled through a PriceViewHolder stored
 * in the view tag, and the adapter reads the caller's list reference directly.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.ReferencePrice;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<ReferencePrice> prices = new ArrayList<ReferencePrice>();
	private Context context;

	public PriceAdapter(Context context, List<ReferencePrice> prices) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.prices = prices;
	}

	/**
	 * 设置数据
	 */
	public void setPrices(List<ReferencePrice> prices) {
		// Only replaces the reference. Unlike SearchHistoryAdapter.setHistory, it does not call
		// notifyDataSetChanged.
		this.prices = prices;
	}

	@Override
	public int getCount() {
		return prices.size();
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
		PriceViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_price, null);
			holder = new PriceViewHolder(this);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.price_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.price_price);
			holder.referenceView = (TextView) convertView.findViewById(R.id.price_reference);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.textView);
			holder.referenceLabel = (TextView) convertView.findViewById(R.id.textView2);
			holder.priceLabel = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else {
			holder = (PriceViewHolder) convertView.getTag();
		}

		ReferencePrice price = prices.get(position);
		
		holder.nameView.setText(price.getName());

		// Concatenating with "" turns the value into text with Java's default string conversion. A
		// bare int passed to setText would instead be read as a string resource id.
		holder.priceView.setText("" + price.getPrice());

		holder.referenceView.setText("" + price.getRefTime());
		
		// The labels are set on every bind, not only on inflation, and they override whatever text
		// the layout declares for textView, textView2 and textView3.
		holder.nameLabel.setText("项目名称：");
		holder.referenceLabel.setText("参考用时：");
		holder.priceLabel.setText("服务价格：");
		
		return convertView;
	}


}
