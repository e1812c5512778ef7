package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ChatRoomsRequest
import com.norrenex.app.MainActivity
import com.norrenex.app.R
import kotlinx.coroutines.CoroutineScope
import util.StringUtils

suspend fun CoroutineScope.profileLoadTask(activity: MainActivity) {
    try {
        val token = PrefsManager.getAuthToken(activity)
        // With no stored token, nothing is requested and no message is shown.
        if (token.isEmpty()) return
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        // The auth token is passed where the other tasks pass a user id.
        val chatResponse = api.chatRooms(ChatRoomsRequest(token))
        if (chatResponse.isSuccessful && chatResponse.body()?.ok == true) {
            chatResponse.body()?.let { StringUtils.parse(it.data) }
            // Shown on every successful response, whatever the parsed data holds; all failures
            // stay silent.
            Toast.makeText(activity, activity.getString(R.string.chat_no_rooms), Toast.LENGTH_SHORT).show()
        }
    } catch (_: Exception) {}
}
