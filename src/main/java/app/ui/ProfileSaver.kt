/*
 * Sends the prepared JSON body to createTwinV1 to create a profile. On success, it hands the new
 * user id, the nickname and the activity's mbtiType back to the caller through a RESULT_OK intent,
 * then closes the activity. The submit button is disabled for the duration of the request and
 * re-enabled on every failure path.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ProfileSetupActivity
import app.ui.ErrorMapper.getErrorMessage as formatErrorMessage

class ProfileSaver(
    private val activity: ProfileSetupActivity,
    private val body: com.google.gson.JsonObject,
    private val nickname: String
) {
    suspend fun save() {
        try {
            // The button is disabled before the request, so further taps cannot start a second
            // save while this one is pending.
            activity.btnSubmitProfile.isEnabled = false
            activity.btnSubmitProfile.text = "저장 중..."
            val apiService = ApiClient.getClient()?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = apiService.createTwinV1(body)
            if (response.isSuccessful && response.body()?.ok == true) {
                val user = response.body()?.data
                Toast.makeText(activity, "프로필 저장 완료! (User ID: ${user?.id})", Toast.LENGTH_LONG).show()
                val resultIntent = Intent().apply {
                    // The id is null when the reply's data has no numeric id field.
                    putExtra("user_id", user?.id)
                    putExtra("nickname", nickname)
                    putExtra("mbti", activity.mbtiType)
                }
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            } else {
                // A missing body gives a null error code, which is still passed to
                // formatErrorMessage.
                val errorMsg = response.body()?.error
                Toast.makeText(activity, "저장 실패: ${formatErrorMessage(errorMsg)}", Toast.LENGTH_LONG).show()
                activity.btnSubmitProfile.isEnabled = true
                activity.btnSubmitProfile.text = "프로필 저장"
            }
        } catch (e: Exception) {
            // The exception message may be null, and it goes to the same formatter as server error
            // codes.
            Toast.makeText(activity, formatErrorMessage(e.message), Toast.LENGTH_LONG).show()
            activity.btnSubmitProfile.isEnabled = true
            activity.btnSubmitProfile.text = "프로필 저장"
        }
    }
}

/** The new user's id in the twin/create_v1 reply; null when the reply has none. */
private val com.google.gson.JsonElement.id: Int?
    get() = takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.takeIf { it.isJsonPrimitive }?.asInt
