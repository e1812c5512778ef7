package app.ui;

import com.norrenex.app.BeatDashboardActivity;

import u2.e_2;
import w2.c_2;

/**
 * This continuation resumes loadTopMatches. label records the suspension point, and result holds
 * the resumed value.
 */
public final class BeatDashboardContinuation extends c_2 {
    public BeatDashboardActivity dashboard;
    public Object result;
    public int label;
    public final BeatDashboardActivity activity;

    public BeatDashboardContinuation(BeatDashboardActivity beatDashboardActivity, e_2 continuation) {
        super(continuation);
        this.activity = beatDashboardActivity;
    }

    @Override // w2.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resume, so loadTopMatches continues from its
        // saved state instead of starting over.
        this.label |= Integer.MIN_VALUE;
        int i = BeatDashboardActivity.DEFAULT_VALUE;
        return this.activity.loadTopMatches(null, null, this);
    }
}
