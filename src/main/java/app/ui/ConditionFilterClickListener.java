package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.ConditionFilterActivity;
import com.norrenex.app.ConditionFilterSaveRequest;
import com.norrenex.app.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler shared by the condition filter screen's buttons; the kind field picks the action,
 * so one class serves both the close button and the save button.
 */
public final class ConditionFilterClickListener implements View.OnClickListener {

    // 0 closes the screen, any other value saves the filter
    public final int kind;

    public final ConditionFilterActivity activity;

    public ConditionFilterClickListener(ConditionFilterActivity conditionFilterActivity, int i) {
        this.kind = i;
        this.activity = conditionFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ConditionFilterActivity this$0 = this.activity;
        switch (i) {
            case 0:
                int i2 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
                return;
            default:
                int i3 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String authToken = PrefsManager.getAuthToken(this$0);
                // With no stored token, a toast is shown and nothing is sent or disabled, so the
                // save button stays usable for another try.
                if (authToken.length() == 0) {
                    Toast.makeText(this$0, this$0.getString(R.string.common_login_required), 0).show();
                    return;
                }
                View view2 = this$0.saveButton;
                TextView textView = null;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                    view2 = null;
                }
                // The save button is disabled and relabelled before the request is built, so
                // repeated taps cannot launch a second save while this one runs.
                view2.setEnabled(false);
                TextView textView2 = this$0.saveButton;
                if (textView2 != null) {
                    textView = textView2;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                }
                textView.setText(this$0.getString(R.string.cond_saving));
                RadioGroup radioGroup = this$0.religionGroup;
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgReligion");
                    radioGroup = null;
                }
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Any checked id other than the two named buttons, including -1 when nothing is
                // checked, falls through to "any".
                String str = checkedRadioButtonId != R.id.rbReligionSame ? checkedRadioButtonId != R.id.rbReligionNone ? "any" : "none_only" : "same";
                String str2 = null;
                if (Intrinsics.areEqual(str, "same")) {
                    EditText religionTypeInput = this$0.religionTypeInput;
                    if (religionTypeInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actvReligionType");
                        religionTypeInput = null;
                    }
                    // The shown label is looked up in religionLabels, and the value at the same
                    // index is taken from religionValues, so the two lists must stay aligned;
                    // unmatched text leaves the value null.
                    int religionIndex = this$0.religionLabels.indexOf(religionTypeInput.getText().toString());
                    if (religionIndex >= 0) {
                        str2 = (String) this$0.religionValues.get(religionIndex);
                    }
                }
                RadioGroup radioGroup2 = this$0.smokingGroup;
                if (radioGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgSmoking");
                    radioGroup2 = null;
                }
                int checkedRadioButtonId2 = radioGroup2.getCheckedRadioButtonId();
                String str3 = checkedRadioButtonId2 != R.id.rbSmokingNonSmoker ? checkedRadioButtonId2 != R.id.rbSmokingOk ? "any" : "ok" : "non_smoker";
                RadioGroup radioGroup3 = this$0.marriageGroup;
                if (radioGroup3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgMarriage");
                    radioGroup3 = null;
                }
                int checkedRadioButtonId3 = radioGroup3.getCheckedRadioButtonId();
                String str4 = checkedRadioButtonId3 != R.id.rbMarriageOnly ? checkedRadioButtonId3 != R.id.rbMarriageDating ? "any" : "dating" : "marriage";
                RadioGroup radioGroup4 = this$0.childrenGroup;
                if (radioGroup4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgChildren");
                    radioGroup4 = null;
                }
                int checkedRadioButtonId4 = radioGroup4.getCheckedRadioButtonId();
                String str5 = checkedRadioButtonId4 != R.id.rbChildrenWant ? checkedRadioButtonId4 != R.id.rbChildrenNoWant ? "any" : "no_want" : "want";
                AutoCompleteTextView autoCompleteTextView = this$0.smokingDetailInput;
                if (autoCompleteTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvSmokingDetail");
                    autoCompleteTextView = null;
                }
                String mapSelectedValue = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView, this$0.smokingDetailLabels, this$0.smokingValues);
                Integer quitWillingness;
                // Quit willingness is sent only for the "social" and "regular" smoking details;
                // for every other detail, or none, it stays null even if the slider was moved.
                if (ArraysKt.asList(new String[]{"social", "regular"}).contains(mapSelectedValue)) {
                    Slider slider = this$0.quitWillingnessSlider;
                    if (slider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sliderQuitWillingness");
                        slider = null;
                    }
                    // The slider's float value is truncated toward zero, so 3.7 becomes 3.
                    quitWillingness = (int) slider.getValue();
                } else {
                    quitWillingness = null;
                }
                RadioGroup radioGroup5 = this$0.childrenPlanGroup;
                if (radioGroup5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgMyChildrenPlan");
                    radioGroup5 = null;
                }
                int checkedRadioButtonId5 = radioGroup5.getCheckedRadioButtonId();
                // Unlike the other groups, this one defaults to "want" rather than "any" when
                // neither named button is checked.
                String str6 = checkedRadioButtonId5 != R.id.rbMyChildrenNoWant ? checkedRadioButtonId5 != R.id.rbMyChildrenUndecided ? "want" : "undecided" : "no_want";
                AutoCompleteTextView autoCompleteTextView2 = this$0.careerInput;
                if (autoCompleteTextView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvCareer");
                    autoCompleteTextView2 = null;
                }
                String mapSelectedValue2 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView2, this$0.careerLabels, this$0.careerValues);
                AutoCompleteTextView autoCompleteTextView3 = this$0.incomeInput;
                if (autoCompleteTextView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvIncome");
                    autoCompleteTextView3 = null;
                }
                String mapSelectedValue3 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView3, this$0.incomeLabels, this$0.incomeValues);
                ViewGroup chipGroup = this$0.appearanceChips;
                if (chipGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chipGroupAppearance");
                    chipGroup = null;
                }
                // first checked chip decides the appearance value
                int childCount = chipGroup.getChildCount();
                String appearance = null;
                for (int i4 = 0; i4 < childCount; i4++) {
                    View next = chipGroup.getChildAt(i4);
                    Chip chip = next instanceof Chip ? (Chip) next : null;
                    // The chip position is used as the index into appearanceValues, so chips must
                    // appear in the same order as that list; extra children past its end are
                    // ignored, as are non-chip children.
                    if (chip != null && chip.isChecked() && i4 < this$0.appearanceValues.size()) {
                        appearance = (String) this$0.appearanceValues.get(i4);
                        break;
                    }
                }
                AutoCompleteTextView autoCompleteTextView4 = this$0.exerciseFreqInput;
                if (autoCompleteTextView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvExerciseFreq");
                    autoCompleteTextView4 = null;
                }
                String mapSelectedValue4 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView4, this$0.exerciseFreqLabels, this$0.exerciseFreqValues);
                ChipGroup chipGroup2 = this$0.exerciseChips;
                if (chipGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chipGroupExercise");
                    chipGroup2 = null;
                }
                String selectedChipValues = ConditionFilterActivity.selectedChipValues(chipGroup2, this$0.exerciseTypeValues);
                ChipGroup chipGroup3 = this$0.selfCareChips;
                if (chipGroup3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chipGroupSelfCare");
                    chipGroup3 = null;
                }
                String selectedChipValues2 = ConditionFilterActivity.selectedChipValues(chipGroup3, this$0.selfCareValues);
                AutoCompleteTextView autoCompleteTextView5 = this$0.datingExpInput;
                if (autoCompleteTextView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvDatingExp");
                    autoCompleteTextView5 = null;
                }
                String mapSelectedValue5 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView5, this$0.datingExpLabels, this$0.datingExpValues);
                AutoCompleteTextView autoCompleteTextView6 = this$0.meetingFreqInput;
                if (autoCompleteTextView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvMeetingFreq");
                    autoCompleteTextView6 = null;
                }
                String mapSelectedValue6 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView6, this$0.meetingFreqLabels, this$0.meetingFreqValues);
                MaterialButtonToggleGroup materialButtonToggleGroup = this$0.loveSpeedToggle;
                if (materialButtonToggleGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toggleLoveSpeed");
                    materialButtonToggleGroup = null;
                }
                int checkedButtonId = materialButtonToggleGroup.getCheckedButtonId();
                // Falls back to "moderate" when no toggle button, or an unnamed one, is checked.
                String str7 = checkedButtonId != R.id.btnLoveFast ? checkedButtonId != R.id.btnLoveSlow ? "moderate" : "slow" : "fast";
                AutoCompleteTextView autoCompleteTextView7 = this$0.priority1Input;
                if (autoCompleteTextView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvPriority1");
                    autoCompleteTextView7 = null;
                }
                // All three priority fields map through the same label and value lists, so the
                // same priority can be chosen in more than one slot.
                List<String> list = this$0.priorityLabels;
                List<String> list2 = this$0.priorityValues;
                String mapSelectedValue7 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView7, list, list2);
                AutoCompleteTextView autoCompleteTextView8 = this$0.priority2Input;
                if (autoCompleteTextView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvPriority2");
                    autoCompleteTextView8 = null;
                }
                String mapSelectedValue8 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView8, list, list2);
                AutoCompleteTextView autoCompleteTextView9 = this$0.priority3Input;
                if (autoCompleteTextView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvPriority3");
                    autoCompleteTextView9 = null;
                }
                String mapSelectedValue9 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView9, list, list2);
                RangeSlider ageSlider = this$0.ageSlider;
                if (ageSlider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sliderAge");
                    ageSlider = null;
                }
                // The range slider is read as two thumbs, the minimum at index 0 and the maximum
                // at index 1, each truncated to an int; for example 24.6 and 35.2 give 24 and 35.
                List<Float> values = ageSlider.getValues();
                Intrinsics.checkNotNullExpressionValue(values, "getValues(...)");
                List<Float> list3 = values;
                EditText regionInput = this$0.regionInput;
                if (regionInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvRegion");
                    regionInput = null;
                }
                String obj = regionInput.getText().toString();
                List<String> list4 = this$0.regionLabels;
                int regionIndex = list4.indexOf(obj);
                // Index 0 of regionLabels is treated as no region and sends null, as does text not
                // in the list; a match sends the label itself, not a separate value.
                String region = regionIndex > 0 ? list4.get(regionIndex) : null;
                AutoCompleteTextView autoCompleteTextView10 = this$0.careerFilterInput;
                if (autoCompleteTextView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvCareerFilter");
                    autoCompleteTextView10 = null;
                }
                String mapSelectedValue10 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView10, this$0.careerFilterLabels, this$0.careerFilterValues);
                AutoCompleteTextView autoCompleteTextView11 = this$0.incomeFilterInput;
                if (autoCompleteTextView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvIncomeFilter");
                    autoCompleteTextView11 = null;
                }
                String mapSelectedValue11 = ConditionFilterActivity.mapSelectedValue(autoCompleteTextView11, this$0.incomeFilterLabels, this$0.incomeFilterValues);
                String smokingStatus;
                // Collapses the detailed smoking answer into a coarse status: both smoking kinds
                // map to "smoker", all three quit ranges map to "quit", "never" maps to
                // "non_smoker", and anything else gives null. The detailed value is still sent
                // separately.
                if (mapSelectedValue != null) {
                    switch (mapSelectedValue) {
                        case "social":
                            smokingStatus = "smoker";
                            break;
                        case "never":
                            smokingStatus = "non_smoker";
                            break;
                        case "quit_over_3y":
                            smokingStatus = "quit";
                            break;
                        case "regular":
                            smokingStatus = "smoker";
                            break;
                        case "quit_1_3y":
                            smokingStatus = "quit";
                            break;
                        case "quit_under_1y":
                            smokingStatus = "quit";
                            break;
                        default:
                            smokingStatus = null;
                            break;
                    }
                } else {
                    smokingStatus = null;
                }
                // Arguments are positional, so their order must match the request constructor
                // exactly; several are String and would not fail to compile if swapped.
                ConditionFilterSaveRequest conditionFilterSaveRequest = new ConditionFilterSaveRequest(authToken, str, str2, str3, smokingStatus, str4, str5, str6, Integer.valueOf((int) list3.get(0).floatValue()), Integer.valueOf((int) list3.get(1).floatValue()), region, mapSelectedValue2, mapSelectedValue3, appearance, mapSelectedValue6, str7, mapSelectedValue5, mapSelectedValue7, mapSelectedValue8, mapSelectedValue9, mapSelectedValue4, selectedChipValues, selectedChipValues2, mapSelectedValue, quitWillingness, mapSelectedValue10, mapSelectedValue11);
                // The save runs in the activity's lifecycle scope, so it is cancelled if the
                // screen is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ConditionSaveContinuationKt.saveConditions(conditionFilterSaveRequest, this$0, continuation));
                return;
        }
    }
}
