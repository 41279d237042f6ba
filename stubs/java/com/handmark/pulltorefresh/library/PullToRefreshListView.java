// Stands in for com.handmark.pulltorefresh.library.PullToRefreshListView (not served): a ListView with a
// loading row at its end. When a scroll comes to rest with the last row visible and the mode allows pulling
// from the end, it calls the listener's onPullUpToRefresh(this) once, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView
        implements PullToRefreshBase<ListView>, AbsListView.OnScrollListener, ILoadingLayout {

    private final TextView footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<ListView> listener;
    private boolean refreshing;
    private int scrollState = SCROLL_STATE_IDLE;
    private CharSequence pullLabel = "";
    private CharSequence refreshingLabel = "";
    private CharSequence releaseLabel = "";

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        footer.setText(mode == Mode.PULL_FROM_START ? "" : pullLabel);
    }

    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        this.listener = listener;
    }

    /** The end labels are this view's loading row, whatever the arguments. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return this;
    }

    public void onRefreshComplete() {
        refreshing = false;
        footer.setText(pullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        if (!refreshing && mode != Mode.PULL_FROM_START) {
            footer.setText(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    private boolean atEnd() {
        return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && mode != Mode.PULL_FROM_START && !refreshing
                && listener != null && atEnd()) {
            refreshing = true;
            footer.setText(refreshingLabel);
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the user drags with the loading row in sight, it says that letting go loads more.
        if (!refreshing && mode != Mode.PULL_FROM_START && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            footer.setText(firstVisibleItem + visibleItemCount >= totalItemCount ? releaseLabel : pullLabel);
        }
    }
}
