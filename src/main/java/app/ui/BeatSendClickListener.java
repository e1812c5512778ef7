/*
 * Routes a button click to one of two actions on the beat-send screen, chosen by the integer kind
 * fixed at construction. One listener class serves several buttons: kinds 0 and 2 start the
 * search, while kind 1 and every other value close the activity.
 */
package app.ui;

import android.view.View;

import com.norrenex.app.BeatSendActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BeatSendClickListener implements View.OnClickListener {
    public final int kind;
    public final BeatSendActivity activity;

    public BeatSendClickListener(BeatSendActivity beatSendActivity, int kind) {
        this.kind = kind;
        this.activity = beatSendActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        BeatSendActivity beatSendActivity = this.activity;
        // Any kind outside 0 to 2 falls to the default branch and finishes the activity, so a new
        // kind needs its own case or it will close the screen. Each branch first checks the
        // activity reference for null.
        switch (kind) {
            case 0: {
                int initialStep = BeatSendActivity.INITIAL_STEP;
                Intrinsics.checkNotNullParameter(beatSendActivity, "this$0");
                beatSendActivity.startSearch();
                return;
            }
            case 1: {
                int initialStep = BeatSendActivity.INITIAL_STEP;
                Intrinsics.checkNotNullParameter(beatSendActivity, "this$0");
                beatSendActivity.finish();
                return;
            }
            case 2: {
                int initialStep = BeatSendActivity.INITIAL_STEP;
                Intrinsics.checkNotNullParameter(beatSendActivity, "this$0");
                beatSendActivity.startSearch();
                return;
            }
            default: {
                int initialStep = BeatSendActivity.INITIAL_STEP;
                Intrinsics.checkNotNullParameter(beatSendActivity, "this$0");
                beatSendActivity.finish();
                return;
            }
        }
    }
}
