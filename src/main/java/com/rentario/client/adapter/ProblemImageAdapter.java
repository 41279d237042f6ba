/*
 * Shows a list of Bitmaps in rows of the item_problem_image layout, one image per row, reusing
 * recycled rows through a ProblemImageHolder kept in the view tag. The adapter holds the caller's
 * list reference, so getCount and getView reflect whatever that list contains when they are
 * called.
 */
package com.rentario.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentario.client.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemImageAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<Bitmap> images = new ArrayList<>();
	private Context context;

	public ProblemImageAdapter(List<Bitmap> images, Context context) {
	    this.images = images;
	    this.context = context;
	    this.inflater = (LayoutInflater) this.context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置数据
	 */
	public void setBitmaps(List<Bitmap> images) {
	    // Replaces the list reference without notifying observers.
	    this.images = images;
	}

	@Override
	public int getCount() {
	    return images.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemImageHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_problem_image, null);
			holder = new ProblemImageHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.upload_material_problem_image);
			convertView.setTag(holder);

		} else {
			holder = (ProblemImageHolder) convertView.getTag();
		}

		Bitmap bitmap = images.get(position);

		// The bitmap is set on every bind, so a recycled row never keeps the previous row's image.
		holder.image.setImageBitmap(bitmap);

		return convertView;
	}

}
