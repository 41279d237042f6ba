// Stands in for the shortened name of com.nostra13.universalimageloader.core.ImageLoader; hands on to
// the served ImageLoader singleton (so ImageLoader.getInstance().init(...) configures it).
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.f.a_2;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {
    private static final g_2 instance = new g_2();

    public static g_2 a() {
        return instance;
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, d_2 options, a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options, new ListenerAdapter(listener));
    }

    /** Turns the served loader's callbacks into the short-named ones of a_2. */
    private static class ListenerAdapter implements ImageLoadingListener {
        private final a_2 listener;

        ListenerAdapter(a_2 listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            listener.a(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            listener.a(imageUri, view, new com.nostra13.universalimageloader.core.a.b(failReason));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            listener.a(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            listener.b(imageUri, view);
        }
    }
}
