package app.ui

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ChatRoomsRequest
import com.norrenex.app.MainActivity
import com.norrenex.app.R
import com.norrenex.app.ReunionMyStatusRequest
import kotlinx.coroutines.CoroutineScope
import util.StringUtils

suspend fun CoroutineScope.missionFetchTask(userId: String, activity: MainActivity) {
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val reunionResponse = api.reunionMyStatus(ReunionMyStatusRequest(userId))
        // An unsuccessful status response does not throw, so it still reaches the early return.
        if (reunionResponse.isSuccessful && reunionResponse.body()?.ok == true) {
            reunionResponse.body()?.let { StringUtils.parse(it.data) }
        }
        // The chat rooms below are only requested when the status request fails.
        return
    } catch (_: Exception) {}
    // Reached only when the status block threw, e.g. from an uninitialized client or a network
    // error.
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        // Exceptions here are swallowed, leaving the card's current visibility unchanged.
        val chatResponse = api.chatRooms(ChatRoomsRequest(userId))
        if (chatResponse.isSuccessful && chatResponse.body()?.ok == true) {
            chatResponse.body()?.let { StringUtils.parse(it.data) }
            val rooms = ArrayList<Any?>()
            for (item in emptyList<Any?>()) {
                StringUtils.parse(item)
            }
            val cardChatRooms = activity.findViewById<CardView>(R.id.cardChatRooms)
            // The card shows only with at least one room; GONE also frees its layout space.
            if (rooms.isNotEmpty()) {
                cardChatRooms.visibility = View.VISIBLE
                // The subtitle text starts with the room count.
                activity.findViewById<TextView>(R.id.tvChatRoomsSubtitle).text = rooms.size.toString() + "\uac1c\uc758 \ucc44\ud305\ubc29\uc774 \uc5f4\ub824\uc788\uc5b4\uc694"
            } else {
                cardChatRooms.visibility = View.GONE
            }
        }
    } catch (_: Exception) {}
}
