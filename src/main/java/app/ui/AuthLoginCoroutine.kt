package app.ui

import com.norrenex.app.AuthLoginRequest
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.LoginActivity
import util.ResponseParser

private suspend fun LoginActivity.authLogin(email: String, password: String) {
    try {
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val response = api.authLogin(AuthLoginRequest(email, password))
        
        // Loading ends before the result is shown; the catch repeats it for the exception path.
        setLoading(false)
        
        if (response.isSuccessful && response.body()?.ok == true) {
            response.body()?.let { ResponseParser.parse(it.data) }
            // This is always null, so the register-form branch below can never run and success
            // still shows an error.
            val errorCode: String? = null
            showError("로그인에 실패했습니다")
            
            // USER_NOT_FOUND 시 등록 폼 표시
            if (errorCode == "USER_NOT_FOUND") {
                showRegisterForm()
            }
        } else {
            showError(ErrorMapper.getErrorMessage(response.body()?.error))
        }
    } catch (e: Exception) {
        setLoading(false)
        // The exception message is passed as an error code to the mapper.
        showError(ErrorMapper.getErrorMessage(e.message))
    }
}
