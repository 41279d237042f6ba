package com.rentario.client.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rentario.client.util.Logger;
import com.nostra13.universalimageloader.core.c.b;
import com.nostra13.universalimageloader.core.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Description: <图片加载监听器>
 */
public class FadeInImageListener extends c {

    /**
     * Shared by every listener instance, so a URL fades in only the first time it is shown in the
     * process; later loads of the same URL appear without animation. The list is never trimmed.
     */
    static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

    private Logger logger =Logger.getInstance();

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUrls.contains(imageUri);
            if (firstDisplay) {
                // Runs the fade only for a non-null bitmap that has not been shown before, then
                // records the URL so the next display skips it.
                b.a(imageView, 500);
                displayedUrls.add(imageUri);
            }
        }
        super.a(imageUri, view, loadedImage);
    }

    @Override
    public void a(String imageUri, View view, com.nostra13.universalimageloader.core.a.b failReason) {
        logger.warn("load image failed for view:"+view);
        super.a(imageUri, view, failReason);
    }
}
