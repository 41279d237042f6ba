/*
 * Handler on AccountRechargeActivity that interprets recharge messages. Message what 1 carries a
 * result string wrapped in PayResult: status "9000" adds the activity's amount to the balance
 * stored in ClientPrefs and shows the new figure, "8000" toasts that the result is pending, and
 * any other status toasts failure. Message what 2 toasts its obj after a fixed prefix.
 */
package com.rentario.client.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentario.client.entity.PayResult;
import com.rentario.client.util.ClientPrefs;

class RechargeResultHandler extends Handler {

    final AccountRechargeActivity accountRechargeActivity;

    RechargeResultHandler(AccountRechargeActivity activity) {
        this.accountRechargeActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //支付宝充值返回标识
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();


                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(accountRechargeActivity, "支付成功", Toast.LENGTH_SHORT)
                            .show();
                    // The new balance is computed locally from the stored value plus amount, not
                    // read back from a server: a stored 10.5 with amount 20 becomes 30.5, which is
                    // saved and shown as "30.5元". Each "9000" message handled adds amount again.
                    float balance = ClientPrefs.getBalance(accountRechargeActivity);
                    balance = balance + accountRechargeActivity.amount;
                    ClientPrefs.setBalance(accountRechargeActivity, balance);
                    accountRechargeActivity.balanceText.setText(balance + "元");
                } else {

                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(accountRechargeActivity, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(accountRechargeActivity, "支付失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                }
                break;
            }
            case 2: {
                Toast.makeText(accountRechargeActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            default:
                break;
        }
    }
}
