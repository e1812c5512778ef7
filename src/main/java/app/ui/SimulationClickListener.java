/*
 * Routes taps on the simulation screen by action code, calling either showRunning or finish on the
 * activity. Codes 0 and 3 switch to the running view, while 1, 2 and every other code close the
 * screen.
 */
package app.ui;

import android.view.View;

import com.norrenex.app.NorreNexSimulationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SimulationClickListener implements View.OnClickListener {
    public final int action;
    public final NorreNexSimulationActivity activity;

    public SimulationClickListener(NorreNexSimulationActivity norreNexSimulationActivity, int action) {
        this.action = action;
        this.activity = norreNexSimulationActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NorreNexSimulationActivity norreNexSimulationActivity = this.activity;
        switch (action) {
            case 0:
                int i2 = NorreNexSimulationActivity.NONE_VALUE;
                // Every branch repeats the null check on the activity before using it, and that
                // check throws when the listener was built without one.
                Intrinsics.checkNotNullParameter(norreNexSimulationActivity, "this$0");
                norreNexSimulationActivity.showRunning();
                return;
            case 1:
                int i3 = NorreNexSimulationActivity.NONE_VALUE;
                Intrinsics.checkNotNullParameter(norreNexSimulationActivity, "this$0");
                norreNexSimulationActivity.finish();
                return;
            // Codes 1 and 2 behave the same, both finishing the activity.
            case 2:
                int i4 = NorreNexSimulationActivity.NONE_VALUE;
                Intrinsics.checkNotNullParameter(norreNexSimulationActivity, "this$0");
                norreNexSimulationActivity.finish();
                return;
            case 3:
                int i5 = NorreNexSimulationActivity.NONE_VALUE;
                Intrinsics.checkNotNullParameter(norreNexSimulationActivity, "this$0");
                norreNexSimulationActivity.showRunning();
                return;
            // The default covers 4 and above as well as negatives, so any code not listed closes
            // the screen.
            default:
                int i6 = NorreNexSimulationActivity.NONE_VALUE;
                Intrinsics.checkNotNullParameter(norreNexSimulationActivity, "this$0");
                norreNexSimulationActivity.finish();
                return;
        }
    }
}
