// Stands in for the shortened name of com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.
package com.nostra13.universalimageloader.core.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer {
    public c(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
