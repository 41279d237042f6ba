// Stands in for the shortened name of com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
// each callback hands on to the served SimpleImageLoadingListener.
package com.nostra13.universalimageloader.core.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.a.b;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener implements a_2 {
    @Override
    public void a(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void a(String imageUri, View view, b failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void b(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }
}
