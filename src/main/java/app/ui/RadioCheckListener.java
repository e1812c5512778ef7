package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.app.ConditionFilterActivity;
import com.norrenex.app.R;
import com.norrenex.app.TwinVerificationActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Check-change handler for two activities; kind decides which activity type the stored reference
 * is cast to, so a mismatched kind and activity throws a ClassCastException.
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    // 0 handles the condition filter religion group, any other value the twin verification answers
    public final int kind;

    public final AppCompatActivity activity;

    public RadioCheckListener(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        boolean z = false;
        // Defaults to 8, which is View.GONE, so the religion type section is hidden unless "same"
        // is chosen.
        int i2 = 8;
        String str = null;
        boolean z2 = true;
        int i3 = this.kind;
        AppCompatActivity appCompatActivity = this.activity;
        switch (i3) {
            case 0:
                ConditionFilterActivity this$0 = (ConditionFilterActivity) appCompatActivity;
                int i4 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View view = this$0.religionTypeLayout;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutReligionType");
                    view = null;
                }
                if (i == R.id.rbReligionSame) {
                    i2 = 0;
                }
                view.setVisibility(i2);
                return;
            default:
                TwinVerificationActivity this$02 = (TwinVerificationActivity) appCompatActivity;
                int i5 = TwinVerificationActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                if (i == R.id.radioOption1) {
                    // The matching answer option is read by position, and getOrNull means a
                    // missing option gives null rather than an exception.
                    str = (String) CollectionsKt.getOrNull(this$02.answerOptions, 0);
                } else if (i == R.id.radioOption2) {
                    str = (String) CollectionsKt.getOrNull(this$02.answerOptions, 1);
                } else if (i == R.id.radioOption3) {
                    str = (String) CollectionsKt.getOrNull(this$02.answerOptions, 2);
                } else if (i == R.id.radioOption4) {
                    str = (String) CollectionsKt.getOrNull(this$02.answerOptions, 3);
                } else if (i == R.id.radioNone) {
                    str = "NONE_OF_ABOVE";
                }
                View view2 = this$02.btnSubmit;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                    view2 = null;
                }
                // Submit is enabled only when str is set: a numbered option that exists, or the
                // "none" choice.
                if (str == null) {
                    z2 = false;
                }
                view2.setEnabled(z2);
                View customAnswerLayout = this$02.customAnswerLayout;
                if (customAnswerLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilCustomAnswer");
                    customAnswerLayout = null;
                }
                if (i == R.id.radioNone) {
                    z = true;
                }
                // The free-text answer field is shown only for the "none" choice.
                customAnswerLayout.setVisibility(z ? 0 : 8);
                return;
        }
    }
}
