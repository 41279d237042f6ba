/*
 * Lets the user top up the account balance. A click on submit runs recharge, which checks the
 * amount and asks the server for the CHARGE pay parameters. Once RechargeParamsCallback has stored
 * them in payInfo, startAlipayPay signs the order and hands it to a background
 * RechargePayRunnable, and the outcome comes back through the handler. amount must stay set across
 * these calls, since the order price is built from it.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.PayParams;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.RsaSigner;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 账户充值: the amount entered is paid through Alipay with the recharge parameters from the
 * server; RechargeResultHandler adds it to the balance when the payment succeeds.
 */
public class AccountRechargeActivity extends BaseTitleActivity {
    private TextView accountText;
    TextView balanceText;
    private EditText amountEdit;
    private Button rechargeButton;

    /**
     * The amount being recharged, kept until the payment result arrives.
     */
    float amount;
    /**
     * Null until the server's parameters arrive; startAlipayPay reads the trade number from it, so
     * it must not run earlier.
     */
    PayParams payInfo;
    Handler handler = new RechargeResultHandler(this);

    private void initViews() {
        accountText = (TextView) findViewById(R.id.account_recharge_account);
        accountText.setText(getIntent().getStringExtra("user"));
        balanceText = (TextView) findViewById(R.id.account_recharge_balance);
        balanceText.setText(ClientPrefs.getBalance(this) + "元");
        amountEdit = (EditText) findViewById(R.id.account_recharge_amount);
        rechargeButton = (Button) findViewById(R.id.account_recharge_submit);
        rechargeButton.setOnClickListener(this);
    }

    private void recharge() {
        String amountStr = amountEdit.getText().toString().trim();

        // The checks run in order: blank input gets the hint, text that isn't numeric gets the
        // format toast, and zero or less gets the positive-amount toast. For example, "0" passes
        // the numeric check and stops at the third.
        if (amountStr.length() == 0) {
            ToastUtils.show(this, R.string.account_recharge_amount_hint);
        } else if (!StringUtil.isNumeric(amountStr)) {
            ToastUtils.show(this, "请输入正确的充值金额");
        } else if (Float.parseFloat(amountStr) <= 0) {
            ToastUtils.show(this, "充值金额必须大于0元");
        } else {
            amount = Float.parseFloat(amountStr);
            // RechargeParamsCallback keeps the parameters in payInfo and calls startAlipayPay.
            ApiRequests.getPayParams(this, "CHARGE", new RechargeParamsCallback(this));
        }
    }

    /**
     * Builds and signs the Alipay order for the recharge, then pays it off the main thread.
     */
    final void startAlipayPay() {
        String subject = "账户充值";
        String body = "账户充值：" + payInfo.getOutTradeNo();
        // Concatenation gives Java's float text, so an amount of 50 is sent as "50.0".
        String price = "" + amount;

        String orderInfo = PayActivity.buildOrderInfo(payInfo, payInfo.getOutTradeNo(), subject, body, price);
        String signStr = RsaSigner.sign(orderInfo, "RSA_PRIVATE_KEY_PLACEHOLDER");
        if (signStr != null) {
            try {
                // Only a non-null signature is URL-encoded; if the encoding fails, the raw
                // signature stays and is used as it is.
                signStr = URLEncoder.encode(signStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The signed request is the order text followed by the quoted, encoded signature and the
        // RSA sign type.
        String info = orderInfo + "&sign=\"" + signStr + "\"" + "&sign_type=\"RSA\"";
        new Thread(new RechargePayRunnable(this, info)).start();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    public void onClick(View v) {
        // super routes the title bar's back button to onLeftClick; this switch handles only the
        // submit button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_recharge_submit:
                recharge();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        setTitleBarRes(R.drawable.btn_back, R.string.account_recharge_navigation_title, 0);
        initViews();
    }
}
