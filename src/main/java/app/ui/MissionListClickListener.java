/*
 * Click handler for MissionListActivity: kind 0 closes the screen, and any other kind opens
 * AnalysisLoadingActivity for the activity's current user.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norrenex.app.AnalysisLoadingActivity;
import com.norrenex.app.MissionListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MissionListClickListener implements View.OnClickListener {
    public final int kind;
    public final MissionListActivity activity;

    public MissionListClickListener(MissionListActivity missionListActivity, int kind) {
        this.kind = kind;
        this.activity = missionListActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MissionListActivity activity = this.activity;
        switch (kind) {
            case 0:
                int DEFAULT_STATE = MissionListActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                int DEFAULT_STATE2 = MissionListActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, AnalysisLoadingActivity.class);
                // The loading screen receives the same user id under user_id. The list screen is
                // not finished, so it stays beneath the new screen.
                intent.putExtra("user_id", activity.userId);
                activity.startActivity(intent);
                break;
        }
    }
}
