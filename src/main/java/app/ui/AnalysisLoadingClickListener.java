/*
 * Drives the two buttons of the analysis loading screen, chosen by the action code: 0 retries the
 * analysis and any other code moves on to the result screen. A retry puts the screen back into its
 * loading state and starts AnalysisService in the foreground with the current user id. Moving on
 * passes the same id to TwinResultActivity and closes this screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norrenex.app.AnalysisLoadingActivity;
import com.norrenex.app.AnalysisService;
import com.norrenex.app.TwinResultActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AnalysisLoadingClickListener implements View.OnClickListener {

    public final int action;
    public final AnalysisLoadingActivity activity;

    public AnalysisLoadingClickListener(AnalysisLoadingActivity analysisLoadingActivity, int action) {
        this.action = action;
        this.activity = analysisLoadingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AnalysisLoadingActivity activity = this.activity;
        switch (action) {
            case 0:
                int marker = AnalysisLoadingActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // All three containers are set in turn, so after a retry the loading one is
                // visible and the error and success ones are hidden; each check throws if that
                // view was never bound.
                View errorContainer = activity.errorContainer;
                if (errorContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("errorContainer");
                    throw null;
                }
                errorContainer.setVisibility(View.GONE);
                View loadingContainer = activity.loadingContainer;
                if (loadingContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingContainer");
                    throw null;
                }
                loadingContainer.setVisibility(View.VISIBLE);
                View successContainer = activity.successContainer;
                if (successContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("successContainer");
                    throw null;
                }
                successContainer.setVisibility(View.GONE);
                activity.resetProgressUi();
                // The service gets the user id under the key "user_id"; startForegroundService
                // needs API level 26 or higher.
                Intent intent = new Intent(activity, (Class<?>) AnalysisService.class);
                intent.putExtra("user_id", activity.currentUserId);
                activity.startForegroundService(intent);
                return;
            default:
                int marker2 = AnalysisLoadingActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent resultIntent = new Intent(activity, (Class<?>) TwinResultActivity.class);
                resultIntent.putExtra("user_id", activity.currentUserId);
                activity.startActivity(resultIntent);
                // finish removes the loading screen, so Back from the result screen does not
                // return to it.
                activity.finish();
                return;
        }
    }
}
