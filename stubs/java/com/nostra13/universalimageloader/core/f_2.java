// Stands in for the shortened name of DisplayImageOptions.Builder; hands on to the served builder.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public class f_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageOnLoading(resId) */
    public f_2 a(int imageRes) {
        builder.showImageOnLoading(imageRes);
        return this;
    }

    /** showImageOnFail(resId) */
    public f_2 b(int imageRes) {
        builder.showImageOnFail(imageRes);
        return this;
    }

    /** cacheInMemory(boolean) */
    public f_2 a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    /** cacheOnDisk(boolean) */
    public f_2 b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** imageScaleType(type) */
    public f_2 a(com.nostra13.universalimageloader.core.a.e scaleType) {
        builder.imageScaleType(scaleType.type);
        return this;
    }

    /** bitmapConfig(config) */
    public f_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    /** displayer(roundedDisplayer) */
    public f_2 a(com.nostra13.universalimageloader.core.c.c displayer) {
        builder.displayer(displayer);
        return this;
    }

    /** build() */
    public d_2 a() {
        return new d_2(builder.build());
    }
}
