// Stands in for the shortened name of DisplayImageOptions; holds the served (final) options object.
package com.nostra13.universalimageloader.core;

public class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
