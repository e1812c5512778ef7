package app.ui;

import com.norrenex.app.BeatDashboardActivity;

import u2.e_2;
import w2.c_2;

public final class BeatDashboardContinuation2 extends c_2 {
    public int label;
    public final BeatDashboardActivity activity;
    public Object result;
    public BeatDashboardContinuation2(BeatDashboardActivity beatDashboardActivity, e_2 object) {
        super(object);
        this.activity = beatDashboardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return BeatDashboardActivity.pollReunionStatus(this.activity, null, this);
    }
}
