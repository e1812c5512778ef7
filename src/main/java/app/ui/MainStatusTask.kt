/*
 * Refreshes the main screen's matching and chat-room cards from two requests made with the same
 * token: reunion status first, then chat rooms. Each request sits in its own try block that
 * swallows every exception, so a failure in one still lets the other run and leaves its own views
 * unchanged. showReunionStatus turns the status JSON into subtitle texts.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.ChatRoomsRequest
import com.norrenex.app.MainActivity
import com.norrenex.app.R
import com.norrenex.app.ReunionMyStatusRequest
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadMatchingAndChatStatus(token: String, activity: MainActivity) {
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val reunionResponse = api.reunionMyStatus(ReunionMyStatusRequest(token))
        if (reunionResponse.isSuccessful && reunionResponse.body()?.ok == true) {
            // Data that is not a JSON object is ignored and the card texts stay as they were.
            reunionResponse.body()?.data?.takeIf { it.isJsonObject }?.let { showReunionStatus(activity, it.asJsonObject) }
        }
    } catch (_: Exception) {}
    // Reached also when the status block threw, e.g. from an uninitialized client or a network
    // error.
    try {
        val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val chatResponse = api.chatRooms(ChatRoomsRequest(token))
        if (chatResponse.isSuccessful && chatResponse.body()?.ok == true) {
            val rooms = ArrayList<Any?>()
            // If data or the rooms array is missing, these non-null assertions throw. The catch
            // swallows the exception and the card keeps its previous state.
            for (item in chatResponse.body()!!.data!!.asJsonObject.getAsJsonArray("rooms")) {
                rooms.add(item)
            }
            val cardChatRooms = activity.findViewById<CardView>(R.id.cardChatRooms)
            // For example, three rooms make the card visible with the count 3 at the start of its
            // subtitle.
            if (rooms.isNotEmpty()) {
                cardChatRooms.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvChatRoomsSubtitle).text = rooms.size.toString() + "\uac1c\uc758 \ucc44\ud305\ubc29\uc774 \uc5f4\ub824\uc788\uc5b4\uc694"
            } else {
                // An empty room list hides the card completely.
                cardChatRooms.visibility = View.GONE
            }
        }
    } catch (_: Exception) {}
}

/**
 * The matching and destined card texts from reunion/my-status: "batch_state" ("running" while a
 * search runs), "met_beat_count" (pairs found so far) and "destined_count" (pairs both accepted).
 */
private fun showReunionStatus(activity: MainActivity, data: JsonObject) {
    // A key that is missing or JSON null gives a null state here and a count of 0 below.
    val batchState = data.get("batch_state")?.takeIf { !it.isJsonNull }?.asString
    val matchCount = data.get("met_beat_count")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    val destinedCount = data.get("destined_count")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    // A running search takes precedence, so a running state with 2 matches still shows the
    // searching text. Matches come next, then the none text.
    activity.findViewById<TextView>(R.id.tvMatchingSubtitle).text = when {
        batchState == "running" -> activity.getString(R.string.reunion_status_searching)
        matchCount > 0 -> activity.getString(R.string.reunion_status_matched, matchCount)
        else -> activity.getString(R.string.reunion_status_none)
    }
    // At zero the destined subtitle is not touched, so it keeps whatever text it had before.
    if (destinedCount > 0) {
        activity.findViewById<TextView>(R.id.tvDestinedSubtitle).text =
            activity.getString(R.string.reunion_destined_count, destinedCount)
    }
}
