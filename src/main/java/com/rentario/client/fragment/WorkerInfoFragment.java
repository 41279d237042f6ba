/*
 * Displays a worker's profile: photo, name, star rank, skills, order count, native place and years
 * of service. onCreateView inflates the layout, binds the views and builds the rounded image
 * options. showWorker fills the views from a Worker, so it must run after onCreateView. The photo
 * fades in through FadeInImageListener the first time its URL is loaded.
 */
package com.rentario.client.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Description: <工人信息fragment>
 */
public class WorkerInfoFragment extends Fragment{

    DisplayImageOptions displayOptions;
	private ImageView headerImage;
	private TextView nameText;
	private RatingBar starRating;
	private TextView skillText;
	private TextView orderText;
	private TextView nativeText;
	private TextView yearText;
	private LinearLayout bottomLayout;
    private ImageView backgroundImage;
    private TextView topNameText;
    private ImageView headerImageAlt;


    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener loadingListener = new FadeInImageListener();



    private void bindViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.worker_info_top_header);
        nameText = (TextView) view.findViewById(R.id.worker_info_top_name);
        starRating = (RatingBar) view.findViewById(R.id.worker_info_top_star);
        skillText = (TextView) view.findViewById(R.id.worker_info_top_skill);
        orderText = (TextView) view.findViewById(R.id.worker_info_order_context);
        nativeText = (TextView) view.findViewById(R.id.worker_info_native_context);
        yearText = (TextView) view.findViewById(R.id.worker_info_worker_year_context);
        bottomLayout = (LinearLayout) view.findViewById(R.id.worker_info_bottom_layout);
        backgroundImage = (ImageView) view.findViewById(R.id.worker_info_top_bg);
        // These use the same ids as nameText and headerImage, so they refer to those same views.
        topNameText = (TextView) view.findViewById(R.id.worker_info_top_name);
        headerImageAlt = (ImageView) view.findViewById(R.id.worker_info_top_header);
    }



    public void showWorker(Worker worker) {
        imageLoader.displayImage(worker.getPhotoUrl(), headerImage,
                displayOptions, loadingListener);

        String nameTextString = worker.getWorkerName() + " "
                + getResources().getString(R.string.worker_info_name);
        nameText.setText(nameTextString);
        // The rank is shown directly as the bar's rating.
        starRating.setRating(worker.getRank());
        // Skills appear as the plain toString of getItemNames' result, without further formatting.
        skillText.setText(worker.getItemNames().toString());
        // Converted to a String first because setText given an int would treat it as a resource
        // id.
        String orderCount = String.valueOf(worker.getNumberOfOrder());
        orderText.setText(orderCount);
        nativeText.setText(worker.getNativePlace());
        // The year string resource follows the number directly with no space, e.g. 3 then the
        // resource text.
        String year = worker.getYearsOfService()
                + getResources().getString(R.string.year);
        yearText.setText(year);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_work_info, container, false);
        bindViews(view);

        // A corner radius of 100 pixels rounds the photo. Images are cached in memory and on disk
        // and decoded as RGB_565 to save memory, with the worker drawable shown while loading or
        // on failure.
        displayOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.worker)
                .showImageOnFail(R.drawable.worker)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
        return view;
		
	}

}
