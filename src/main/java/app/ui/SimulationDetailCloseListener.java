/*
 * Closes the simulation detail screen on a click.
 */
package app.ui;

import android.view.View;

import com.norrenex.app.SimulationDetailActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SimulationDetailCloseListener implements View.OnClickListener {

    public final int action;
    public final SimulationDetailActivity activity;

    public SimulationDetailCloseListener(SimulationDetailActivity simulationDetailActivity, int action) {
        this.action = action;
        this.activity = simulationDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SimulationDetailActivity activity = this.activity;
        // The action code picks a branch, but every branch calls finish, so any value closes the
        // activity.
        switch (action) {
            case 0:
                int marker = SimulationDetailActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // finish only asks for the activity to close; the system destroys it later, and
                // this method still returns normally.
                activity.finish();
                return;
            default:
                int marker2 = SimulationDetailActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
        }
    }
}
