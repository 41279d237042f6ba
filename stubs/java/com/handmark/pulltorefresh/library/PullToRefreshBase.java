// Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase (not served): only the nested types
// the app uses; PullToRefreshListView implements it.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    T getRefreshableView();

    enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
