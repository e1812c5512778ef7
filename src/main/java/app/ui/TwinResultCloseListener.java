/*
 * Closes the twin result screen when its button is tapped.
 */
package app.ui;

import android.view.View;

import com.norrenex.app.TwinResultActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TwinResultCloseListener implements View.OnClickListener {

    public final int action;
    public final TwinResultActivity activity;

    public TwinResultCloseListener(TwinResultActivity twinResultActivity, int action) {
        this.action = action;
        this.activity = twinResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        TwinResultActivity activity = this.activity;
        // Both branches call finish, so the action code passed to the constructor does not change
        // the outcome.
        switch (action) {
            case 0:
                int marker = TwinResultActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Once this screen finishes, the user returns to whatever activity lies below it
                // in the back stack, if any.
                activity.finish();
                return;
            default:
                int marker2 = TwinResultActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
        }
    }
}
