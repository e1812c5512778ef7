/*
 * Routes clicks on the beat dashboard to one of two actions, chosen by the kind fixed at
 * construction. Kinds 0 and 1 close the dashboard, and any other kind opens the send screen on top
 * of it. The listener holds its activity and uses it on every click.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norrenex.app.BeatDashboardActivity;
import com.norrenex.app.BeatSendActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BeatDashboardClickListener implements View.OnClickListener {
    public final int kind;
    public final BeatDashboardActivity activity;

    public BeatDashboardClickListener(BeatDashboardActivity beatDashboardActivity, int kind) {
        this.kind = kind;
        this.activity = beatDashboardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        BeatDashboardActivity beatDashboardActivity = this.activity;
        // Kind 2, or any value other than 0 and 1, reaches the default branch. The dashboard is
        // not finished there, so going back from the send screen returns to it.
        switch (kind) {
            case 0:
                int i2 = BeatDashboardActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(beatDashboardActivity, "this$0");
                beatDashboardActivity.finish();
                return;
            case 1:
                int i3 = BeatDashboardActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(beatDashboardActivity, "this$0");
                beatDashboardActivity.finish();
                return;
            default:
                int i4 = BeatDashboardActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(beatDashboardActivity, "this$0");
                beatDashboardActivity.startActivity(new Intent(beatDashboardActivity, (Class<?>) BeatSendActivity.class));
                return;
        }
    }
}
