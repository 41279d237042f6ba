/*
 * A loading dialog that shows a rotating spinner image. onCreate builds the ImageView and loads
 * the looping rotation animation. show starts that animation after the dialog appears. The back
 * key hides the dialog instead of dismissing it, and touching outside the dialog does not close
 * it.
 */
package com.rentario.client.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentario.client.R;

/**
 * 正在加载...的旋转对话框
 */
public class HkDialogLoading extends Dialog {
	ImageView spinner;
	Context context;
	Animation animation;

	public HkDialogLoading(Context context){
        super(context, R.style.HKDialogLoading);
        this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so these calls come before
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		super.onCreate(savedInstanceState);
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
		animation.setInterpolator(new LinearInterpolator());
		spinner = new ImageView(context);
		spinner.setImageResource(R.drawable.spinner_0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		// The spinner fills the width and wraps its height, and the center gravity places it in
		// the middle of the window.
		addContentView(spinner, layoutParams);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// hide keeps the dialog instance so it can be shown again. Returning true consumes the
			// back key, so the default cancel does not run.
			hide();
			return true;
		}

		return false;
	}

	@Override
	public void show() {
		super.show();
		// Dialog runs onCreate during the first show, so by this line the spinner and animation
		// exist. Each call restarts the rotation.
		spinner.startAnimation(animation);
	}
}
