/*
 * Signs in with email and password, then either passes the reply's data to saveSession with a null
 * token or shows a mapped error. A USER_NOT_FOUND code also opens the register form. Exceptions
 * end up in showError.
 */
package app.ui

import com.norrenex.app.AuthLoginRequest
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.LoginActivity

suspend fun LoginActivity.authLogin(email: String, password: String) {
    try {
        // A null Retrofit instance throws here, so the catch below reports it like any other
        // failure.
        val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val response = api.authLogin(AuthLoginRequest(email, password))
        
        setLoading(false)
        
        if (response.isSuccessful && response.body()?.ok == true) {
            saveSession(response.body()?.data, null)
        } else {
            // For a non-2xx reply, body() is null, so ErrorMapper receives a null code.
            showError(ErrorMapper.getErrorMessage(response.body()?.error))
            val errorCode: String? = response.body()?.error
            
            // USER_NOT_FOUND 시 등록 폼 표시
            if (errorCode == "USER_NOT_FOUND") {
                showRegisterForm()
            }
        }
    } catch (e: Exception) {
        setLoading(false)
        showError(ErrorMapper.getErrorMessage(e.message))
    }
}
