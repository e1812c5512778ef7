/*
 * Reacts to radio selections on two screens, picking the branch by kind and casting the stored
 * activity to match. The kind must therefore agree with the activity type, or the cast throws.
 * Kind 0 shows the religion type section only when the checked id is the "same" button. Otherwise
 * the checked button becomes an answer: taken by position from the verification activity's
 * answerOptions, or the fixed "NONE_OF_ABOVE" code. Submit is enabled only when an answer results,
 * and the custom answer field shows only for the none choice.
 */
package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.app.ConditionFilterActivity;
import com.norrenex.app.R;
import com.norrenex.app.TwinVerificationActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    // 0 handles the condition filter religion group, any other value the twin verification answers
    public final int kind;

    public final AppCompatActivity activity;

    public RadioCheckListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        boolean customAnswerShown = false;
        // Defaults to View.GONE, so the religion type section is hidden unless "same"
        // is chosen.
        int religionTypeVisibility = View.GONE;
        String answer = null;
        // The branches only flip these defaults: answerChosen starts true and is cleared when no
        // answer results.
        boolean answerChosen = true;
        int kind = this.kind;
        AppCompatActivity appCompatActivity = this.activity;
        switch (kind) {
            case 0:
                ConditionFilterActivity filterActivity = (ConditionFilterActivity) appCompatActivity;
                int i4 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                View religionTypeLayout = filterActivity.religionTypeLayout;
                if (religionTypeLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutReligionType");
                    religionTypeLayout = null;
                }
                if (checkedId == R.id.rbReligionSame) {
                    religionTypeVisibility = View.VISIBLE;
                }
                religionTypeLayout.setVisibility(religionTypeVisibility);
                return;
            default:
                TwinVerificationActivity verificationActivity = (TwinVerificationActivity) appCompatActivity;
                int i5 = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(verificationActivity, "this$0");
                if (checkedId == R.id.radioOption1) {
                    // getOrNull returns null when the list is shorter than the position, so with
                    // three options a checked fourth button leaves answer null and submit
                    // disabled.
                    answer = (String) CollectionsKt.getOrNull(verificationActivity.answerOptions, 0);
                } else if (checkedId == R.id.radioOption2) {
                    answer = (String) CollectionsKt.getOrNull(verificationActivity.answerOptions, 1);
                } else if (checkedId == R.id.radioOption3) {
                    answer = (String) CollectionsKt.getOrNull(verificationActivity.answerOptions, 2);
                } else if (checkedId == R.id.radioOption4) {
                    answer = (String) CollectionsKt.getOrNull(verificationActivity.answerOptions, 3);
                } else if (checkedId == R.id.radioNone) {
                    // The none choice needs no option list, so it always enables submit.
                    answer = "NONE_OF_ABOVE";
                }
                View submitButton = verificationActivity.btnSubmit;
                if (submitButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                    submitButton = null;
                }
                // Submit is enabled only when str is set: a numbered option that exists, or the
                // "none" choice.
                if (answer == null) {
                    answerChosen = false;
                }
                submitButton.setEnabled(answerChosen);
                View customAnswerLayout = verificationActivity.customAnswerLayout;
                if (customAnswerLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilCustomAnswer");
                    customAnswerLayout = null;
                }
                // Any other checked id, including -1 when the group is cleared, hides the custom
                // answer field again.
                if (checkedId == R.id.radioNone) {
                    customAnswerShown = true;
                }
                customAnswerLayout.setVisibility(customAnswerShown ? View.VISIBLE : View.GONE);
                return;
        }
    }
}
