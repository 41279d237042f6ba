/*
 * Lists second-level service categories. Each row shows the category name and its subcategory
 * names one per line, plus a background that marks the single selected row and an arrow that can
 * be hidden for the whole list. Selection and arrow state live in this adapter and are read in
 * getView, so after setSelectedPosition or setHideArrow the caller must refresh the list before
 * rows change. A null item list counts as empty.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.CategoryNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类Level2
 */
public class ServiceSecondTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private List<CategoryNode> items = new ArrayList<CategoryNode>();
    /**
     * AdapterView.INVALID_POSITION means no row is selected, since no position can equal it.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;// 选中的position
    private boolean hideArrow=false;

    public ServiceSecondTypeAdapter(List<CategoryNode> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns INVALID_POSITION while nothing is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Any value that matches no row index, such as INVALID_POSITION, leaves every row with the
     * normal background.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List<CategoryNode> items) {
        this.items = items;
    }
    public void setHideArrow(boolean hideArrow){
    	this.hideArrow=hideArrow;
    }
    
    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which reads items directly, is never asked for
        // a row.
        if (items != null) {
            return this.items.size();
        } else {
            return 0;
        }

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
        ServiceSecondTypeHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_service_second_type, null);
            holder = new ServiceSecondTypeHolder();
            holder.background=(ImageView)view.findViewById(R.id.service_second_type_item_bg);
            holder.name = (TextView) view.findViewById(R.id.service_second_type_item_name);
            holder.children=(TextView)view.findViewById(R.id.service_second_type_item_children);
            holder.arrow=(ImageView)view.findViewById(R.id.service_second_type_item_arrow);
            view.setTag(holder);
        } else {
            holder = (ServiceSecondTypeHolder) view.getTag();
        }

        CategoryNode item = this.items.get(i);
        holder.name.setText(item.getItemName());
        // Joins subcategory names with newlines and no trailing one: children A, B and C give
        // "A\nB\nC", and no children give an empty string that clears a recycled row's text.
        String childNames = "";
        for (int j = 0; j < item.getSubItems().size(); j++) {
            CategoryNode node = item.getSubItems().get(j);
            if (0 == j) {
                childNames = node.getItemName();
            } else {
                childNames = childNames + "\n" + node.getItemName();
            }
        }
        holder.children.setText(childNames);
        // Both branches set a drawable, so a recycled row never keeps another row's highlight.
        if(i==selectedPosition){
            holder.background.setBackgroundResource(R.drawable.item_service_selected);
        }else{
            holder.background.setBackgroundResource(R.drawable.item_service_normal);
        }
        // INVISIBLE hides the arrow but keeps its space, so the row layout does not shift when
        // arrows are hidden.
        if(hideArrow){
        	holder.arrow.setVisibility(View.INVISIBLE);
        }else{
        	holder.arrow.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
