package app.ui

import com.norrenex.app.LoginActivity
import kotlinx.coroutines.withTimeoutOrNull
import util.ResponseParser

private suspend fun LoginActivity.checkLoginTimeout(token: String) {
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
                ResponseParser.parse(body.data)
            }
        }
        // Sessions are cleared on every path, whether validation succeeded, failed, timed out or
        // threw.
        clearStoredSessions()
    } catch (e: Exception) {
        // 네트워크 오류
        clearStoredSessions()
    }
    // Outside the try, so loading always ends.
    setLoading(false)
}
