/*
 * Sends clicks on the twin verification screen to TwinVerificationActivity, chosen by kind. The
 * finishing kind reads the stored auth token. With a token, it launches a coroutine in the
 * activity's lifecycle scope that runs finishVerification with the token and the activity. Without
 * one, it shows the result, sets RESULT_OK and finishes straight away.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.TwinVerificationActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler for twin verification: 0 back, 1 submit, 2 next, 3 apply corrections, 4 finish.
 */
public final class TwinVerificationClickListener implements View.OnClickListener {
    public final int kind;
    public final TwinVerificationActivity activity;

    public TwinVerificationClickListener(TwinVerificationActivity twinVerificationActivity, int kind) {
        this.kind = kind;
        this.activity = twinVerificationActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TwinVerificationActivity twinVerificationActivity = this.activity;
        switch (kind) {
            case 0:
                int i = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(twinVerificationActivity, "this$0");
                // Back goes through the OnBackPressedDispatcher, so registered back callbacks run
                // just as they would for a system back.
                twinVerificationActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                int i2 = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(twinVerificationActivity, "this$0");
                twinVerificationActivity.submitAnswer();
                break;
            case 2:
                int i3 = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(twinVerificationActivity, "this$0");
                twinVerificationActivity.showNextStep();
                break;
            case 3:
                int i4 = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(twinVerificationActivity, "this$0");
                twinVerificationActivity.applyCorrections();
                break;
            default:
                int i5 = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(twinVerificationActivity, "this$0");
                // The result is used without a null check, so getAuthToken must return a non-null
                // string; an empty one means no token.
                String token = PrefsManager.getAuthToken(twinVerificationActivity);
                // The readiness task is skipped when no auth token is stored. The screen still
                // returns RESULT_OK (-1) and finishes either way.
                if (token.length() != 0) {
                    // The coroutine belongs to the activity's lifecycle scope and is cancelled if
                    // the activity is destroyed first. The break skips the direct show-and-finish
                    // steps below.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(twinVerificationActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> TwinReadyPrefsTaskKt.finishVerification(token, twinVerificationActivity, c));
                    break;
                }
                // Without a token the result is shown first, then RESULT_OK is set before finish
                // so the calling screen receives it when this one closes.
                twinVerificationActivity.showVerificationResult();
                twinVerificationActivity.setResult(Activity.RESULT_OK);
                twinVerificationActivity.finish();
                break;
        }
    }
}
