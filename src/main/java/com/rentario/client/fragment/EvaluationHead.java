/*
 * Header of the evaluation screen showing the worker's photo and a rating prompt with the worker's
 * name. onCreateView inflates the layout, binds the two views and builds the image options.
 * showWorker then loads the photo and sets the text, so it must only be called after onCreateView
 * has run.
 */
package com.rentario.client.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Description: <评价页头部：工人头像和名字>
 */
public class EvaluationHead extends Fragment{

    DisplayImageOptions displayOptions;
    private ImageView headerImage;
    private TextView nameText;



    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Fades a photo in only the first time any FadeInImageListener sees that URL.
     */
    private ImageLoadingListener loadingListener = new FadeInImageListener();



    private void bindViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.worker_info_top_header);
        nameText = (TextView) view.findViewById(R.id.worker_info_top_name);

    }

    public void showWorker(Worker worker) {
        imageLoader.displayImage(worker.getPhotoUrl(), headerImage,
                displayOptions, loadingListener);
        // The worker's name, a space and the worker_info_name string, then wrapped in a fixed
        // prompt asking the user to rate them.
        String nameTextString = worker.getWorkerName() + " "+ getResources().getString(R.string.worker_info_name);
        nameText.setText("给" + nameTextString + "打个分吧");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_evaluation_head, container, false);
        bindViews(view);

        // A corner radius of 100 pixels rounds the avatar. RGB_565 drops alpha to halve memory
        // against ARGB_8888, and the worker drawable covers loading and failure.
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
