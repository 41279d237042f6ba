/*
 * Shows a list of workers, each with a rounded photo, name, star rating, skill names, order count
 * and years of service. Photos load asynchronously through the shared Universal Image Loader
 * instance, using display options built once in the constructor. Text fields are set directly from
 * each Worker. The item list is kept by reference and read on every getCount and getView. Rows are
 * recycled through an EmptyWorkerHolder stored in the view tag.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.entity.Worker;
import com.rentario.client.image.FadeInImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 空工种的工人列表Adapter
 */
public class EmptyWorkerAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    private List<Worker> items = new ArrayList<Worker>();
    
	/**
	 * The library's global singleton, which must have been initialised with a configuration before
	 * displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener=new FadeInImageListener();
	
	DisplayImageOptions displayOptions;
	
    public EmptyWorkerAdapter(List<Worker> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        
		// Images are cached in memory and on disk, scaled exactly to the target view and decoded
		// as RGB_565, two bytes per pixel with no alpha. They are drawn with corners rounded to a
		// radius of 20 pixels.
		displayOptions=new DisplayImageOptions.Builder().cacheInMemory(true).
				cacheOnDisk(true).
				imageScaleType(ImageScaleType.EXACTLY).
				bitmapConfig(Bitmap.Config.RGB_565).
				displayer(new RoundedBitmapDisplayer(20)).build();
		
    }

    public void setItems(List<Worker> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmptyWorkerHolder holder;

        // A new row is inflated and its photo, rating and four text views cached once; recycled
        // rows reuse them through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_empty_work, null);
            holder = new EmptyWorkerHolder();
            holder.header = (ImageView) view.findViewById(R.id.empty_worker_header);
            holder.name = (TextView) view.findViewById(R.id.empty_worker_name);
            holder.rating = (RatingBar) view.findViewById(R.id.empty_worker_star);
            holder.skill=(TextView) view.findViewById(R.id.empty_worker_skill_context);
            holder.order = (TextView) view.findViewById(R.id.empty_worker_order_context);
            holder.age = (TextView) view.findViewById(R.id.empty_worker_age_context);
            view.setTag(holder);
        } else {
            holder = (EmptyWorkerHolder) view.getTag();
        }

        Worker item = this.items.get(i);
        // Resets the recycled ImageView to the default worker drawable first, so the previous
        // row's photo does not stay visible while this worker's photo loads.
        holder.header.setImageResource(R.drawable.worker);
		imageLoader.displayImage(item.getPhotoUrl(), holder.header,displayOptions,imageListener);
		
        holder.name.setText(item.getWorkerName());
        holder.rating.setRating(item.getRank());

        holder.skill.setText(item.getItemNames().toString());

        // String.valueOf makes text of the count, keeping setText away from the overload that
        // takes a resource id.
        holder.order.setText(String.valueOf(item.getNumberOfOrder()));
        holder.age.setText(String.valueOf(item.getYearsOfService()));
        return view;
    }
}
