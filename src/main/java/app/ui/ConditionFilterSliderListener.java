package app.ui;

import android.widget.TextView;

import com.norrenex.app.ConditionFilterActivity;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import kotlin.jvm.internal.Intrinsics;

/**
 * The kind value picks which slider this listener serves. Kind 0 expects a Slider source and any
 * other kind expects a RangeSlider, so the cast fails if the kind and the source do not match.
 * One class cannot be both a Slider and a RangeSlider change listener, so each slider's listener
 * hands its slider and value to onValueChange.
 */
public final class ConditionFilterSliderListener {
    public final int kind;
    public final ConditionFilterActivity activity;

    public ConditionFilterSliderListener(ConditionFilterActivity conditionFilterActivity, int kind) {
        this.kind = kind;
        this.activity = conditionFilterActivity;
    }

    public final void onValueChange(Object source, float value) {
        int kind = this.kind;
        ConditionFilterActivity conditionFilterActivity = this.activity;
        switch (kind) {
            case 0:
                Slider slider = (Slider) source;
                int i2 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(conditionFilterActivity, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                TextView quitPercentView = conditionFilterActivity.quitPercentView;
                if (quitPercentView != null) {
                    // The value is cut off toward zero, not rounded. For example, 42.9 is shown as
                    // "42%".
                    quitPercentView.setText(((int) value) + "%");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvQuitPct");
                    throw null;
                }
            default:
                RangeSlider rangeSlider = (RangeSlider) source;
                int i3 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(conditionFilterActivity, "this$0");
                Intrinsics.checkNotNullParameter(rangeSlider, "<anonymous parameter 0>");
                // The range values are not read here. updateAgeLabel reads them itself.
                conditionFilterActivity.updateAgeLabel();
                return;
        }
    }
}
