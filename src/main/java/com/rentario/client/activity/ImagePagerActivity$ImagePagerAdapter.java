package com.rentario.client.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 适配器
 */
class ImagePagerActivity$ImagePagerAdapter extends PagerAdapter {
    /**
     * Builds one ImageView per bitmap and adds it straight to the activity's pager.
     */
    final ImagePagerActivity activity;
    public ArrayList<Bitmap> bitmaps;
    public ImagePagerActivity$ImagePagerAdapter(ImagePagerActivity activity, ArrayList bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activity.pager.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView iv = new ImageView(activity);
        iv.setImageBitmap(bitmaps.get(position));
        // Each image passes taps to the activity, which closes the viewer.
        iv.setOnClickListener(activity);
        activity.pager.addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is enough to match.
        return view == object;
    }
}
