/*
 * Handles back and next on the registration pager, and the mode decides which. Mode 0 moves the
 * pager one page back. Any other mode validates the current step's fragment and saves its draft;
 * for steps 0 to 2 it then records progress and moves forward. On step 3 or later it reads every
 * step's saved draft from the registration preferences and builds a RegisterRequest from user
 * info, preferences, consent and the optional MBTI, Enneagram and saju parts. It then turns on the
 * loading state and sends the request in a lifecycle-bound coroutine. currentStep is only read
 * here, never changed.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager2.widget.ViewPager2;

import com.norrenex.app.BaseRegFragment;
import com.norrenex.app.RegisterRequest;
import com.norrenex.app.UnifiedRegistrationActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RegNavClickListener implements View.OnClickListener {
    public final int mode;
    public final UnifiedRegistrationActivity activity;

    public RegNavClickListener(UnifiedRegistrationActivity unifiedRegistrationActivity, int mode) {
        this.mode = mode;
        this.activity = unifiedRegistrationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both flags start as valid and are cleared only when the saved age or region index is out
        // of range.
        int regionIndexValid = 1;
        int ageIndexValid = 1;
        UnifiedRegistrationActivity unifiedRegistrationActivity = this.activity;
        switch (this.mode) {
            case 0:
                int defaultStep = UnifiedRegistrationActivity.DEFAULT_STEP;
                Intrinsics.checkNotNullParameter(unifiedRegistrationActivity, "this$0");
                int pageIndex = unifiedRegistrationActivity.currentStep;
                // At step 0 the click does nothing; otherwise the pager scrolls smoothly one page
                // back.
                if (pageIndex > 0) {
                    ViewPager2 viewPager2 = unifiedRegistrationActivity.viewPager;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(pageIndex - 1, true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                }
                return;
            default:
                int initialStep = UnifiedRegistrationActivity.DEFAULT_STEP;
                Intrinsics.checkNotNullParameter(unifiedRegistrationActivity, "this$0");
                int currentStep = unifiedRegistrationActivity.currentStep;
                // Steps 0, 1 and 2 advance; the pager target is currentStep + 1, read again from
                // the activity after saving.
                if (currentStep < 3) {
                    BaseRegFragment fragment = unifiedRegistrationActivity.getFragment(currentStep);
                    // A missing fragment or a failed validation ends the click with nothing saved
                    // and the page unchanged.
                    if (fragment == null || !fragment.validate()) {
                        return;
                    }
                    fragment.saveDraft();
                    SharedPreferences sharedPreferences = unifiedRegistrationActivity.getSharedPreferences("registration_draft", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    int completedStep = sharedPreferences.getInt("completed_step", 0);
                    int savedStep = unifiedRegistrationActivity.currentStep;
                    // completed_step keeps the highest step reached. At step 1 it becomes 2 only
                    // if the stored value is below 2, so going back and forward again never lowers
                    // it.
                    if (savedStep + 1 > completedStep) {
                        // apply updates the in-memory value at once and writes it to disk in the
                        // background.
                        sharedPreferences.edit().putInt("completed_step", savedStep + 1).apply();
                    }
                    ViewPager2 nextPager = unifiedRegistrationActivity.viewPager;
                    if (nextPager != null) {
                        nextPager.setCurrentItem(unifiedRegistrationActivity.currentStep + 1, true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                }
                // Step 3 and any later index count as the final step, which submits instead of
                // advancing.
                BaseRegFragment finalFragment = unifiedRegistrationActivity.getFragment(currentStep);
                if (finalFragment == null || !finalFragment.validate()) {
                    return;
                }
                finalFragment.saveDraft();
                // Draft values are read back from these preferences, so each fragment's saveDraft
                // must already have written them under the keys used below.
                SharedPreferences prefs = PrefsManager.getRegistrationPrefs(unifiedRegistrationActivity);
                String nickname = prefs.getString("step1_nickname", "");
                if (nickname == null) {
                    nickname = "";
                }
                String gender = prefs.getString("step1_gender", "M");
                if (gender == null) {
                    gender = "M";
                }
                int ageIndex = prefs.getInt("step1_age_index", 0);
                int regionIndex = prefs.getInt("step1_region_index", 0);
                Map map = unifiedRegistrationActivity.ageRanges;
                // The saved index is a position in the map's key iteration order, not a key.
                // ageRanges and regionCoordinates must be non-empty, since the fallback reads
                // index 0.
                List ageKeys = CollectionsKt.toList(map.keySet());
                // An out-of-range saved index falls back to the first entry
                if (ageIndex < 0 || ageIndex >= ageKeys.size()) {
                    ageIndexValid = 0;
                }
                kotlin.Pair ageRange = (kotlin.Pair) map.get((String) (ageIndexValid != 0 ? ageKeys.get(ageIndex) : ageKeys.get(0)));
                if (ageRange == null) {
                    // This fallback pair also supplies the default minimum and maximum ages for
                    // step 4 below.
                    ageRange = new kotlin.Pair(25, 35);
                }
                Map regionMap = unifiedRegistrationActivity.regionCoordinates;
                List regionKeys = CollectionsKt.toList(regionMap.keySet());
                if (regionIndex < 0 || regionIndex >= regionKeys.size()) {
                    regionIndexValid = 0;
                }
                String region = (String) (regionIndexValid != 0 ? regionKeys.get(regionIndex) : regionKeys.get(0));
                kotlin.Pair coordinates = (kotlin.Pair) regionMap.get(region);
                if (coordinates == null) {
                    // A region without an entry gets a fixed latitude and longitude pair instead.
                    coordinates = new kotlin.Pair(Double.valueOf(37.5d), Double.valueOf(127.0d));
                }
                String mbti = prefs.getString("step2_mbti", null);
                String mbtiSource = prefs.getString("step2_mbti_source", "unknown");
                if (mbtiSource == null) {
                    mbtiSource = "unknown";
                }
                // Optional values stay null when their key was never written; the 0.7 default is
                // never used because contains is checked first.
                Float mbtiConfidence = prefs.contains("step2_mbti_confidence") ? Float.valueOf(prefs.getFloat("step2_mbti_confidence", 0.7f)) : null;
                Integer enneagramType = prefs.contains("step2_enneagram") ? Integer.valueOf(prefs.getInt("step2_enneagram", 0)) : null;
                // Non-positive numbers count as unset for the Enneagram type and wing and the saju
                // year, month and day. The hour rejects only negatives, so hour 0 is kept.
                if (enneagramType != null && enneagramType.intValue() <= 0) {
                    enneagramType = null;
                }
                Integer enneagramWing = prefs.contains("step2_enneagram_wing") ? Integer.valueOf(prefs.getInt("step2_enneagram_wing", 0)) : null;
                if (enneagramWing != null && enneagramWing.intValue() <= 0) {
                    enneagramWing = null;
                }
                String enneagramSource = prefs.getString("step2_enneagram_source", "unknown");
                if (enneagramSource == null) {
                    enneagramSource = "unknown";
                }
                Float enneagramConfidence = prefs.contains("step2_enneagram_confidence") ? Float.valueOf(prefs.getFloat("step2_enneagram_confidence", 0.7f)) : null;
                Integer sajuYear = prefs.contains("step3_saju_year") ? Integer.valueOf(prefs.getInt("step3_saju_year", 0)) : null;
                if (sajuYear != null && sajuYear.intValue() <= 0) {
                    sajuYear = null;
                }
                Integer sajuMonth = prefs.contains("step3_saju_month") ? Integer.valueOf(prefs.getInt("step3_saju_month", 0)) : null;
                if (sajuMonth != null && sajuMonth.intValue() <= 0) {
                    sajuMonth = null;
                }
                Integer sajuDay = prefs.contains("step3_saju_day") ? Integer.valueOf(prefs.getInt("step3_saju_day", 0)) : null;
                if (sajuDay != null && sajuDay.intValue() <= 0) {
                    sajuDay = null;
                }
                Integer sajuHour = prefs.contains("step3_saju_hour") ? Integer.valueOf(prefs.getInt("step3_saju_hour", -1)) : null;
                if (sajuHour != null && sajuHour.intValue() < 0) {
                    sajuHour = null;
                }
                boolean sajuLunar = prefs.getBoolean("step3_saju_lunar", false);
                String birthDate;
                // Only a full year, month and day give a formatted date: four-digit year,
                // two-digit month and two-digit day, zero-padded. Any missing part gives the fixed
                // fallback date instead.
                if (sajuYear != null && sajuMonth != null && sajuDay != null) {
                    birthDate = String.format("%04d-%02d-%02d", Arrays.copyOf(new Object[]{sajuYear, sajuMonth, sajuDay}, 3));
                    Intrinsics.checkNotNullExpressionValue(birthDate, "format(format, *args)");
                } else {
                    birthDate = "1990-01-01";
                }
                String marriageIntent = prefs.getString("step4_marriage_intent", "\uc5f4\ub9b0 \ub9c8\uc74c");
                if (marriageIntent == null) {
                    marriageIntent = "\uc5f4\ub9b0 \ub9c8\uc74c";
                }
                String genderPref = prefs.getString("step4_gender_pref", null);
                // Anything other than exactly M or F, including a missing value, means no gender
                // preference.
                if (!Intrinsics.areEqual(genderPref, "M") && !Intrinsics.areEqual(genderPref, "F")) {
                    genderPref = null;
                }
                // Stored step-4 ages take priority; otherwise the bounds of the selected age range
                // are used.
                int ageMin = prefs.getInt("step4_age_min", ((Number) ageRange.getFirst()).intValue());
                int ageMax = prefs.getInt("step4_age_max", ((Number) ageRange.getSecond()).intValue());
                Double latitude = (Double) coordinates.getFirst();
                Double longitude = (Double) coordinates.getSecond();
                RegisterUserInfo registerUserInfo = new RegisterUserInfo(nickname, gender, birthDate, region, latitude, longitude);
                RegisterPreferences registerPreferences = new RegisterPreferences(marriageIntent, genderPref, ageMin, ageMax);
                // The consent time is the current moment as an ISO-8601 style string ending in a
                // zone offset such as +hh:mm or Z.
                String agreedAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).format(new Date());
                Intrinsics.checkNotNullExpressionValue(agreedAt, "format(...)");
                RegisterConsent registerConsent = new RegisterConsent(agreedAt);
                MbtiInfo mbtiInfo = mbti != null ? new MbtiInfo(mbti, mbtiSource, mbtiConfidence) : null;
                EnneagramInfo enneagramInfo = enneagramType != null ? new EnneagramInfo(enneagramType, enneagramWing, enneagramSource, enneagramConfidence) : null;
                // Saju info needs only the year; month, day and hour may be null. The MBTI and
                // Enneagram parts are likewise left out when their main value is absent.
                SajuInfo sajuInfo = sajuYear != null ? new SajuInfo(sajuYear.intValue(), sajuMonth, sajuDay, sajuHour, sajuLunar) : null;
                String token = PrefsManager.getAuthToken(unifiedRegistrationActivity);
                // An empty auth token is sent as null.
                String tokenOrNull = token.length() == 0 ? null : token;
                RegisterRequest registerRequest = new RegisterRequest(registerUserInfo, registerPreferences, registerConsent, mbtiInfo, enneagramInfo, sajuInfo, tokenOrNull);
                // The loading state is set before the coroutine starts; registerUser gets
                // the nickname and token for use after the request.
                unifiedRegistrationActivity.setNextButtonLoading(true);
                // nickname is reassigned above, so the lambda needs a final copy to capture.
                final String submittedNickname = nickname;
                // The lifecycle scope cancels this coroutine when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(unifiedRegistrationActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RegisterCoroutineKt.registerUser(unifiedRegistrationActivity, registerRequest, submittedNickname, tokenOrNull, continuation));
                return;
        }
    }
}
