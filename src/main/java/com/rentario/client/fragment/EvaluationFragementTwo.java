/*
 * Builds the comment step of the evaluation. It inflates its layout, loads a remote advertisement
 * image with a fade-in on first display, and wires the submit button to CommentSubmitListener.
 * That listener stores the typed text in comment and posts message 200 to handler, which onCreate
 * takes from the host activity. getComment returns null until the first submit.
 */
package com.rentario.client.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentario.client.R;
import com.rentario.client.image.FadeInImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Description: <评价页第二步：评论>
 */
public class EvaluationFragementTwo extends Basefragment{


	Handler handler;
	String comment;
    private ImageView adImage;
	private View rootView;

	DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

    private void initViews() {

        Button submitButton = (Button) rootView.findViewById(R.id.button3);
        adImage= (ImageView) rootView.findViewById(R.id.guanggao);

        // Images are cached in memory and on disk and decoded as RGB_565 (no alpha, two bytes per
        // pixel). A corner radius of 0 draws the ad unrounded, and the worker drawable is shown
        // while loading or on failure.
        displayOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.worker)
                .showImageOnFail(R.drawable.worker)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
       FadeInImageListener   loadingListener = new FadeInImageListener();


        imageLoader.displayImage("http://ads.example/resources/advertise/hd.png",adImage , displayOptions, loadingListener);

        EditText orderDetailComment = (EditText) rootView.findViewById(R.id.order_detail_comment_context);


        submitButton.setOnClickListener(new CommentSubmitListener(this,orderDetailComment));
    }



	@Override
	public View createContentView() {
		// Runs from onCreateView, after onCreate has set activity, which the inflation needs.
		rootView = View.inflate(activity, R.layout.item_evaluation_two, null);
		initViews();
		return rootView;
	}

	@Override
	public void loadData() {
		super.loadData();
	}

    /**
     * get the comment
     */
    public  String getComment()
    {
        return comment;
    }


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = activity.handler;
	}
	



}
