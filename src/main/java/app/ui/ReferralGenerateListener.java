/*
 * On click, checks that a login token is stored. If one is, it starts the referral generation flow
 * in the settings activity's lifecycle scope, passing the status view, button and hint view the
 * flow should update; without a token it shows a short login-required toast instead.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.R;
import com.norrenex.app.SettingsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReferralGenerateListener implements View.OnClickListener {
    /**
     * These fields are typed as KeyEvent.Callback or Object and cast in onClick, so the activity
     * must be a SettingsActivity and the hint view a TextView, or the cast throws
     * ClassCastException.
     */
    public final KeyEvent.Callback activity;
    public final KeyEvent.Callback hintView;
    public final TextView statusView;
    public final Object actionButton;

    public ReferralGenerateListener(KeyEvent.Callback activity, TextView statusView, TextView hintView, Button actionButton) {
        this.activity = activity;
        this.statusView = statusView;
        this.hintView = hintView;
        this.actionButton = actionButton;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = (SettingsActivity) this.activity;
        TextView hintField = (TextView) this.hintView;
        Button button = (Button) this.actionButton;
        int defaultFlag = SettingsActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        TextView statusField = this.statusView;
        // Each view is checked for null before the coroutine captures it, so a null fails here
        // with NullPointerException rather than later inside the flow.
        Intrinsics.checkNotNull(statusField);
        Intrinsics.checkNotNull(hintField);
        Intrinsics.checkNotNull(button);
        String authToken = PrefsManager.getAuthToken(settingsActivity);
        if (authToken.length() == 0) {
            Toast.makeText(settingsActivity, settingsActivity.getString(R.string.common_login_required), Toast.LENGTH_SHORT).show();
        } else {
            // The flow takes the status view, then the button, then the hint view, an order unlike
            // this constructor's.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ReferralGenerateFlowKt.referralGenerateFlow(authToken, settingsActivity, statusField, button, hintField, cont));
        }
    }
}
