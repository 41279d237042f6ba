/*
 * Keeps the hours entry in PayActivity to at most two decimal places and updates the total after
 * each edit. afterTextChanged runs once the text has changed. When the text is numeric, it cuts
 * off every digit past the second decimal, writes the cut text back, moves the cursor to the end
 * and then calls updateTotal.
 */
package com.rentario.client.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;

class AmountTextWatcher implements TextWatcher {
    final PayActivity activity;

    AmountTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        if (StringUtil.isNumber(input)) {  /**保留两位小数**/
            for (int i = input.length() - 1; i >= 0; i--) {
                char c = input.charAt(i);
                if ('.' == c) {
                    // This is true only when three or more digits follow the point. For "12.345"
                    // the point is at index 2 and the length is 6, so 2 < 3 holds and substring(0,
                    // 5) gives "12.34".
                    if (i < input.length() - 3) {
                        input = input.substring(0, i + 3);
                        // Setting the text fires this watcher again. The nested pass finds at most
                        // two decimals, so it cuts nothing, and updateTotal runs once in each
                        // pass.
                        activity.workerHourEdit.setText(input);
                        activity.workerHourEdit.setSelection(
                                activity.workerHourEdit.length());
                        ToastUtils.show(activity, "只能输入两位小数");
                    }
                    // The scan runs from the end and stops at the first point it meets, whether or
                    // not it cut anything.
                    break;
                }
            }
            // Text that is not a number skips updateTotal entirely.
            activity.updateTotal();
        }
    }
}
