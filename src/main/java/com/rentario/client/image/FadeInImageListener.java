/*
 * Image-loading listener that fades an image in over 500 ms the first time its URL loads
 * successfully and shows later loads of that URL at once. Failures are logged with the target
 * view.
 */
package com.rentario.client.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rentario.client.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Description: <图片加载监听器>
 */
public class FadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so every instance shares one record of URLs already faded in; this
     * class only adds entries and never removes them.
     */
    static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

    private Logger logger =Logger.getInstance();

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUrls.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                // Recorded after animating, so the next load of the same URL, in any view, skips
                // the fade.
                displayedUrls.add(imageUri);
            }
        }
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        logger.warn("load image failed for view:"+view);
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
