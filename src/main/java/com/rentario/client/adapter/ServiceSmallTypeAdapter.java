/*
 * Lists third-level service categories and tracks up to three selected positions, marking selected
 * rows with a blue arrow and the rest with a gray one. toggleSelection only changes the list of
 * positions, and getView reads that list on each bind. So the caller must refresh the list for the
 * arrows to follow.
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
import com.rentario.client.entity.CategoryNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类Level3
 */
public class ServiceSmallTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private List<CategoryNode> items = new ArrayList<CategoryNode>();
	/**
	 * Selected row indices in the order they were chosen, oldest first; toggleSelection never lets
	 * it exceed three.
	 */
	private List<Integer> selectedPositions;// 选中的position

	public ServiceSmallTypeAdapter(List<CategoryNode> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		selectedPositions = new ArrayList<Integer>();
	}

	/**
	 * Removes the position if it is present; otherwise appends it, first dropping the oldest entry
	 * when three are already held. With [1, 4, 7], toggling 9 gives [4, 7, 9], and then toggling 4
	 * gives [7, 9].
	 */
	public void toggleSelection(int position) {
		boolean isFind = false;
		for (int i = 0; i < selectedPositions.size(); i++) {
			// The Integer from get is unboxed against the int, so entries compare by value rather
			// than by object identity.
			if (position == selectedPositions.get(i)) {
				isFind = true;
				selectedPositions.remove(i);
				break;
			}
		}
		if (isFind == false) {
			if (selectedPositions.size() >= 3) {
				selectedPositions.remove(0);
			}
			selectedPositions.add(new Integer(position));	
		}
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
		ServiceSmallTypeHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.item_service_small_type, null);
			holder = new ServiceSmallTypeHolder();
			holder.name = (TextView) view
					.findViewById(R.id.service_small_type_item_name);
			holder.arrow = (ImageView) view
					.findViewById(R.id.service_small_type_item_arrow);

			view.setTag(holder);
		} else {
			holder = (ServiceSmallTypeHolder) view.getTag();
		}

		CategoryNode item = this.items.get(i);
		holder.name.setText(item.getItemName());
		
		boolean isSelected=false;
		for(int j=0;j<selectedPositions.size();j++){
			// Same unboxed comparison as in toggleSelection; a linear scan is enough for at most
			// three entries.
			if(selectedPositions.get(j)==i){
				isSelected=true;
				break;
			}
		}
		
		if(isSelected==true){
			holder.arrow.setImageResource(R.drawable.right_blue);
		}else{
			holder.arrow.setImageResource(R.drawable.right_gray);
		}

		return view;
	}
}
