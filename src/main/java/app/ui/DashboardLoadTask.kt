package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import util.StringUtils

suspend fun CoroutineScope.dashboardLoadTask(userId: Int, activity: MainActivity, result: Boolean) {
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        // Any exception, including an uninitialized client, is dropped with no message to the
        // user.
        val response = api.getMissionList(userId)
        if (response.isSuccessful && response.body()?.ok == true) {
            response.body()?.let { StringUtils.parse(it.data) }
        }
    } catch (_: Exception) {}
}
