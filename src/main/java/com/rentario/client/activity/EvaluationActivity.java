/*
 * Hosts a full-window, two-page evaluation pager. onCreate reads the order and worker extras,
 * stretches the window, then calls setupViewPager. setupViewPager builds the first page with the
 * worker as its "workerMarkerEntity" argument and the second page without arguments. The close
 * button is looked up inside setupViewPager, so its listener can only be attached after that call.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.rentario.client.R;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.entity.Worker;
import com.rentario.client.fragment.Basefragment;
import com.rentario.client.fragment.EvaluationFragementOne;
import com.rentario.client.fragment.EvaluationFragementTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * 师傅评价
 */
public class EvaluationActivity extends FragmentActivity {

	ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	List<Basefragment> fragments;

	private Button closeButton;
	ServiceOrder orderEntity;

	EvaluationFragementTwo fragmentTwo;
	//师傅相关信息
	private Worker workerEntity = null;
	EvaluationFragementOne fragmentOne = null;
	/**
	 * Created when the field is initialised, holding this activity, and public so code outside the
	 * class can reach it.
	 */
	public Handler handler = new EvaluationHandler(this);

	private void setupViewPager() {
		closeButton = (Button) findViewById(R.id.btn_close);
		fragments = new ArrayList<Basefragment>();
		fragmentOne = new EvaluationFragementOne();
		Bundle bundle = new Bundle();
		bundle.putSerializable("workerMarkerEntity", workerEntity);
		fragmentOne.setArguments(bundle);
		fragmentTwo = new EvaluationFragementTwo();

		fragments.add(fragmentOne);
		fragments.add(fragmentTwo);

		// The adapter hands back the pre-built instances by position instead of creating pages
		// itself, so each page object exists once.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		// A limit of 4 exceeds the two pages, so neither page is destroyed when the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(4);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);

		orderEntity = (ServiceOrder) getIntent().getSerializableExtra(
				"OrderListEntity");
		workerEntity = (Worker) getIntent().getSerializableExtra(
				"workerMarkerEntity");

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The pager must be found before setupViewPager, which sets its adapter.
		viewPager = (ViewPager) findViewById(R.id.viewpagers);

		setupViewPager();

		// closeButton is assigned inside setupViewPager, so this line must come after that call.
		closeButton.setOnClickListener(new EvaluationCloseClickListener(this));
	}
}
