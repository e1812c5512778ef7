package app.ui

import com.norrenex.app.LoginActivity
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CancellationException

internal suspend fun LoginActivity.checkLoginTimeout(token: String) {
    try {
        val timeout = 5000L  // 5초
        // Null on timeout after five seconds, and the null-safe check below treats that as
        // failure.
        val response = withTimeoutOrNull(timeout) {
            authValidate(token)
        }
        
        if (response?.isSuccessful == true) {
            val body = response.body()
            if (body?.ok == true) {
                // A valid token keeps the session: the profile fields are refreshed and the main
                // screen opens.
                setLoading(false)
                saveSession(body.data, token)
                return
            }
        }
        // A rejected token, a failed call or a timeout clears the stored sessions.
        clearStoredSessions()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // 네트워크 오류
        clearStoredSessions()
    }
    // Outside the try, so loading always ends.
    setLoading(false)
}
