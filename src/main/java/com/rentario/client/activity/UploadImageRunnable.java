/*
 * Shrinks the activity's croppedBitmap with ImageUtils.downscaleBitmap, adds the result to photos,
 * and then sends message 1 so that UploadHandler hands the grown list to photoAdapter.
 */
package com.rentario.client.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.rentario.client.util.ImageUtils;

/**
 * 压缩图片并加入图片列表
 */
class UploadImageRunnable implements Runnable {

    final UploadMaterialActivity activity;

    UploadImageRunnable(UploadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.downscaleBitmap(activity.croppedBitmap);
        activity.photos.add(bitmap);
        Message msg = new Message();
        activity.logger.info("will send message");
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
