/*
 * Reports the token to the auth-twin-ready endpoint through a Retrofit service and returns the
 * call's result, throwing IllegalStateException when ApiClientFactory has no Retrofit instance.
 */
package app.ui

import com.norrenex.app.AuthTwinReadyRequest
import com.norrenex.app.NorreNexApiService

// ═══════════════════════════════════════════════════
// User API
// ═══════════════════════════════════════════════════
class AuthTwinReadyTask(private val token: String) {
    suspend fun markTwinReady() = run {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        api.authTwinReady(AuthTwinReadyRequest(token))
    }
}
