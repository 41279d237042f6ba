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
import com.nostra13.universalimageloader.core.a.e;
import com.nostra13.universalimageloader.core.c.c;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f_2;
import com.nostra13.universalimageloader.core.g_2;

/**
 * Description: <评价页第二步：评论>
 */
public class EvaluationFragementTwo extends Basefragment{


	Handler handler;
	String comment;
    private ImageView adImage;
	private View rootView;

	d_2 displayOptions;
	protected g_2 imageLoader = g_2.a();

    private void initViews() {

        Button back = (Button) rootView.findViewById(R.id.button3);
        adImage= (ImageView) rootView.findViewById(R.id.guanggao);

        // The worker drawable serves as the placeholder and the failure image; bitmaps are decoded
        // as RGB_565.
        displayOptions=new f_2()
                .a(R.drawable.worker)
                .b(R.drawable.worker)
                .a(true)
                .b(true)
                .a(e.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .a(new c(0))
                .a();
       FadeInImageListener   loadingListener = new FadeInImageListener();


        // The ad image goes through FadeInImageListener, so it fades in only the first time its
        // URL is shown.
        imageLoader.a("http://ads.example/resources/advertise/hd.png",adImage , displayOptions, loadingListener);

        EditText orderDetailComment = (EditText) rootView.findViewById(R.id.order_detail_comment_context);


        // The click stores the typed text in comment before notifying the handler, so getComment
        // returns null until the button is pressed.
        back.setOnClickListener(new CommentSubmitListener(this,orderDetailComment));
    }



	@Override
	public View createContentView() {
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
		// Takes the activity's handler, which CommentSubmitListener uses after a click.
		handler = activity.handler;
	}
	



}
