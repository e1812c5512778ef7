/*
 * Receives the results of three screens launched from the profile setup activity and copies their
 * extras into the activity's fields. The callback type chooses the branch: 0 handles the MBTI
 * result, 1 the enneagram result, and any other value the birth date and time shown in
 * sajuResultView. Each branch acts only on RESULT_OK with a non-null data Intent. It writes the
 * extras into the activity, shows a summary in the matching result view in dark green, and ends by
 * calling updateSubmitState so the activity can re-check whether it may submit.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norrenex.app.ProfileSetupActivity;

import util.StringUtils;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileSetupResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Selects the onActivityResult branch; every value other than 0 and 1 goes to the birth-data
     * branch.
     */
    public final int callbackType;
    public final ProfileSetupActivity activity;

    public ProfileSetupResultCallback(ProfileSetupActivity profileSetupActivity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = profileSetupActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (this.callbackType) {
            case 0:
                int mbtiDefault = ProfileSetupActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // A cancelled or failed result, or a missing data Intent, leaves the activity
                // untouched and skips updateSubmitState.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent mbtiData = result.getData();
                    if (mbtiData != null) {
                        ProfileSetupActivity mbtiActivity = this.activity;
                        // mbtiType becomes null when the extra is absent; the label is then
                        // skipped, but updateSubmitState still runs.
                        mbtiActivity.mbtiType = mbtiData.getStringExtra("mbti_type");
                        float confidence = mbtiData.getFloatExtra("mbti_confidence", 0.0f);
                        String type = mbtiActivity.mbtiType;
                        if (type != null) {
                            // The confidence fraction becomes a whole percent by truncation: 0.876
                            // gives 87.6 and then 87, never rounded up.
                            String mbtiLabel = type + " (확신도: " + ((int) (confidence * 100)) + "%)";
                            TextView textView = mbtiActivity.mbtiResultView;
                            if (textView == null) {
                                // The Kotlin helper throws when the view is not yet initialised,
                                // so the bare throw after it never runs.
                                Intrinsics.throwUninitializedPropertyAccessException("tvMbtiResult");
                                throw null;
                            }
                            textView.setText(mbtiLabel);
                            TextView coloredView = mbtiActivity.mbtiResultView;
                            if (coloredView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvMbtiResult");
                                throw null;
                            }
                            // Dark green, read from the platform palette through getColor, marks
                            // the result as filled in.
                            coloredView.setTextColor(mbtiActivity.getColor(android.R.color.holo_green_dark));
                        }
                        mbtiActivity.updateSubmitState();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                int enneagramDefault = ProfileSetupActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent enneagramData = result.getData();
                    if (enneagramData != null) {
                        ProfileSetupActivity enneagramActivity = this.activity;
                        // A missing type extra stores 0, which is kept as a value, not as null.
                        enneagramActivity.enneagramType = Integer.valueOf(enneagramData.getIntExtra("enneagram_type", 0));
                        int wing = enneagramData.getIntExtra("enneagram_wing", -1);
                        // A wing is kept only if positive; the default -1 and a 0 both become
                        // null.
                        enneagramActivity.enneagramWing = wing > 0 ? Integer.valueOf(wing) : null;
                        enneagramData.getFloatExtra("enneagram_confidence", 0.0f);
                        Integer typeNumber = enneagramActivity.enneagramType;
                        // enneagramType was just set, so this branch always runs.
                        if (typeNumber != null) {
                            int type = typeNumber.intValue();
                            Integer wingNumber = enneagramActivity.enneagramWing;
                            // A null wing yields an empty suffix, so the label has only the type
                            // number followed by the name.
                            String wingLabel = wingNumber != null ? StringUtils.concat("w", wingNumber.intValue()) : null;
                            if (wingLabel == null) {
                                wingLabel = "";
                            }
                            // Names exist only for types 1 to 9; any other number, such as the 0
                            // stored for a missing extra, gets an empty name, so the label reads 0
                            // ().
                            String typeName = (String) MapsKt.mapOf(new Pair(1, "개혁가"), new Pair(2, "조력가"), new Pair(3, "성취가"), new Pair(4, "예술가"), new Pair(5, "탐구가"), new Pair(6, "충성가"), new Pair(7, "열정가"), new Pair(8, "도전가"), new Pair(9, "평화가")).get(type);
                            if (typeName == null) {
                                typeName = "";
                            }
                            String enneagramLabel = type + wingLabel + " (" + typeName + ")";
                            TextView textView = enneagramActivity.enneagramResultView;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvEnneagramResult");
                                throw null;
                            }
                            textView.setText(enneagramLabel);
                            TextView coloredView = enneagramActivity.enneagramResultView;
                            if (coloredView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvEnneagramResult");
                                throw null;
                            }
                            coloredView.setTextColor(enneagramActivity.getColor(android.R.color.holo_green_dark));
                        }
                        enneagramActivity.updateSubmitState();
                        return;
                    }
                    return;
                }
                return;
            default:
                int sajuDefault = ProfileSetupActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent sajuData = result.getData();
                    if (sajuData != null) {
                        ProfileSetupActivity sajuActivity = this.activity;
                        // Year, month and day default to 0 when missing. Month goes into
                        // birthMonth, day into birthDay, hour into birthHour and the lunar
                        // flag into isLunar.
                        sajuActivity.birthYear = Integer.valueOf(sajuData.getIntExtra("birth_year", 0));
                        sajuActivity.birthMonth = Integer.valueOf(sajuData.getIntExtra("birth_month", 0));
                        sajuActivity.birthDay = Integer.valueOf(sajuData.getIntExtra("birth_day", 0));
                        // -1 marks an absent hour; any value of 0 or more is kept, so hour 0 is
                        // valid here, unlike the wing rule above, which drops 0.
                        int birthHour = sajuData.getIntExtra("birth_hour", -1);
                        sajuActivity.birthHour = birthHour >= 0 ? Integer.valueOf(birthHour) : null;
                        // A missing is_lunar extra defaults to false, which selects the second
                        // calendar label below.
                        sajuActivity.isLunar = Boolean.valueOf(sajuData.getBooleanExtra("is_lunar", false));
                        Integer birthYear = sajuActivity.birthYear;
                        // birthYear was just set, so this branch always runs.
                        if (birthYear != null) {
                            int yearValue = birthYear.intValue();
                            // isLunar is a Boolean unboxed here; it was set just above, so it is
                            // not null.
                            String calendarLabel = sajuActivity.isLunar ? "음력" : "양력";
                            Integer hour = sajuActivity.birthHour;
                            // With no hour, a fixed unknown-time label replaces the hour part.
                            String hourLabel = hour != null ? hour.intValue() + "시" : null;
                            if (hourLabel == null) {
                                hourLabel = "시간 모름";
                            }
                            // Month and day print without zero padding: year 1990, month 3, day 7
                            // and hour 14 give the calendar label, then 1990.3.7, then 14 with the
                            // hour suffix.
                            String sajuLabel = calendarLabel + " " + yearValue + "." + sajuActivity.birthMonth + "." + sajuActivity.birthDay + " " + hourLabel;
                            TextView textView = sajuActivity.sajuResultView;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvSajuResult");
                                throw null;
                            }
                            textView.setText(sajuLabel);
                            TextView coloredView = sajuActivity.sajuResultView;
                            if (coloredView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvSajuResult");
                                throw null;
                            }
                            coloredView.setTextColor(sajuActivity.getColor(android.R.color.holo_green_dark));
                        }
                        sajuActivity.updateSubmitState();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
