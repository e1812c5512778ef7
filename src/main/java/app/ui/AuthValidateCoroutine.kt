/*
 * Sends the token to the validate endpoint and returns the raw Retrofit response without checking
 * it. A null ApiClient.retrofit throws IllegalStateException to the caller.
 */
package app.ui

import com.google.gson.JsonElement
import com.norrenex.app.ApiResponse
import com.norrenex.app.AuthValidateRequest
import com.norrenex.app.NorreNexApiService
import retrofit2.Response

internal suspend fun authValidate(token: String): Response<ApiResponse<JsonElement>> {
    val api = ApiClient.retrofit?.create(NorreNexApiService::class.java)
        ?: throw IllegalStateException("ApiClient not initialized")
    val request = AuthValidateRequest(token = token)
    return api.authValidate(request)
}
