/*
 * Click handler for the profile setup screen, with the action chosen by index. Indices 0 to 2 open
 * the MBTI, enneagram and saju screens through the activity's result launchers, so their results
 * come back through those launchers' callbacks. Index 3 marks the survey as skipped. Any other
 * index validates the nickname and packs the nickname, gender, test results and birth data held on
 * the activity into a JSON profile. It then saves that profile in a coroutine on the activity's
 * lifecycle scope.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.EnneagramTestActivity;
import com.norrenex.app.MbtiTestActivity;
import com.norrenex.app.ProfileSetupActivity;
import com.norrenex.app.SajuInputActivity;
import com.google.gson.JsonObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProfileSetupClickListener implements View.OnClickListener {
    /**
     * 0 to 3 choose the fixed actions below, and every other value means submitting the profile.
     */
    public final int index;
    public final ProfileSetupActivity activity;

    public ProfileSetupClickListener(ProfileSetupActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                int i = ProfileSetupActivity.DEFAULT_INDEX;
                ProfileSetupActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The test screen is started through the launcher rather than directly, so its
                // result extras reach the activity's registered callback.
                activity.mbtiResultLauncher.launch(new Intent(activity, MbtiTestActivity.class));
                return;
            case 1:
                i = ProfileSetupActivity.DEFAULT_INDEX;
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.enneagramResultLauncher.launch(new Intent(activity, EnneagramTestActivity.class));
                return;
            case 2:
                i = ProfileSetupActivity.DEFAULT_INDEX;
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.sajuResultLauncher.launch(new Intent(activity, SajuInputActivity.class));
                return;
            case 3:
                activity = this.activity;
                i = ProfileSetupActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Skipping only tells the user the survey is optional and labels the result view;
                // none of the stored profile fields change.
                Toast.makeText(activity, "설문은 선택 사항입니다", Toast.LENGTH_SHORT).show();
                TextView surveyResultView = activity.surveyResultView;
                if (surveyResultView != null) {
                    surveyResultView.setText("건너뜀");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSurveyResult");
                    throw null;
                }
            default:
                i = ProfileSetupActivity.DEFAULT_INDEX;
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EditText nicknameInput = activity.nicknameInput;
                if (nicknameInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etNickname");
                    throw null;
                }
                // The nickname is trimmed first, so input made only of whitespace counts as empty
                // and is rejected.
                String nickname = StringsKt.trim(nicknameInput.getText().toString()).toString();
                if (nickname.length() == 0) {
                    Toast.makeText(activity, "닉네임을 입력해주세요", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText genderText = activity.genderInput;
                if (genderText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvGender");
                    throw null;
                }
                // Only the exact text "남성" gives "male"; any other text, including an empty field,
                // gives "female".
                String gender = Intrinsics.areEqual(genderText.getText().toString(), "남성") ? "male" : "female";
                JsonObject newProfile = new JsonObject();
                newProfile.addProperty("nickname", nickname);
                newProfile.addProperty("gender", gender);
                // The MBTI value goes in as the activity holds it, whether or not the test was
                // taken.
                newProfile.addProperty("mbti", activity.mbtiType);
                Number enneagramType = activity.enneagramType;
                // The enneagram key is written only after a type has been set.
                if (enneagramType != null) {
                    int type = enneagramType.intValue();
                    Number wing = activity.enneagramWing;
                    String enneagram;
                    // With a wing present, the enneagram value joins the two numbers as
                    // digits, e.g. 4 and 7 give "47"; without one it is just the type.
                    if (wing == null || (enneagram = "" + type + wing.intValue()) == null) {
                        enneagram = String.valueOf(type);
                    }
                    newProfile.addProperty("enneagram", enneagram);
                }
                // Each birth field is added only when set, so a partial date yields a profile
                // without the missing keys, while is_lunar is always written.
                Number year = activity.birthYear;
                if (year != null) {
                    newProfile.addProperty("birth_year", Integer.valueOf(year.intValue()));
                }
                Number month = activity.birthMonth;
                if (month != null) {
                    newProfile.addProperty("birth_month", Integer.valueOf(month.intValue()));
                }
                Number day = activity.birthDay;
                if (day != null) {
                    newProfile.addProperty("birth_day", Integer.valueOf(day.intValue()));
                }
                Number hour = activity.birthHour;
                if (hour != null) {
                    newProfile.addProperty("birth_hour", Integer.valueOf(hour.intValue()));
                }
                newProfile.addProperty("is_lunar", Boolean.valueOf(activity.isLunar));
                // The coroutine runs on the activity's lifecycle scope, so it is cancelled with
                // the activity. The actual save is handed to ProfileSaver along with the built
                // profile and the nickname.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ProfileSaver(this.activity, newProfile, nickname).save(continuation));
                return;
        }
    }
}
