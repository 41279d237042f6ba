/*
 * Redraws the photo list of UploadMaterialActivity on the handler's thread when message 1 arrives,
 * giving photoAdapter the current photos list. Every message's what value is logged first, and any
 * other value is only logged.
 */
package com.rentario.client.activity;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler {
    final UploadMaterialActivity activity;

    UploadHandler(UploadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.logger.info("接受到message：" + msg.what);
        switch (msg.what) {
            case 1:
                activity.photoAdapter.setBitmaps(activity.photos);
                activity.photoAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
