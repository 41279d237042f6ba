/*
 * Places an immediate ("REALTIME") service order for a category node passed in the intent. The
 * description box is prefilled with a name built from the big-service name and the category names.
 * The upload button opens UploadMaterialActivity, and onActivityResult keeps the flag it returns.
 * The order button checks that the description is non-empty and then submits it with that flag.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ToastUtils;

/**
 * 快速服务界面
 */
public class QuickServiceActivity extends BaseTitleFragmentActivity {
    /**
     * 服务名称
     */
    private CategoryNode serviceNode;

    /**
     * 提交订单
     *
     * @param description
     */
    private void submitOrder(String description) {
        // Most order fields are passed as null; the description, node, "REALTIME" type and upload
        // flag are sent, and QuickOrderCallback handles the reply.
        ApiRequests.submitOrder(this, null, null, null, null, description, serviceNode, "REALTIME", materialUploaded, false, null, new QuickOrderCallback(this));
    }

    /**
     * 大项名称
     */
    private String bigServiceName;


    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This tests the result code, not the request code, against 104, the same number
        // openUploadMaterial uses as its request code. data must be non-null in that case, and a
        // missing extra reads as false.
        if (resultCode == 104) {
            materialUploaded = data.getBooleanExtra("UPLOAD_MATERIAL", false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Button orderNowButton;
    private Button uploadButton;
    private EditText descriptionEdit;

    /**
     * Starts false, is sent to the upload screen, and is replaced by the value that screen
     * returns.
     */
    private boolean materialUploaded;

    private void initViews() {
        orderNowButton = (Button) findViewById(R.id.quick_service_order_now);
        orderNowButton.setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.quick_service_upload_material);
        uploadButton.setOnClickListener(this);
        descriptionEdit = (EditText) findViewById(R.id.quick_service_description_context);

        //显示物品描述
        if (serviceNode.getSubItems().size() == 0) {
            bigServiceName = bigServiceName + " " + serviceNode.getItemName();
        } else {
            for (int i = 0; i < serviceNode.getSubItems().size(); i++) {
                CategoryNode node = serviceNode.getSubItems().get(i);
                bigServiceName = bigServiceName + " " + node.getItemName();
            }
        }
        descriptionEdit.setText(bigServiceName);
    }

    private void orderNow() {
        String description = descriptionEdit.getText().toString();
        // Only an empty string is refused; the text is not trimmed, so whitespace alone passes.
        if (description.length() == 0) {
            ToastUtils.show(this, R.string.appoint_worker_description_context);
        } else {
            submitOrder(description);
        }
    }

    private void openUploadMaterial() {
        Intent i = new Intent(this, UploadMaterialActivity.class);
        // Sends the current flag under the same key the result is read back with.
        i.putExtra("UPLOAD_MATERIAL", materialUploaded);
        startActivityForResult(i, 104);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.quick_service_order_now:
                orderNow();
                break;
            case R.id.quick_service_upload_material:
                openUploadMaterial();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_service);
        setTitleBar(R.drawable.btn_back, R.string.quick_service_navigation_title, 0);
        serviceNode = (CategoryNode) getIntent().getSerializableExtra("SERVICE_ENTITY");
        // Both extras are read before initViews, which builds the description from them.
        bigServiceName = getIntent().getStringExtra("BIG_SERVICE_NAME");
        initViews();
    }

}
