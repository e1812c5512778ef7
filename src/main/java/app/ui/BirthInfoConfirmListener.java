package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.SettingsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // Unboxing throws NullPointerException when hour is null, so this listener needs a known
        // hour.
        int intValue = this.hour;
        boolean z = this.lunar;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> BirthInfoSaveJobKt.birthInfoSaveJob(intValue, z, settingsActivity, cont));
    }
}
