/*
 * Refund request form for the order passed in the intent. The user enters an amount and a reason;
 * submitRecede validates them and sends both with the order number through
 * ApiRequests.applyRefund, and RecedeCallback handles the reply.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

/**
 * 退款界面
 */
public class RecedeActivity extends BaseTitleActivity {

    /**
     * Only the confirm button gets a click listener; the two inputs are read when it is pressed.
     */
    private void initViews() {
        amountEdit = (EditText) findViewById(R.id.recede_amount_context);
        reasonEdit = (EditText) findViewById(R.id.recede_reason_context);
        confirmButton = (Button) findViewById(R.id.recede_conform);
        confirmButton.setOnClickListener(this);

    }

    private EditText amountEdit;
    private EditText reasonEdit;
    private Button confirmButton;

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    /**
     * Checks run in order: empty amount, non-numeric amount, then empty reason after trimming. The
     * first failure shows a toast and stops.
     */
    private void submitRecede() {
        String amountStr = amountEdit.getText().toString().trim();
        if (amountStr.length() == 0) {
            ToastUtils.show(this, R.string.recede_amount_context);
        } else if (!StringUtil.isNumeric(amountStr)) {
            ToastUtils.show(this, "请输入正确的退款金额");
        } else {
            String reason = reasonEdit.getText().toString().trim();
            if (reason.length() == 0) {
                ToastUtils.show(this, R.string.recede_reason_context);
            } else {
                // The amount is parsed as float, so "12.5" becomes 12.5f; the order number comes
                // from the serviceOrder set in onCreate.
                ApiRequests.applyRefund(this, serviceOrder.getNo(), Float.parseFloat(amountStr), reason, new RecedeCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recede_conform:
                submitRecede();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recede);
        setTitleBarRes(R.drawable.btn_back, R.string.recede_navigation_title, 0);
        // The order is read here but used only when submitting.
        serviceOrder = (ServiceOrder) getIntent().getSerializableExtra("ORDER_LIST_ENTITY");
        initViews();
    }

    /**
     * Assigned from the "ORDER_LIST_ENTITY" extra in onCreate.
     */
    private ServiceOrder serviceOrder;
}
