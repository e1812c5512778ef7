/*
 * Submits the completed registration. On an ok reply it stores the returned user id, links a
 * signed-in account, marks the profile complete, clears the registration draft and opens the
 * mission list. A non-ok reply or an exception shows a toast and leaves the draft in place. The
 * outer finally always resets the next button's loading state.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionListActivity
import com.norrenex.app.RegisterRequest
import com.norrenex.app.UnifiedRegistrationActivity
import com.norrenex.app.AuthProfileCompleteRequest

suspend fun UnifiedRegistrationActivity.registerUser(
    registerRequest: RegisterRequest,
    nickname: String,
    token: String?
) {
    
    try {
        // 등록 요청
        try {
            val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.register(registerRequest)
            
            if (response.isSuccessful) {
                val body = response.body()
                // When data lacks user_id, the id falls back to 0, and that 0 is still saved, sent
                // and passed on.
                if (body?.ok == true) {
                    // The reply carries the new user's id; the main screen, the mission list and
                    // the counselor read it as current_user_id.
                    val userId = body.data?.takeIf { it.isJsonObject }?.asJsonObject?.get("user_id")?.asInt ?: 0
                    
                    // 프로필 저장
                    PrefsManager.getAppPrefs(this@registerUser).edit().putInt("current_user_id", userId).apply()
                    // A signed-in account is linked to the new profile; profile_complete is what the
                    // main screen and the registration screen read.
                    if (token != null) api.authProfileComplete(AuthProfileCompleteRequest(token, userId))
                    // profile_complete is set even without a token, and only after
                    // authProfileComplete returns; that reply is not checked. If the call throws,
                    // the rest is skipped, including the draft clearing.
                    PrefsManager.getEncryptedPrefs(this@registerUser).edit().putBoolean("profile_complete", true).apply()
                    
                    // 임시 저장 삭제
                    getSharedPreferences("registration_draft", Context.MODE_PRIVATE).edit().clear().apply()
                    
                    // MissionListActivity로 이동
                    Toast.makeText(this@registerUser, "프로필 등록 완료!", Toast.LENGTH_SHORT).show()
                    val intent = Intent(this@registerUser, MissionListActivity::class.java).apply {
                        putExtra("user_id", userId)
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                    // finish() removes the registration screen, so back does not return to it.
                    finish()
                } else {
                    Toast.makeText(this@registerUser, "등록 실패", Toast.LENGTH_LONG).show()
                }
            } else {
                // A non-2xx reply gets the same toast as an ok=false reply.
                Toast.makeText(this@registerUser, "등록 실패", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this@registerUser, "오류: ${e.message}", Toast.LENGTH_LONG).show()
        }
        
    } finally {
        setNextButtonLoading(false)
    }
}
