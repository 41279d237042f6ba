/*
 * Screen showing one worker's profile and a pull-up-to-load list of that worker's reviews. The
 * Worker comes in as a serializable extra and is shown through WorkerInfoFragment.
 * WorkerDetailTask starts once on creation and again on each pull-up; loadComments requests ten
 * reviews from a given offset using the worker's id. The bottom button opens AppointWorkerActivity
 * with the same Worker.
 */
package com.rentario.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.adapter.WorkerCommentAdapter;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.OrderReview;
import com.rentario.client.entity.Worker;
import com.rentario.client.fragment.WorkerInfoFragment;
import com.rentario.client.util.ApiRequests;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WorkerDetailActivity extends BaseTitleFragmentActivity
        implements OnRefreshListener2<ListView> {

    /**
     * Read from the "workerEntity" extra in onCreate; showWorker receives it and loadComments
     * reads its id, so the extra must be present.
     */
    private Worker workerEntity;

    private WorkerInfoFragment workerInfoFragment;
    private TextView commentTitle;
    PullToRefreshListView commentListView;
    /**
     * Package-visible; refreshComments hands it back to the adapter.
     */
    List<OrderReview> comments;
    private WorkerCommentAdapter commentAdapter;

    private Button bottomServiceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_detail);
        setTitleBar(R.drawable.btn_back, R.string.worker_detail_navigation_title, 0);

        workerEntity = (Worker) getIntent().getSerializableExtra("workerEntity");

        // The list must exist before initViews, since the adapter is built over it there.
        comments = new ArrayList<OrderReview>();

        // initialize views
        initViews();
        // display the basic info
        workerInfoFragment.showWorker(workerEntity);

        // load comments
        new WorkerDetailTask(this).execute();
    }

    private void initViews() {

        workerInfoFragment = (WorkerInfoFragment)
                getSupportFragmentManager().findFragmentById(R.id.worker_info_fragment);

        commentTitle = (TextView) findViewById(R.id.worker_detail_comment_title);

        bottomServiceButton = (Button) findViewById(R.id.worker_detail_bottom_service);
        // The activity itself is the click listener; onClick picks the action by view id.
        bottomServiceButton.setOnClickListener(this);

        commentListView = (PullToRefreshListView) findViewById(R.id.worker_detail_comment_list);
        // Only pull-up from the list end is enabled, so the end labels are the ones set below.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        ILoadingLayout endLabels = commentListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_to_load));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_load));

        commentListView.setOnRefreshListener(this);

        commentAdapter = new WorkerCommentAdapter(comments, this);
        ListView actualListView = commentListView.getRefreshableView();
        actualListView.setAdapter(commentAdapter);
    }

    final void refreshComments() {
        commentAdapter.setItems(comments);
        // notifyDataSetInvalidated rather than notifyDataSetChanged, so the list treats its data
        // as no longer valid.
        commentAdapter.notifyDataSetInvalidated();
    }

    private void openAppointment() {
        Intent i = new Intent(WorkerDetailActivity.this, AppointWorkerActivity.class);
        i.putExtra("workerEntity", workerEntity);
        WorkerDetailActivity.this.startActivity(i);
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.worker_detail_bottom_service:
                // appoint this worker
                openAppointment();
                break;
        }
    }

    void loadComments(int offset) {
        // Page size is fixed at 10; the callback receives the same offset as the request.
        ApiRequests.getWorkerComments(this, offset, 10, workerEntity.getWorkerId(),
                new WorkerCommentCallback(this, offset));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing to do: the mode set in initViews allows only pull-up.
        return;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A new task each time, since an AsyncTask instance can run only once.
        new WorkerDetailTask(this).execute();
    }
}
