package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.R;
import com.norrenex.app.ReportActivity;

import u2.g_2;

/**
 * Mode 0 closes the screen; any other mode submits the report.
 */
public final class ReportSubmitClickListener implements View.OnClickListener {
    public final int mode;
    public final ReportActivity activity;
    public ReportSubmitClickListener(ReportActivity reportActivity, int i) {
        this.mode = i;
        this.activity = reportActivity;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;

        ReportActivity reportActivity = this.activity;
        switch (mode) {
            case 0:
                int i2 = ReportActivity.defaultId;
                g_2.E(reportActivity, "this$0");

                reportActivity.finish();
                return;

            default:
                int i = ReportActivity.defaultId;
                g_2.E(reportActivity, "this$0");
                String authToken = PrefsManager.getAuthToken(reportActivity);
                // With no stored auth token the click does nothing, and the button stays enabled.
                if (authToken.length() == 0) {
                    return;
                }
                RadioGroup radioGroup = reportActivity.reasonGroup;
                // "other" is the fallback for no selection (-1) and for any radio id not matched
                // below.
                String strName = "other";
                if (radioGroup == null) {
                    g_2.J1("rgReason");

                    throw null;
                }
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId != R.id.rbHarassment) {
                    if (checkedRadioButtonId != R.id.rbAbuse) {
                        if (checkedRadioButtonId != R.id.rbScam) {
                            if (checkedRadioButtonId != R.id.rbFake) {
                                if (checkedRadioButtonId == R.id.rbInappropriate) {
                                    strName = "inappropriate";
                                }
                            } else {
                                strName = "fake";
                            }
                        } else {
                            strName = "scam";
                        }
                    } else {
                        strName = "abuse";
                    }
                } else {
                    strName = "harassment";
                }
                View view2 = reportActivity.submitButton;
                if (view2 == null) {
                    g_2.J1("btnSubmit");
                    throw null;
                }
                // The button is disabled before the task is launched so a second tap cannot send a
                // duplicate report; nothing here turns it back on.
                view2.setEnabled(false);
                // The final 3 is passed unchanged to g_2.M0, together with the lifecycle scope, so
                // the task is tied to this activity's lifecycle.
                String reason = strName;
                g_2.M0(LifecycleOwnerKt.getLifecycleScope(reportActivity), null, (scope, cont) -> SubmitReportTaskKt.submitReportTask(scope, authToken, reportActivity, reason, cont), 3);
                return;
        }
    }
}
