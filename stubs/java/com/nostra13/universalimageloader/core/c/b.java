// Stands in for the shortened name of com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
// hands on to its static animate.
package com.nostra13.universalimageloader.core.c;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b {
    /** FadeInBitmapDisplayer.animate(view, durationMillis) */
    public static void a(View imageView, int durationMillis) {
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
    }
}
