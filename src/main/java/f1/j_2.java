package f1;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** SwipeRefreshLayout.OnRefreshListener under the name the decompiled files implement. */
public interface j_2 extends SwipeRefreshLayout.OnRefreshListener {
}
