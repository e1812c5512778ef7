/*
 * Dispatches taps on the main screen's buttons, selected by the int mode given at construction, to
 * screen launches or actions on MainActivity. Most modes start an activity with an explicit
 * Intent. Modes 0 and 9 open the same registration screen and modes 2 and 4 the same condition
 * filter. Mode 1 opens the mission list directly, while mode 3 first checks profile completeness
 * through PrefsManager. Mode 8 starts coroutine work in the activity's lifecycle scope, and any
 * unlisted mode asks for logout confirmation. The listener stores only the activity and mode and
 * changes neither.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.BeatDashboardActivity;
import com.norrenex.app.BeatSendActivity;
import com.norrenex.app.ConditionFilterActivity;
import com.norrenex.app.DestinedMatchActivity;
import com.norrenex.app.MainActivity;
import com.norrenex.app.R;
import com.norrenex.app.SettingsActivity;
import com.norrenex.app.UnifiedRegistrationActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainNavigationClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Used both as the Intent context and as the target of the activity methods called below.
     */
    public final MainActivity activity;
    public MainNavigationClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        // Cases 0 through 10 are explicit; any other value, including negatives, falls to the
        // logout confirmation.
        switch (mode) {
            case 0:
                int i = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, UnifiedRegistrationActivity.class));
                return;
            case 1:
                int i2 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Unlike mode 3, this opens the mission list with no profile check.
                mainActivity.openMissionList();
                return;
            case 2:
                int i3 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) ConditionFilterActivity.class));
                return;
            case 3:
                int i4 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The mission list opens only when PrefsManager.isProfileComplete returns true;
                // otherwise the user is sent to registration instead.
                if (PrefsManager.isProfileComplete(mainActivity)) {
                    mainActivity.openMissionList();
                    return;
                } else {
                    // The toast explains the redirect before registration opens, so the user sees
                    // why the mission list did not appear.
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.main_profile_complete_first), Toast.LENGTH_SHORT).show();
                    mainActivity.startActivity(new Intent(mainActivity, UnifiedRegistrationActivity.class));
                    return;
                }
            case 4:
                int i5 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) ConditionFilterActivity.class));
                return;
            case 5:
                int i6 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, BeatSendActivity.class));
                return;
            case 6:
                int i7 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, BeatDashboardActivity.class));
                return;
            case 7:
                int i8 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, DestinedMatchActivity.class));
                return;
            case 8:
                int i9 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The coroutine gets the scope and the activity; running in the lifecycle scope
                // ties it to this activity's lifecycle.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ChatRoomOpenTaskKt.openFirstChatRoom(scope, mainActivity, cont));
                return;
            case 9:
                int i10 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, UnifiedRegistrationActivity.class));
                return;
            case 10:
                int i11 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                return;
            default:
                int i12 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(mainActivity);
                confirmDialogBuilder.setTitle(mainActivity.getString(R.string.main_logout));
                confirmDialogBuilder.setMessage(mainActivity.getString(R.string.main_logout_message));
                // The confirm button hands the logout to DialogActionListener built with mode 3;
                // the null negative listener only dismisses the dialog.
                confirmDialogBuilder.setPositiveButton(mainActivity.getString(R.string.main_logout), new DialogActionListener(mainActivity, 3));
                confirmDialogBuilder.setNegativeButton(mainActivity.getString(R.string.main_cancel), null);
                confirmDialogBuilder.show();
                return;
        }
    }
}
