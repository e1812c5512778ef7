package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.SettingsActivity;

/**
 * Confirming the dialog saves birth info with the given hour and calendar type in the activity's
 * lifecycle scope.
 */
public final class BirthInfoConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final Integer hour;
    public final boolean lunar;

    public BirthInfoConfirmListener(SettingsActivity settingsActivity, Integer num, boolean z) {
        this.activity = settingsActivity;
        this.hour = num;
        this.lunar = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsActivity.DEFAULT_FLAG;
        SettingsActivity settingsActivity = this.activity;
        u2.g_2.E(settingsActivity, "this$0");
        // Unboxing throws NullPointerException when hour is null, so this listener needs a known
        // hour.
        int intValue = this.hour;
        boolean z = this.lunar;
        u2.g_2.M0(LifecycleOwnerKt.getLifecycleScope(settingsActivity), null, (scope, cont) -> BirthInfoSaveJobKt.birthInfoSaveJob(intValue, z, settingsActivity, cont), 3);
    }
}
