/*
 * Closes the verification result screen on click. The kind value is kept, but every kind, 0 or
 * otherwise, takes the same finish path.
 */
package app.ui;

import android.view.View;

import com.norrenex.app.VerificationResultActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VerificationResultClickListener implements View.OnClickListener {
    public final int kind;
    public final VerificationResultActivity activity;

    public VerificationResultClickListener(VerificationResultActivity verificationResultActivity, int kind) {
        this.kind = kind;
        this.activity = verificationResultActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        VerificationResultActivity verificationResultActivity = this.activity;
        // Both branches call finish, so a new kind needs its own case here before it can do
        // anything else.
        switch (kind) {
            case 0:
                int i2 = VerificationResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(verificationResultActivity, "this$0");
                verificationResultActivity.finish();
                return;
            default:
                int i3 = VerificationResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(verificationResultActivity, "this$0");
                verificationResultActivity.finish();
                return;
        }
    }
}
