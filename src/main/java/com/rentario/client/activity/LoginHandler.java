package com.rentario.client.activity;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;
    /**
     * The button's own text, kept at the first tick so it can be put back when the countdown ends.
     */
    private CharSequence verifyText;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * One message per second: shows the seconds left on the button; at 0 stops the timer and gives
     * the button back.
     */
    @Override
    public void handleMessage(Message msg) {
        if (verifyText == null) {
            verifyText = activity.verifyButton.getText();
        }
        // The count starts at 60, so the first tick shows 59.
        activity.countdown--;
        if (activity.countdown > 0) {
            activity.verifyButton.setText(activity.countdown + "秒");
        } else {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            if (activity.timerTask != null) {
                activity.timerTask.cancel();
                activity.timerTask = null;
            }
            // Drops ticks still queued after the timer stops, so the button is not overwritten
            // after it is given back.
            removeMessages(msg.what);
            // Reset so the next code request counts from 60 again.
            activity.countdown = 60;
            activity.verifyButton.setText(verifyText);
            activity.verifyButton.setEnabled(true);
        }
    }
}
