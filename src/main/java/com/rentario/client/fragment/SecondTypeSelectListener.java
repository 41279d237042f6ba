/*
 * Callback a host implements to receive the CategoryNode tapped in the second-level list.
 */
package com.rentario.client.fragment;

import com.rentario.client.entity.CategoryNode;

public interface SecondTypeSelectListener {

	public void onSecondTypeSelected(CategoryNode node);

}
