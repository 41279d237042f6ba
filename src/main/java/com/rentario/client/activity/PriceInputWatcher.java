/*
 * Limits an edited amount to two decimal places, rewriting materialEdit when it has more, and
 * calls updateTotal after each non-empty change.
 */
package com.rentario.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

class PriceInputWatcher implements TextWatcher {

    final PayActivity activity;

    PriceInputWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (StringUtil.isNotEmpty(text)) {
            // Scans from the end, so only the last '.' is checked. Example: "12.345" has its dot
            // at index 2 and length 6; 2 >= 3 fails, so the text becomes substring(0, 5) = "12.34"
            // and a toast is shown. "12.3" has its dot at index 1 and length 4; 1 >= 1 holds, so
            // nothing changes.
            for (int i = text.length() - 1; i >= 0; i--) {
                if ('.' == text.charAt(i)) {
                    if (i >= text.length() - 3) {
                        break;
                    }
                    text = text.substring(0, i + 3);
                    activity.materialEdit.setText(text);
                    // Moves the cursor back to the end after the text is replaced.
                    activity.materialEdit.setSelection(activity.materialEdit.length());

                    ToastUtils.show(activity,
                            "只能输入两位小数");
                    break;
                }
            }

            // update payable amount
            activity.updateTotal();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }
}
