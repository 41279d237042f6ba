/*
 * Lets the user pick child categories of a CategoryNode that arrives as the SERVICE_ENTITY extra,
 * keeping no more than three picks. The node's children fill the list, and the list from
 * getSubItems holds the current picks. restoreSelection marks rows for picks that already exist.
 * Each tap toggles a row, updates the picks and stores them back on the node. Leaving by the
 * title-bar back button or the back key returns the node under result code 102.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentario.client.R;
import com.rentario.client.adapter.ServiceSmallTypeAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.util.ToastUtils;

import java.util.List;

/**
 * 服务大类中小类选择页
 */
public class ServiceSmallTypeActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
private ListView listView;
private ServiceSmallTypeAdapter adapter;
private CategoryNode selectedType;
private List<CategoryNode> selectedTypes;
/**
 * Compares each child with each pick by getItemNo, so item numbers must be non-null. A child's row
 * is toggled once for every pick that matches it.
 */
private void restoreSelection() {
	
	for(int i=0;i<selectedType.getChildren().size();i++){
		CategoryNode type=selectedType.getChildren().get(i);
		for(int j=0;j<selectedTypes.size();j++){
			CategoryNode selectType=selectedTypes.get(j);
			if(type.getItemNo().equals(selectType.getItemNo())){
				adapter.toggleSelection(i);
				adapter.notifyDataSetInvalidated();
			}
		}
	}
}
    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        Intent i = new Intent();
        i.putExtra("SERVICE_ENTITY", selectedType);
        setResult(102, i);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_small_type);

        selectedType = (CategoryNode) getIntent().getSerializableExtra("SERVICE_ENTITY");
        setTitleBarText(R.drawable.btn_back, selectedType.getItemName(), 0);
        
        listView=(ListView) findViewById(R.id.service_small_type_list_view);
        // All later changes go to this list, and onItemClick writes it back with setSubItems in
        // any case.
        selectedTypes=selectedType.getSubItems();
        adapter=new ServiceSmallTypeAdapter(selectedType.getChildren(),this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        // restoreSelection runs only after the adapter exists, because it toggles rows on it.
        if(selectedTypes.size()>0){
        	restoreSelection();
        }
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	adapter.toggleSelection(position);
    	adapter.notifyDataSetInvalidated();
		// The tapped row and the tapped child share the same index in getChildren.
		CategoryNode currentCategory=selectedType.getChildren().get(position);
		boolean isInit=false;
		for(int i=0;i<selectedTypes.size();i++){
			CategoryNode category=selectedTypes.get(i);
			// Unlike restoreSelection, which compares item numbers, this step matches picks with
			// equals. A match is removed, which un-picks the child.
			if(currentCategory.equals(category)){
				isInit=true;
				selectedTypes.remove(i);
			}
		}
		if(!isInit){
			// When three picks already exist, the toast warns and the oldest pick, at index 0, is
			// dropped before the new child is added. For example, picks A, B, C plus a tap on D
			// leave B, C, D.
			if(selectedTypes.size()>=3){
				ToastUtils.show(this, "最多只能选择三项");
				selectedTypes.remove(0);
			}
			selectedTypes.add(currentCategory);
		}
		selectedType.setSubItems(selectedTypes);
		
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result=true;
	  // Back on key-down returns the node with code 102, the same as onLeftClick. Every other key
	  // goes to the base class.
	  if ((keyCode == KeyEvent.KEYCODE_BACK)
              && (event.getAction() == KeyEvent.ACTION_DOWN)) {
          Intent i = new Intent();
          i.putExtra("SERVICE_ENTITY", selectedType);
          setResult(102, i);
          finish();
      } else {
         result= super.onKeyDown(keyCode, event);
      }
	return result;
}
}
