/*
 * Holds the single image view of one problem-image row for reuse by ProblemImageAdapter.
 */
package com.rentario.client.adapter;

import android.widget.ImageView;

class ProblemImageHolder {

    public ImageView image;
    final ProblemImageAdapter adapter;

    ProblemImageHolder(ProblemImageAdapter adapter) {
    this.adapter = adapter;
}
   
	
}
