/*
 * Handles the two buttons of the report screen, chosen by the mode given at construction: mode 0
 * closes the screen and any other mode submits a report. Submission requires a non-empty auth
 * token from PrefsManager. It maps the checked radio button to a fixed reason key and disables the
 * submit button. It then hands the token, activity and reason to submitReportTask in a coroutine.
 */
package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.R;
import com.norrenex.app.ReportActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReportSubmitClickListener implements View.OnClickListener {
    public final int mode;
    public final ReportActivity activity;
    public ReportSubmitClickListener(ReportActivity reportActivity, int mode) {
        this.mode = mode;
        this.activity = reportActivity;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;

        ReportActivity reportActivity = this.activity;
        switch (mode) {
            case 0:
                int i2 = ReportActivity.defaultId;
                Intrinsics.checkNotNullParameter(reportActivity, "this$0");

                reportActivity.finish();
                return;

            default:
                int i = ReportActivity.defaultId;
                Intrinsics.checkNotNullParameter(reportActivity, "this$0");
                // With an empty token the click returns silently: no toast, no request, and the
                // button stays enabled.
                String authToken = PrefsManager.getAuthToken(reportActivity);
                if (authToken.length() == 0) {
                    return;
                }
                RadioGroup radioGroup = reportActivity.reasonGroup;
                // Stays "other" when no radio button is checked, where getCheckedRadioButtonId
                // returns -1, and for any id not matched below.
                String reasonKey = "other";
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgReason");

                    throw null;
                }
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // The nested checks act as a lookup, e.g. a checked rbScam gives "scam" and
                // rbInappropriate gives "inappropriate".
                if (checkedRadioButtonId != R.id.rbHarassment) {
                    if (checkedRadioButtonId != R.id.rbAbuse) {
                        if (checkedRadioButtonId != R.id.rbScam) {
                            if (checkedRadioButtonId != R.id.rbFake) {
                                if (checkedRadioButtonId == R.id.rbInappropriate) {
                                    reasonKey = "inappropriate";
                                }
                            } else {
                                reasonKey = "fake";
                            }
                        } else {
                            reasonKey = "scam";
                        }
                    } else {
                        reasonKey = "abuse";
                    }
                } else {
                    reasonKey = "harassment";
                }
                View submitButton = reportActivity.submitButton;
                if (submitButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                    throw null;
                }
                // Disabled before the launch so further taps cannot start a second submission;
                // this listener never re-enables it.
                submitButton.setEnabled(false);
                // The task runs in the activity's lifecycle scope, so it is tied to this activity's
                // lifecycle.
                String reason = reasonKey;
                // reasonKey is reassigned above, so it is copied into reason to give the lambda an
                // effectively final value to capture.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(reportActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SubmitReportTaskKt.submitReportTask(scope, authToken, reportActivity, reason, cont));
                return;
        }
    }
}
