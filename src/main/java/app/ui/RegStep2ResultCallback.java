/*
 * Receives the results of the MBTI and enneagram test screens for the second registration step,
 * chosen by the kind code: 0 for MBTI and any other code for the enneagram. A result is applied
 * only when the code is RESULT_OK and an Intent came back. The fragment's type and confidence
 * fields are then set, the source becomes test, the status display is refreshed and the draft is
 * saved.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norrenex.app.RegStep2Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RegStep2ResultCallback implements ActivityResultCallback<ActivityResult> {

    public final int kind;
    public final RegStep2Fragment fragment;

    public RegStep2ResultCallback(RegStep2Fragment regStep2Fragment, int kind) {
        this.kind = kind;
        this.fragment = regStep2Fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        int kind = this.kind;
        RegStep2Fragment regStep2Fragment = this.fragment;
        switch (kind) {
            case 0:
                int marker = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(regStep2Fragment, "this$0");
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result = activityResult.getData();
                    if (result != null) {
                        // A missing mbti_type extra yields null, and a missing mbti_confidence
                        // falls back to 0.7.
                        regStep2Fragment.mbtiType = result.getStringExtra("mbti_type");
                        regStep2Fragment.mbtiConfidence = result.getFloatExtra("mbti_confidence", 0.7f);
                        regStep2Fragment.mbtiSource = "test";
                        regStep2Fragment.updateMbtiStatus();
                        // Unlike the toggle listener, this save does not check the restoring flag.
                        regStep2Fragment.saveDraft();
                        return;
                    }
                    return;
                }
                return;
            default:
                int marker2 = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(regStep2Fragment, "this$0");
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent result2 = activityResult.getData();
                    if (result2 != null) {
                        Integer enneagramType = result2.getIntExtra("enneagram_type", 0);
                        // Zero and negative values mean no answer and are stored as null: type 0
                        // becomes null, while type 4 is kept as 4.
                        regStep2Fragment.enneagramType = !Boolean.valueOf(enneagramType.intValue() > 0).booleanValue() ? null : enneagramType;
                        Integer enneagramWing = result2.getIntExtra("enneagram_wing", 0);
                        // The wing follows the same rule, so a result with type 4 and no wing
                        // extra stores type 4 and wing null.
                        regStep2Fragment.enneagramWing = Boolean.valueOf(enneagramWing.intValue() > 0).booleanValue() ? enneagramWing : null;
                        regStep2Fragment.enneagramConfidence = result2.getFloatExtra("enneagram_confidence", 0.7f);
                        regStep2Fragment.enneagramSource = "test";
                        regStep2Fragment.updateEnneagramStatus();
                        regStep2Fragment.saveDraft();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
