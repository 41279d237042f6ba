/*
 * Shows the second-level service categories in a ListView and reports taps to the host. setItems
 * stores the list, which onCreateView hands to a new ServiceSecondTypeAdapter, and refreshList
 * later pushes the current list into the adapter and redraws. A tap clears every node's sub-items,
 * marks the row selected and passes its node to the SecondTypeSelectListener cast from the host in
 * onAttach.
 */
package com.rentario.client.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.ServiceSecondTypeAdapter;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.util.Logger;

import java.util.List;

/**
 * Description: <服务二级菜单列表>
 */
public class ServiceSecondTypeFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	SecondTypeSelectListener listener;

	private ServiceSecondTypeAdapter adapter;

	public Logger logger = Logger.getInstance();

	// 大类服务列表
	private List<CategoryNode> items;

	private ListView listView;

	private void bindViews(View rootView) {

		listView = (ListView) rootView.findViewById(R.id.service_second_type_list_view);
		// Gets whatever setItems last stored, so call setItems before the view is created for the
		// list to start filled.
		adapter = new ServiceSecondTypeAdapter(items, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setItems(List<CategoryNode> items) {
		this.items = items;
	}

	/**
	 * 设置是否可选
	 * 
	 * @param enabled
	 */
	public void setSelectionEnabled(boolean enabled) {
		// The flag is passed straight to the adapter's setHideArrow.
		adapter.setHideArrow(enabled);
	}

	/**
	 * 刷新视图
	 * 
	 * @param clearSelection
	 */
	public void refreshList(boolean clearSelection) {
		// Without clearSelection the current selection is reapplied; with it the selection is
		// cleared to AdapterView.INVALID_POSITION.
		if (adapter != null && !clearSelection) {
			adapter.setSelectedPosition(adapter.getSelectedPosition());
		} else if (clearSelection) {
			adapter.setSelectedPosition(AdapterView.INVALID_POSITION);
		}
		// The current items list is pushed after the selection is updated, then
		// notifyDataSetChanged redraws the rows.
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (SecondTypeSelectListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_service_second_type, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * 点击服务二级菜单列表，回调onSecondTypeSelected
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Empties every node's sub-item list before the tapped node is reported.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).getSubItems().clear();
		}
		adapter.setSelectedPosition(position);
		// Makes the list rebuild its rows so the new selection shows.
		adapter.notifyDataSetInvalidated();

		CategoryNode node = items.get(position);

		listener.onSecondTypeSelected(node);
	}

}
