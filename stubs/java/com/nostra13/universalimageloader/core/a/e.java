// Stands in for the shortened name of com.nostra13.universalimageloader.core.assist.ImageScaleType;
// each constant hands on to the served one.
package com.nostra13.universalimageloader.core.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
    EXACTLY(ImageScaleType.EXACTLY);

    public final ImageScaleType type;

    e(ImageScaleType type) {
        this.type = type;
    }
}
