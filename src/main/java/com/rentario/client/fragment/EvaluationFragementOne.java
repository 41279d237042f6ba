/*
 * Builds the first evaluation step: a star rating, a grid of tag labels and a next button.
 * onCreate inflates the view itself, shows the Worker from the arguments in the header fragment
 * and starts the grid on midReasons. RatingChangeListener later swaps the tag set and records
 * currentRating, and SubmitClickListener posts message 100 to the handler shared with the
 * activity.
 */
package com.rentario.client.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;

import com.rentario.client.R;
import com.rentario.client.adapter.EvaluationTagAdapter;
import com.rentario.client.entity.Worker;

/**
 * Description: <评价页第一步：评分和标签>
 */
public class EvaluationFragementOne extends Basefragment{


	/**
	 * Copied from the host activity's handler in onCreate.
	 */
	Handler handler;

	private View rootView;
	private RatingBar ratingBar;
	GridView gridView;


	/**
	 * True only inside onCreate, so createContentView inflates once there; the later onCreateView
	 * call gets the same rootView back.
	 */
	private boolean creatingView ;
	private EvaluationHead headerFragment;

	private Worker worker = null;
    /**
     * This fragment's chosen rating, 0 until the stars change; RatingChangeListener writes it.
     */
    float currentRating;

	/**
	 * One tag set per rating band; RatingChangeListener picks among them by star value.
	 */
	String[] lowestReasons={"没穿工服","没礼貌","技术不行","不守时","损坏物品"};
	String[] lowReasons={"没戴鞋套","态度不好","浪费材料","技艺生疏","乱放物品"};
	String[] midReasons={"没穿工服","不准时","技术不熟","态度不好","用料浪费"};
	String[] highReasons={"守时讲信","穿着专业","有礼貌","技能娴熟","工完废清"};
	String[] highestReasons={"严格守时","工服整齐","有礼貌","效率高","技能精湛"};

	EvaluationTagAdapter adapter = null;

	@Override
	public View createContentView() {
		if (creatingView) {
			rootView = View.inflate(activity, R.layout.item_evaluation_one, null);
			initNextButton();
		}
		return rootView;
	}

    @Override
    public void loadData() {
        super.loadData();
    }


	private void initNextButton() {
		Button next = (Button) rootView.findViewById(R.id.btn_next);

        next.setOnClickListener(new SubmitClickListener(this));
	}



    /**
     * 返回当前选择的评分
     */
	public  float getCurrentRating(){
        return currentRating;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = activity.handler;

        creatingView =  true;
        rootView = createContentView();
        // 获取数据并且更新视图
        worker = (Worker) getArguments().getSerializable("workerMarkerEntity");
        // Needs a Serializable Worker under workerMarkerEntity and a header fragment whose view
        // already exists, since showWorker writes into its views.
        headerFragment = (EvaluationHead) getFragmentManager()
                .findFragmentById(R.id.evaluation_head_fragment);
        headerFragment.showWorker(worker);
        creatingView = false;
        ratingBar = (RatingBar) rootView.findViewById(R.id.evaluatin_star);
        gridView= (GridView) rootView.findViewById(R.id.gridView);

        adapter = new EvaluationTagAdapter(midReasons,this.activity);
        gridView.setAdapter(adapter);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

    }
}
