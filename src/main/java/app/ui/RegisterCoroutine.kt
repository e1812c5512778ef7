package app.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionListActivity
import com.norrenex.app.RegisterRequest
import com.norrenex.app.UnifiedRegistrationActivity
import util.ResponseParser

private suspend fun UnifiedRegistrationActivity.registerUser(
    registerRequest: RegisterRequest,
    email: String,
    password: String
) {
    
    // The outer try exists only for its finally, which clears the loading state on every path.
    try {
        // 등록 요청
        try {
            val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.register(registerRequest)
            
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.ok == true) {
                    // The non-null assertion throws if parsing yields null; the inner catch then
                    // shows that message as an error toast.
                    val data = ResponseParser.parse(body.data)
                    
                    // 프로필 저장
                    EncryptionManager.saveData(this@registerUser, data!!)
                    
                    // 임시 저장 삭제
                    getSharedPreferences("registration_draft", Context.MODE_PRIVATE).edit().clear().apply()
                    
                    // MissionListActivity로 이동
                    Toast.makeText(this@registerUser, "프로필 등록 완료!", Toast.LENGTH_SHORT).show()
                    val intent = Intent(this@registerUser, MissionListActivity::class.java).apply {
                        putExtra("user_id", 0)
                        // CLEAR_TOP with NEW_TASK drops activities above the target, so back does
                        // not return to registration.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                    // Finishing here removes the registration screen after handing off to the
                    // mission list.
                    finish()
                } else {
                    Toast.makeText(this@registerUser, "등록 실패", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this@registerUser, "등록 실패", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this@registerUser, "오류: ${e.message}", Toast.LENGTH_LONG).show()
        }
        
    } finally {
        setNextButtonLoading(false)
    }
}
