package app.ui;

import android.content.Intent;

import com.norrenex.app.RegStep2Fragment;

import activityresult.ResultCallback;
import activityresult.ResultPayload;
import runtime.KotlinHelpers;

/**
 * Kind 0 handles the MBTI test result and any other kind handles the Enneagram test result.
 */
public final class RegStep2ResultCallback implements ResultCallback {

    public final int kind;
    public final RegStep2Fragment fragment;

    public RegStep2ResultCallback(RegStep2Fragment regStep2Fragment, int i) {
        this.kind = i;
        this.fragment = regStep2Fragment;
    }

    @Override // activityresult.ResultCallback
    public final void onResult(Object obj) {
        int i = this.kind;
        RegStep2Fragment regStep2Fragment = this.fragment;
        switch (i) {
            case 0:
                ResultPayload activityResult = (ResultPayload) obj;
                int marker = RegStep2Fragment.ZERO_VALUE;
                KotlinHelpers.checkParameterNotNull(regStep2Fragment, "this$0");
                // Only RESULT_OK (-1) with intent data is applied; a cancelled or empty result
                // changes nothing.
                if (activityResult.resultCode == -1) {
                    Intent result = activityResult.data;
                    if (result != null) {
                        regStep2Fragment.mbtiType = result.getStringExtra("mbti_type");
                        // When the test does not return a confidence, 0.7 is used.
                        regStep2Fragment.mbtiConfidence = result.getFloatExtra("mbti_confidence", 0.7f);
                        // Marks the value as coming from the in-app test rather than from manual
                        // entry.
                        regStep2Fragment.mbtiSource = "test";
                        regStep2Fragment.updateMbtiStatus();
                        regStep2Fragment.bindListeners();
                        return;
                    }
                    return;
                }
                return;
            default:
                ResultPayload activityResult2 = (ResultPayload) obj;
                int marker2 = RegStep2Fragment.ZERO_VALUE;
                KotlinHelpers.checkParameterNotNull(regStep2Fragment, "this$0");
                if (activityResult2.resultCode == -1) {
                    Intent result2 = activityResult2.data;
                    if (result2 != null) {
                        Integer enneagramType = result2.getIntExtra("enneagram_type", 0);
                        // Zero or a negative type means none was given and is stored as null, so a
                        // missing extra never counts as type 0.
                        regStep2Fragment.enneagramType = !Boolean.valueOf(enneagramType.intValue() > 0).booleanValue() ? null : enneagramType;
                        Integer enneagramWing = result2.getIntExtra("enneagram_wing", 0);
                        // The wing gets the same rule: values of 0 or below become null.
                        regStep2Fragment.enneagramWing = Boolean.valueOf(enneagramWing.intValue() > 0).booleanValue() ? enneagramWing : null;
                        regStep2Fragment.enneagramConfidence = result2.getFloatExtra("enneagram_confidence", 0.7f);
                        regStep2Fragment.enneagramSource = "test";
                        regStep2Fragment.updateEnneagramStatus();
                        regStep2Fragment.bindListeners();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
