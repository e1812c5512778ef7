package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.TwinVerificationActivity;

/**
 * Click handler for twin verification. Kinds 1 to 3 only run the null check and do nothing else.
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
                u2.g_2.E(twinVerificationActivity, "this$0");
                twinVerificationActivity.i().a();
                break;
            case 1:
                int i2 = TwinVerificationActivity.NO_VALUE;
                u2.g_2.E(twinVerificationActivity, "this$0");
                break;
            case 2:
                int i3 = TwinVerificationActivity.NO_VALUE;
                u2.g_2.E(twinVerificationActivity, "this$0");
                break;
            case 3:
                int i4 = TwinVerificationActivity.NO_VALUE;
                u2.g_2.E(twinVerificationActivity, "this$0");
                break;
            default:
                int i5 = TwinVerificationActivity.NO_VALUE;
                u2.g_2.E(twinVerificationActivity, "this$0");
                String userId = UserSession.getUserId(twinVerificationActivity);
                // The readiness task is skipped when no user id is stored. The screen still
                // returns RESULT_OK (-1) and finishes either way.
                if (userId.length() != 0) {
                    u2.g_2.M0(LifecycleOwnerKt.getLifecycleScope(twinVerificationActivity), null, new TwinReadyPrefsTask(userId, twinVerificationActivity, null), 3);
                }
                twinVerificationActivity.setResult(-1);
                twinVerificationActivity.finish();
                break;
        }
    }
}
