/*
 * Handles the two buttons of the condition filter screen. Kind 0 only finishes the activity. The
 * save path reads the activity's filter controls, turns each selection into the string codes the
 * request expects, and starts a background save. The listener keeps no state of its own: it reads
 * the activity's view fields and label/value lists at tap time, so those must be set up before a
 * tap can arrive. Saving needs a stored auth token. It disables the save button first, builds one
 * ConditionFilterSaveRequest and hands it to saveConditions inside the activity's lifecycle
 * coroutine scope.
 */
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
 * One instance is made per button; the kind given at construction picks the branch in onClick, and
 * both branches act on the stored activity.
 */
public final class ConditionFilterClickListener implements View.OnClickListener {

    // 0 closes the screen, any other value saves the filter
    public final int kind;

    public final ConditionFilterActivity activity;

    public ConditionFilterClickListener(ConditionFilterActivity conditionFilterActivity, int kind) {
        this.kind = kind;
        this.activity = conditionFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        ConditionFilterActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i2 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            default:
                int i3 = ConditionFilterActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The token is read when the button is tapped rather than at construction, so the
                // value stored at that moment is the one sent.
                String authToken = PrefsManager.getAuthToken(activity);
                // An empty token stops here with a toast, before the button is touched, so the
                // screen is left as it was and nothing is launched.
                if (authToken.length() == 0) {
                    Toast.makeText(activity, activity.getString(R.string.common_login_required), Toast.LENGTH_SHORT).show();
                    return;
                }
                View saveButtonView = activity.saveButton;
                TextView saveLabel = null;
                if (saveButtonView == null) {
                    // throwUninitializedPropertyAccessException always throws, so the null
                    // assignment after it never runs. Each view field read in this branch follows
                    // the same pattern and fails this way if the activity has not bound it yet.
                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                    saveButtonView = null;
                }
                // The button is disabled and relabelled before any values are read, and nothing in
                // this handler turns it back on, so repeat taps cannot start a second save while
                // the launched work runs.
                saveButtonView.setEnabled(false);
                TextView saveButtonText = activity.saveButton;
                if (saveButtonText != null) {
                    saveLabel = saveButtonText;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                }
                saveLabel.setText(activity.getString(R.string.cond_saving));
                RadioGroup religionGroup = activity.religionGroup;
                if (religionGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgReligion");
                    religionGroup = null;
                }
                int religionCheckedId = religionGroup.getCheckedRadioButtonId();
                // Nested ternary: rbReligionSame gives "same", rbReligionNone gives "none_only",
                // and any other id, including -1 when no button is checked, falls back to "any".
                String religionFilter = religionCheckedId != R.id.rbReligionSame ? religionCheckedId != R.id.rbReligionNone ? "any" : "none_only" : "same";
                String religionType = null;
                // A religion type is sent only for "same"; other choices leave it null even if the
                // type field still holds text.
                if (Intrinsics.areEqual(religionFilter, "same")) {
                    EditText religionTypeInput = activity.religionTypeInput;
                    if (religionTypeInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actvReligionType");
                        religionTypeInput = null;
                    }
                    // Labels and values are indexed in step. If the field reads the label at index
                    // 2, the value at index 2 is sent. Text that matches no label exactly gives -1
                    // and leaves religionType null.
                    int religionIndex = activity.religionLabels.indexOf(religionTypeInput.getText().toString());
                    if (religionIndex >= 0) {
                        religionType = (String) activity.religionValues.get(religionIndex);
                    }
                }
                RadioGroup smokingGroup = activity.smokingGroup;
                if (smokingGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgSmoking");
                    smokingGroup = null;
                }
                int smokingCheckedId = smokingGroup.getCheckedRadioButtonId();
                // Same fallback shape as religion: the two named buttons map to their codes and
                // anything else to "any". The marriage and children filters below follow it too.
                String smokingFilter = smokingCheckedId != R.id.rbSmokingNonSmoker ? smokingCheckedId != R.id.rbSmokingOk ? "any" : "ok" : "non_smoker";
                RadioGroup marriageGroup = activity.marriageGroup;
                if (marriageGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgMarriage");
                    marriageGroup = null;
                }
                int marriageCheckedId = marriageGroup.getCheckedRadioButtonId();
                String marriageFilter = marriageCheckedId != R.id.rbMarriageOnly ? marriageCheckedId != R.id.rbMarriageDating ? "any" : "dating" : "marriage";
                RadioGroup childrenGroup = activity.childrenGroup;
                if (childrenGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgChildren");
                    childrenGroup = null;
                }
                int childrenCheckedId = childrenGroup.getCheckedRadioButtonId();
                String childrenFilter = childrenCheckedId != R.id.rbChildrenWant ? childrenCheckedId != R.id.rbChildrenNoWant ? "any" : "no_want" : "want";
                AutoCompleteTextView smokingDetailInput = activity.smokingDetailInput;
                if (smokingDetailInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvSmokingDetail");
                    smokingDetailInput = null;
                }
                // mapSelectedValue can yield null here; the smokingStatus switch further down
                // handles that case.
                String smokingDetail = ConditionFilterActivity.mapSelectedValue(smokingDetailInput, activity.smokingDetailLabels, activity.smokingValues);
                Integer quitWillingness;
                // The quit-willingness slider counts only for the smoker details "social" and
                // "regular". For any other detail, including null, the request carries null. The
                // float is truncated, so 3.7 becomes 3.
                if (ArraysKt.asList(new String[]{"social", "regular"}).contains(smokingDetail)) {
                    Slider quitWillingnessSlider = activity.quitWillingnessSlider;
                    if (quitWillingnessSlider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sliderQuitWillingness");
                        quitWillingnessSlider = null;
                    }
                    quitWillingness = (int) quitWillingnessSlider.getValue();
                } else {
                    quitWillingness = null;
                }
                RadioGroup childrenPlanGroup = activity.childrenPlanGroup;
                if (childrenPlanGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rgMyChildrenPlan");
                    childrenPlanGroup = null;
                }
                int childrenPlanCheckedId = childrenPlanGroup.getCheckedRadioButtonId();
                // Unlike the filters above, this one has no "any": when neither no_want nor
                // undecided is checked, including when nothing is checked, the plan is "want".
                String childrenPlan = childrenPlanCheckedId != R.id.rbMyChildrenNoWant ? childrenPlanCheckedId != R.id.rbMyChildrenUndecided ? "want" : "undecided" : "no_want";
                AutoCompleteTextView careerInput = activity.careerInput;
                if (careerInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvCareer");
                    careerInput = null;
                }
                // Career and income each use their own label and value lists; the filter versions
                // further down resolve against separate lists.
                String careerType = ConditionFilterActivity.mapSelectedValue(careerInput, activity.careerLabels, activity.careerValues);
                AutoCompleteTextView incomeInput = activity.incomeInput;
                if (incomeInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvIncome");
                    incomeInput = null;
                }
                String incomeLevel = ConditionFilterActivity.mapSelectedValue(incomeInput, activity.incomeLabels, activity.incomeValues);
                ViewGroup appearanceChips = activity.appearanceChips;
                if (appearanceChips == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chipGroupAppearance");
                    appearanceChips = null;
                }
                // first checked chip decides the appearance value
                int childCount = appearanceChips.getChildCount();
                String appearance = null;
                for (int i = 0; i < childCount; i++) {
                    View child = appearanceChips.getChildAt(i);
                    Chip chip = child instanceof Chip ? (Chip) child : null;
                    // Non-Chip children are skipped. A checked chip at a position past the end of
                    // appearanceValues is ignored. For example, with 4 values, a checked fifth
                    // chip is passed over, and appearance stays null unless an earlier chip is
                    // checked.
                    if (chip != null && chip.isChecked() && i < activity.appearanceValues.size()) {
                        appearance = (String) activity.appearanceValues.get(i);
                        break;
                    }
                }
                AutoCompleteTextView exerciseFreqInput = activity.exerciseFreqInput;
                if (exerciseFreqInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvExerciseFreq");
                    exerciseFreqInput = null;
                }
                String exerciseFreq = ConditionFilterActivity.mapSelectedValue(exerciseFreqInput, activity.exerciseFreqLabels, activity.exerciseFreqValues);
                ChipGroup exerciseChips = activity.exerciseChips;
                if (exerciseChips == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chipGroupExercise");
                    exerciseChips = null;
                }
                // Multi-choice groups go through selectedChipValues, and its single String result
                // is sent as is, unlike the one-chip appearance scan above.
                String exerciseTypes = ConditionFilterActivity.selectedChipValues(exerciseChips, activity.exerciseTypeValues);
                ChipGroup selfCareChips = activity.selfCareChips;
                if (selfCareChips == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chipGroupSelfCare");
                    selfCareChips = null;
                }
                String selfCare = ConditionFilterActivity.selectedChipValues(selfCareChips, activity.selfCareValues);
                AutoCompleteTextView datingExpInput = activity.datingExpInput;
                if (datingExpInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvDatingExp");
                    datingExpInput = null;
                }
                String datingExp = ConditionFilterActivity.mapSelectedValue(datingExpInput, activity.datingExpLabels, activity.datingExpValues);
                AutoCompleteTextView meetingFreqInput = activity.meetingFreqInput;
                if (meetingFreqInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvMeetingFreq");
                    meetingFreqInput = null;
                }
                String meetingFreq = ConditionFilterActivity.mapSelectedValue(meetingFreqInput, activity.meetingFreqLabels, activity.meetingFreqValues);
                MaterialButtonToggleGroup loveSpeedToggle = activity.loveSpeedToggle;
                if (loveSpeedToggle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toggleLoveSpeed");
                    loveSpeedToggle = null;
                }
                int loveSpeedCheckedId = loveSpeedToggle.getCheckedButtonId();
                // The two toggle ids map to "fast" and "slow"; any other id, including none
                // checked, is sent as "moderate".
                String loveSpeed = loveSpeedCheckedId != R.id.btnLoveFast ? loveSpeedCheckedId != R.id.btnLoveSlow ? "moderate" : "slow" : "fast";
                AutoCompleteTextView priority1Input = activity.priority1Input;
                if (priority1Input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvPriority1");
                    priority1Input = null;
                }
                // All three priority fields share one label list and one value list, so each can
                // resolve to any of the same priorities; nothing here stops two fields from
                // holding the same one.
                List<String> priorityLabels = activity.priorityLabels;
                List<String> priorityValues = activity.priorityValues;
                String priority1 = ConditionFilterActivity.mapSelectedValue(priority1Input, priorityLabels, priorityValues);
                AutoCompleteTextView priority2Input = activity.priority2Input;
                if (priority2Input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvPriority2");
                    priority2Input = null;
                }
                String priority2 = ConditionFilterActivity.mapSelectedValue(priority2Input, priorityLabels, priorityValues);
                AutoCompleteTextView priority3Input = activity.priority3Input;
                if (priority3Input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvPriority3");
                    priority3Input = null;
                }
                String priority3 = ConditionFilterActivity.mapSelectedValue(priority3Input, priorityLabels, priorityValues);
                RangeSlider ageSlider = activity.ageSlider;
                if (ageSlider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sliderAge");
                    ageSlider = null;
                }
                // The first two slider values are read as minimum and maximum age, so the slider
                // must hold at least two thumbs. Each float is truncated, for example 24.9 to 24.
                List<Float> values = ageSlider.getValues();
                Intrinsics.checkNotNullExpressionValue(values, "getValues(...)");
                List<Float> ageValues = values;
                EditText regionInput = activity.regionInput;
                if (regionInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvRegion");
                    regionInput = null;
                }
                String regionText = regionInput.getText().toString();
                List<String> regionLabels = activity.regionLabels;
                int regionIndex = regionLabels.indexOf(regionText);
                // Unlike the other lookups, the region sends the matched label text itself rather
                // than a value. Index 0 and text not in the list both give null, so picking the
                // first label sends no region.
                String region = regionIndex > 0 ? regionLabels.get(regionIndex) : null;
                AutoCompleteTextView careerFilterInput = activity.careerFilterInput;
                if (careerFilterInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvCareerFilter");
                    careerFilterInput = null;
                }
                String careerFilter = ConditionFilterActivity.mapSelectedValue(careerFilterInput, activity.careerFilterLabels, activity.careerFilterValues);
                AutoCompleteTextView incomeFilterInput = activity.incomeFilterInput;
                if (incomeFilterInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvIncomeFilter");
                    incomeFilterInput = null;
                }
                String incomeFilter = ConditionFilterActivity.mapSelectedValue(incomeFilterInput, activity.incomeFilterLabels, activity.incomeFilterValues);
                String smokingStatus;
                // Derives the coarse status from the detail: "social" and "regular" become
                // "smoker", "never" becomes "non_smoker", the three quit_* codes become "quit",
                // and null or any other detail gives null.
                if (smokingDetail != null) {
                    switch (smokingDetail) {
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
                // The constructor takes its arguments by position, many of them Strings, so
                // swapping two here would still compile but send values under the wrong fields.
                // The age pair goes in as minimum then maximum.
                ConditionFilterSaveRequest request = new ConditionFilterSaveRequest(authToken, religionFilter, religionType, smokingFilter, smokingStatus, marriageFilter, childrenFilter, childrenPlan, Integer.valueOf((int) ageValues.get(0).floatValue()), Integer.valueOf((int) ageValues.get(1).floatValue()), region, careerType, incomeLevel, appearance, meetingFreq, loveSpeed, datingExp, priority1, priority2, priority3, exerciseFreq, exerciseTypes, selfCare, smokingDetail, quitWillingness, careerFilter, incomeFilter);
                // The save runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed. The lambda only forwards the prepared request, the
                // activity and the continuation to saveConditions.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ConditionSaveContinuationKt.saveConditions(request, activity, continuation));
                return;
        }
    }
}
