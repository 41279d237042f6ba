/*
 * A raw AsyncTask whose background step returns null. Its post step asks WorkerDetailActivity to
 * load comments starting at the current list size, then ends the refresh state of commentListView.
 */
package com.rentario.client.activity;

import android.os.AsyncTask;

/**
 * 评价加载完成后刷新评价标题与列表
 */
class WorkerDetailTask extends AsyncTask {
    final WorkerDetailActivity activity;

    WorkerDetailTask(WorkerDetailActivity activity) {
        this.activity = activity;
    }

    protected String loadData(Void... params) {
        return null;
    }

    protected void refreshView(String result) {
        super.onPostExecute(result);
        activity.loadComments(activity.comments.size());
        activity.commentListView.onRefreshComplete();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadData();
    }

    @Override
    protected void onPostExecute(Object result) {
        // loadData returns null, so the cast passes null on, and refreshView uses it only in its
        // call to super.onPostExecute.
        this.refreshView((String) result);
    }
}
