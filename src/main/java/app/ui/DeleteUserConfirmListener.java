package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.SettingsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Confirming the dialog deletes the user with the given id and derived flag in the activity's
 * lifecycle scope.
 */
public final class DeleteUserConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final Integer userId;
    public final boolean deleteDerived;

    /**
     * userId is boxed and may be null here; it is only unboxed when the dialog is confirmed.
     */
    public DeleteUserConfirmListener(SettingsActivity settingsActivity, Integer userId, boolean deleteDerived) {
        this.activity = settingsActivity;
        this.userId = userId;
        this.deleteDerived = deleteDerived;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsActivity.DEFAULT_FLAG;
        SettingsActivity settingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // Unboxing throws NullPointerException when userId is null, so this listener needs a known
        // id.
        int userId = this.userId;
        boolean deleteDerived = this.deleteDerived;
        // The coroutine is tied to the activity's lifecycle and is cancelled if the activity is
        // destroyed before the delete finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> DeleteUserJobKt.deleteUser(userId, deleteDerived, settingsActivity, cont));
    }
}
