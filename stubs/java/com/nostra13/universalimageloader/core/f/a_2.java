// Stands in for the shortened name of com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
// g_2 adapts it to the served listener interface.
package com.nostra13.universalimageloader.core.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.a.b;

public interface a_2 {
    /** onLoadingStarted */
    void a(String imageUri, View view);

    /** onLoadingFailed */
    void a(String imageUri, View view, b failReason);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingCancelled */
    void b(String imageUri, View view);
}
