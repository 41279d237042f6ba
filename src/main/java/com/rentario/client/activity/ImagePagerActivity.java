/*
 * Full-screen swipeable viewer for bitmaps passed as the IMAGES extra, opening at the POSITION
 * extra. The adapter builds one ImageView per page and adds it to the activity's pager, while the
 * activity listens for page changes to keep a "current/total" label up to date. Tapping any page
 * closes the screen.
 */
package com.rentario.client.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.client.R;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity implements OnPageChangeListener, View.OnClickListener{
    ViewPager pager;
    private TextView positionText;
    private ArrayList<Bitmap> images;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page indices are zero-based, so index 2 of 5 images shows "3/5".
        positionText.setText(i + 1 + "/" + images.size());
    }


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        positionText = (TextView) findViewById(R.id.position);
        pager = (ViewPager)findViewById(R.id.viewPager);
        images = getIntent().getParcelableArrayListExtra("IMAGES");
        // Defaults to the first image when no POSITION is given.
        int startPos = getIntent().getIntExtra("POSITION", 0);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);

        pager.setAdapter(adapter);
        pager.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(startPos);
        // Sets the label for the starting page, e.g. POSITION 0 with 4 images shows "1/4".
        positionText.setText(startPos + 1 + "/" + images.size());
    }

    /**
     * 适配器
     */
    static class ImagePagerAdapter extends PagerAdapter {
        /**
         * Used as the context and click listener for each page and to reach the pager the pages
         * are added to and removed from.
         */
        final ImagePagerActivity activity;
        public ArrayList<Bitmap> bitmaps;
        public ImagePagerAdapter(ImagePagerActivity activity, ArrayList bitmaps) {
            this.activity = activity;
            this.bitmaps = bitmaps;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView from the pager once the page is dropped.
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
            // Each page closes the viewer when tapped, through the activity's onClick.
            iv.setOnClickListener(activity);
            activity.pager.addView(iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object instantiateItem returns is the ImageView itself, so an identity check
            // matches a page to its view.
            return view == object;
        }
    }
}
