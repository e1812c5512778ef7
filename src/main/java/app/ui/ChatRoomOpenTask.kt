/*
 * Fetches the user's chat rooms with the stored auth token and opens the first one in
 * ChatRoomActivity, or shows a toast when the list is empty.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ChatRoomsRequest
import com.norrenex.app.MainActivity
import com.norrenex.app.R
import android.content.Intent
import com.norrenex.app.ChatRoomActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.openFirstChatRoom(activity: MainActivity) {
    try {
        val token = PrefsManager.getAuthToken(activity)
        // With no stored token, no request is made and nothing is shown.
        if (token.isEmpty()) return
        // A missing client throws here, and the outer catch swallows it.
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        // The auth token is passed where the request body expects the user token.
        val chatResponse = api.chatRooms(ChatRoomsRequest(token))
        if (chatResponse.isSuccessful && chatResponse.body()?.ok == true) {
            val rooms = chatResponse.body()?.data?.asJsonObject?.getAsJsonArray("rooms")
            // With a room the first one opens; with none a toast says so. All failures stay
            // silent.
            if (rooms == null || rooms.size() == 0) {
                Toast.makeText(activity, activity.getString(R.string.chat_no_rooms), Toast.LENGTH_SHORT).show()
                return
            }
            // The first room in the order the server returned is opened.
            val room = rooms[0].asJsonObject
            val intent = Intent(activity, ChatRoomActivity::class.java)
            // A missing room_id puts a null extra, but a JSON null here throws and is swallowed.
            intent.putExtra(ChatRoomActivity.EXTRA_ROOM_ID, room.get("room_id")?.asString)
            // A partner_id that is missing or JSON null is sent as 0.
            intent.putExtra(ChatRoomActivity.EXTRA_PARTNER_ID, room.get("partner_id")?.takeIf { !it.isJsonNull }?.asInt ?: 0)
            intent.putExtra(ChatRoomActivity.EXTRA_PARTNER_NICKNAME, room.get("partner_nickname")?.takeIf { !it.isJsonNull }?.asString)
            activity.startActivity(intent)
        }
    } catch (_: Exception) {}
}
