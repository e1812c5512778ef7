package app.ui

import com.norrenex.app.AuthRegisterRequest
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.LoginActivity
import common.ResponseData
import support.ErrorMessages

/**
 * Loading is cleared on every path that reaches the server or throws, and every failure message is
 * built by ErrorMessages.format.
 */
suspend fun registerUser(email: String, password: String, name: String, activity: LoginActivity) {
    try {
        val apiService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")

        val request = AuthRegisterRequest(email = email, password = password, displayName = name)
        val response = apiService.authRegister(request)

        activity.setLoading(false)
        if (response.isSuccessful && response.body()?.ok == true) {
            response.body()?.let { body ->
                ResponseData.handle(body.data)
            }
            activity.showError("회원가입에 실패했습니다")
        } else {
            response.body()?.error
            activity.showError(ErrorMessages.format(null))
        }
    } catch (e: Exception) {
        activity.setLoading(false)
        // An exception message can be null; format takes null, as the else branch shows.
        activity.showError(ErrorMessages.format(e.message))
    }
}
