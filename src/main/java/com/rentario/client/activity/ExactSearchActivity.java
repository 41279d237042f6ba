/*
 * Lets the user pick a service category in two levels, then either returns it to the caller or
 * opens a quick or appointment order screen, depending on the SearchMode passed as the "type"
 * extra. onCreate reads the mode, sets the title and button text, finds the second-level fragment
 * and requests the category tree. A big-type pick arrives through onServiceTypeSelected, which
 * clears every earlier selection and shows that type's children. Picking a child either selects it
 * directly (OTHER) or opens a small-type screen; a result under code 102 puts the returned node
 * into the tree and makes it the selection. submit acts only once selectedService is set.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.fragment.BigTypeSelectListener;
import com.rentario.client.fragment.SecondTypeSelectListener;
import com.rentario.client.fragment.ServiceBigType;
import com.rentario.client.fragment.ServiceSecondTypeFragment;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExactSearchActivity extends BaseTitleFragmentActivity implements BigTypeSelectListener, SecondTypeSelectListener {
    /**
     * Fixed in onCreate from the intent; submit switches on it to decide where the chosen node
     * goes.
     */
    private SearchMode serviceType;
    private ServiceBigType category;
    /**
     * Null means nothing is chosen yet; it is reset on every big-type change and when the
     * small-type screen returns a node with no sub-items.
     */
    private CategoryNode selectedService;
    private ServiceSecondTypeFragment secondTypeFragment;
    private Button searchButton;
    /**
     * Top-level category nodes, matched by item number; created empty in onCreate before the
     * category request.
     */
    List<CategoryNode> services;
    private String bigServiceName;

    /**
     * Finds the top-level node whose item number equals bigType and shows its children in the
     * fragment; if the list is empty or nothing matches, the fragment keeps its current items.
     * Only "4", the value passed for OTHER, enables selection in the fragment, since there a child
     * is itself the final choice.
     */
    final void loadCategory(String bigType, boolean clearSelection) {
        if ("4".equals(bigType)) {
            secondTypeFragment.setSelectionEnabled(true);
        }else {
            secondTypeFragment.setSelectionEnabled(false);
        }

        if (services != null && services.size() > 0) {

            for (int i=0; i<services.size(); i++) {
                CategoryNode service = services.get(i);
                if (service.getItemNo().equals(bigType)) {
                    // Kept so the quick and appoint screens receive the name of the big type.
                    bigServiceName = service.getItemName();
                    secondTypeFragment.setItems(service.getChildren());
                    secondTypeFragment.refreshList(clearSelection);
                    break;
                }
            }
        }
    }

    /**
     * Depth-first: empties the sub-item list of this node and of every descendant, so no earlier
     * pick survives anywhere under it.
     */
    private void clearSelection(CategoryNode entity) {
        entity.getSubItems().clear();
        if (!entity.isLeaf()) {
            for (int i=0; i<entity.getChildren().size(); i++) {
                clearSelection(entity.getChildren().get(i));
            }
        }
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("SERVICE_ENTITY", selectedService);
        // The caller gets result code 103 with the chosen node under SERVICE_ENTITY.
        setResult(103, data);
        finish();
    }

    private void openQuickService() {
        Intent i = new Intent(ExactSearchActivity.this, QuickServiceActivity.class);
        i.putExtra("SERVICE_ENTITY", selectedService);
        i.putExtra("BIG_SERVICE_NAME", bigServiceName);
        startActivity(i);
    }
    private void openAppointService() {
        Intent i = new Intent(ExactSearchActivity.this, AppointServiceActivity.class);
        i.putExtra("SERVICE_ENTITY", selectedService);
        i.putExtra("BIG_SERVICE_NAME", bigServiceName);
        startActivity(i);
    }

    /**
     * Without a selection only a toast is shown; otherwise SEARCH returns the node and closes,
     * while QUICK and APPOINT open the next screen and leave this one on the back stack.
     */
    private void submit() {
        if (selectedService == null) {
            ToastUtils.show(this, R.string.exact_search_choose_type);
        }else {
            switch (serviceType) {
                case SEARCH:
                    returnResult();
                    break;
                case QUICK:
                    openQuickService();
                    break;
                case APPOINT:
                    openAppointService();
                    break;
            }
        }
    }

    private void loadServiceTypes() {
        ApiRequests.getCategories(this, new ExactSearchCallback(this));
    }


    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    public void onServiceTypeSelected(ServiceBigType entity) {
        category = entity;
        selectedService = null;
        // Every top-level node is cleared before the new type is shown, so selections from a
        // previously viewed type are dropped too.
        for (int i=0; i<services.size(); i++) {
            clearSelection(services.get(i));
        }

        switch (entity) {
            case REPAIR: //故障维修
                loadCategory("1", true);
                break;
            case INSTALL: //安装安检
                loadCategory("2", true);
                break;
            case MAINTAIN: //维护保养
                loadCategory("3", true);
                break;
            case OTHER: //其他
                loadCategory("4", true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 102 from the small-type screen is handled; the returned node is a
        // deserialized copy, not one already in the tree.
        if (resultCode == 102) {
            CategoryNode service = (CategoryNode) data.getSerializableExtra("SERVICE_ENTITY");

            if (service.getSubItems().size() > 0) { //子节点，回传给父界面
                selectedService = service;

                // Walks each top-level node's children, emptying their sub-items, and swaps in the
                // returned copy where item numbers match; the break ends only the inner loop, so
                // later top-level nodes are still walked, while children after the match in the
                // same group are left as they are.
                for (int i=0; i<services.size(); i++) {
                    CategoryNode entity = services.get(i);
                    List<CategoryNode> subServices = entity.getChildren();

                    for (int j=0; j<subServices.size(); j++) {
                        CategoryNode subService = subServices.get(j);
                        subService.getSubItems().clear();

                        if (service.getItemNo().equals(subService.getItemNo())) { //找到子节点位置，替换
                            subServices.set(j, service);
                            secondTypeFragment.setItems(entity.getChildren());
                            secondTypeFragment.refreshList(false);
                            break;
                        }
                    }
                }


            }else {
                // No sub-items were picked, so the selection is dropped and the list is redrawn
                // with its selection cleared.
                selectedService = null;
                secondTypeFragment.refreshList(true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exact_search_bottom_search:
                submit();
                break;
        }

        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exact_search);
        searchButton = (Button)findViewById(R.id.exact_search_bottom_search);
        searchButton.setOnClickListener(this);
        // The "type" extra must be present; a switch on a null enum throws NullPointerException.
        serviceType = (SearchMode) getIntent().getSerializableExtra("type");

        switch (serviceType) {
            case SEARCH:
                setTitleBar(R.drawable.btn_back, R.string.exact_search_navigation_title, 0);
                searchButton.setText(R.string.exact_search_bottom_search);
                break;
            case QUICK:
                setTitleBar(R.drawable.btn_back, R.string.quick_service_navigation_title, 0);
                searchButton.setText(R.string.next_step);
                break;
            case APPOINT:
                setTitleBar(R.drawable.btn_back, R.string.appoint_service_navigation_title, 0);
                searchButton.setText(R.string.next_step);
                break;
        }

        secondTypeFragment = (ServiceSecondTypeFragment) getSupportFragmentManager().findFragmentById(R.id.service_second_type_fragment);

        services = new ArrayList<>();
        loadServiceTypes();
    }

    @Override
    public void onSecondTypeSelected(CategoryNode entity) {
        if (category == ServiceBigType.OTHER) { //其他服务，无小类
            selectedService = entity;
        }else { //打开小类界面
            // Any type other than OTHER opens ServiceSmallTypeActivity with request code 102,
            // answered in onActivityResult.
            Intent i = new Intent(ExactSearchActivity.this, ServiceSmallTypeActivity.class);
            i.putExtra("SERVICE_ENTITY", entity);
            startActivityForResult(i, 102);
        }
    }
}
