/*
 * Loads a user's profile and copies its sections into the registration_draft preferences under the
 * step keys, then shows the content. fetchProfile calls applyProfileToDraft only for a successful,
 * ok reply whose data is a JSON object. Any other reply, or any exception, is ignored, and
 * showContent runs afterwards either way. applyProfileToDraft reads a section only when it is an
 * object and a field only when it is a primitive, so most absent fields keep their old draft
 * values.
 */
package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.UnifiedRegistrationActivity
import android.content.Context
import com.google.gson.JsonObject

/**
 * Profile data is written into the registration draft, so the steps show it; any failure is
 * swallowed.
 */
suspend fun UnifiedRegistrationActivity.fetchProfile(userId: Int) {
    try {
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val response = api.getProfile(userId)
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.ok == true) {
                body.data?.takeIf { it.isJsonObject }?.let { applyProfileToDraft(it.asJsonObject) }
            }
        }
    } catch (e: Exception) {
        // 프로필 로드 실패해도 콘텐츠는 표시
    }
    showContent()
}

/**
 * Writes a profile (the shape the register call sends) into the registration draft keys the step
 * fragments restore from, and marks every step as done.
 */
fun UnifiedRegistrationActivity.applyProfileToDraft(profile: JsonObject) {
    fun JsonObject.obj(key: String) = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
    fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString
    // asInt or asFloat on a non-numeric string primitive throws NumberFormatException.
    // fetchProfile's catch swallows it before the final apply, so none of the draft edits are
    // written.
    fun JsonObject.int(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt
    fun JsonObject.float(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asFloat
    val draft = getSharedPreferences("registration_draft", Context.MODE_PRIVATE).edit()
    profile.obj("user")?.let { user ->
        user.str("nickname")?.let { draft.putString("step1_nickname", it) }
        user.str("gender")?.let { draft.putString("step1_gender", it) }
        // The region is stored as its position among regionCoordinates' keys; a missing or unknown
        // region gives -1 and writes no index.
        val regionIndex = regionCoordinates.keys.indexOf(user.str("region"))
        if (regionIndex >= 0) draft.putInt("step1_region_index", regionIndex)
    }
    profile.obj("preferences")?.let { prefs ->
        prefs.str("marriage_intent")?.let { draft.putString("step4_marriage_intent", it) }
        val genderPref = prefs.str("gender_pref")
        // Unlike the other fields, a missing gender preference removes any stored one.
        if (genderPref != null) draft.putString("step4_gender_pref", genderPref) else draft.remove("step4_gender_pref")
        val ageMin = prefs.int("age_min")
        val ageMax = prefs.int("age_max")
        if (ageMin != null) draft.putInt("step4_age_min", ageMin)
        if (ageMax != null) draft.putInt("step4_age_max", ageMax)
        // The age band is the one whose bounds equal the preferred ages, if any.
        val ageIndex = ageRanges.values.indexOf(Pair(ageMin, ageMax))
        if (ageIndex >= 0) draft.putInt("step1_age_index", ageIndex)
    }
    profile.obj("mbti")?.let { mbti ->
        mbti.str("type")?.let { draft.putString("step2_mbti", it) }
        mbti.str("source")?.let { draft.putString("step2_mbti_source", it) }
        mbti.float("confidence")?.let { draft.putFloat("step2_mbti_confidence", it) }
    }
    profile.obj("enneagram")?.let { ennea ->
        ennea.int("type")?.let { draft.putInt("step2_enneagram", it) }
        ennea.int("wing")?.let { draft.putInt("step2_enneagram_wing", it) }
        ennea.str("source")?.let { draft.putString("step2_enneagram_source", it) }
        ennea.float("confidence")?.let { draft.putFloat("step2_enneagram_confidence", it) }
    }
    profile.obj("saju")?.let { saju ->
        saju.int("birth_year")?.let { draft.putInt("step3_saju_year", it) }
        saju.int("birth_month")?.let { draft.putInt("step3_saju_month", it) }
        saju.int("birth_day")?.let { draft.putInt("step3_saju_day", it) }
        saju.int("birth_hour")?.let { draft.putInt("step3_saju_hour", it) }
        // The lunar flag is written whenever a saju object exists, and an absent is_lunar stores
        // false.
        draft.putBoolean("step3_saju_lunar", saju.get("is_lunar")?.asBoolean == true)
    }
    // Every step is marked done with completed_step 3. All edits land in this single apply.
    draft.putInt("completed_step", 3).apply()
}
