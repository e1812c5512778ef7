/*
 * Routes taps on the settings screen by action code. Code 0 closes the screen, 1 shows a short
 * toast with the referral_no_code string, 2 opens the privacy policy page, and any other code
 * opens the terms page.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.norrenex.app.R;
import com.norrenex.app.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0:
                int i2 = SettingsActivity.DEFAULT_FLAG;
                // Each branch first checks the activity for null, which throws if the listener was
                // built without one.
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.finish();
                return;
            case 1:
                int i3 = SettingsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Toast.makeText(settingsActivity, settingsActivity.getString(R.string.referral_no_code), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                int i4 = SettingsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.openPolicyPage("privacy");
                return;
            // The default takes 3 and every other value, negatives included, so an unexpected code
            // opens the terms page rather than doing nothing.
            default:
                int i5 = SettingsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.openPolicyPage("terms");
                return;
        }
    }
}
