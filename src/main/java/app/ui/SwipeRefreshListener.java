/*
 * On a pull gesture, calls three MainActivity refresh methods in a fixed order, then turns the
 * spinner off.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrenex.app.MainActivity;

/**
 * Holds the activity and refresh layout for the pull-to-refresh callback.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;
    public final SwipeRefreshLayout refreshLayout;
    public SwipeRefreshListener(MainActivity mainActivity, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = mainActivity;
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.activity.updateStatusUi();
        this.activity.loadMissionData();
        this.activity.updateConditionsStatus();
        // The spinner stops as soon as the three calls return, whether or not any work they start
        // has finished.
        this.refreshLayout.setRefreshing(false);
    }
}
