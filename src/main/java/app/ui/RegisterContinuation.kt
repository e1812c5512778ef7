package app.ui

import com.norrenex.app.AuthRegisterRequest
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.LoginActivity

/**
 * Loading is cleared on every path that reaches the server or throws, and every failure message is
 * built by ErrorMapper.getErrorMessage.
 */
suspend fun registerUser(email: String, password: String, name: String, activity: LoginActivity) {
    try {
        val apiService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")

        val request = AuthRegisterRequest(email = email, password = password, nickname = name)
        val response = apiService.authRegister(request)

        activity.setLoading(false)
        if (response.isSuccessful && response.body()?.ok == true) {
            response.body()?.let { body ->
                // A new account is signed in at once, as a login would.
                activity.saveSession(body.data, null)
            }
        } else {
            activity.showError(ErrorMapper.getErrorMessage(response.body()?.error))
        }
    } catch (e: Exception) {
        activity.setLoading(false)
        // An exception message can be null; format takes null, as the else branch shows.
        activity.showError(ErrorMapper.getErrorMessage(e.message))
    }
}
