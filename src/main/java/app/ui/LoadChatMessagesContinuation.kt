/*
 * Fetches a page of chat messages for the activity's room and appends only the new ones to the
 * activity's message list. It then tells the adapter which rows were inserted and scrolls to the
 * newest one. The activity's lastMessageId acts as both the paging cursor and the duplicate
 * filter, and it advances as each message is kept. The reply may also carry a room status, which
 * is stored and applied on the UI thread when it changes. Any failure is logged, and the list is
 * left as far as it got.
 */
package app.ui

import android.util.Log
import com.norrenex.app.ChatMessagesRequest
import com.norrenex.app.ChatRoomActivity
import com.google.gson.JsonObject

/**
 * initial sends a null cursor to request the first page; otherwise the last shown message id.
 */
suspend fun loadChatMessages(initial: Boolean, activity: ChatRoomActivity, token: String) {
    try {
        val service = ApiClient.getService()
        val resp = service.chatMessages(ChatMessagesRequest(
            token,
            activity.roomId,
            if (initial) null else activity.lastMessageId
        ))

        if (resp.isSuccessful && resp.body()?.ok == true) {
            // A reply whose data is not a JSON object ends the call here, so neither messages nor
            // status are applied.
            val data = resp.body()?.data?.takeIf { it.isJsonObject }?.asJsonObject ?: return
            val list = data.get("messages")?.takeIf { it.isJsonArray }?.asJsonArray
            // The size before appending marks where the inserted range starts.
            val start = activity.messages.size
            if (list != null) {
                for (el in list) {
                    val o = el.asJsonObject
                    val id = o.get("id").asInt
                    // A reply that overlaps one already shown (a poll and a send's reload) adds nothing twice.
                    if (id <= activity.lastMessageId) continue
                    val msg = ChatRoomMessage(
                        id,
                        o.intOr("sender_id"),
                        o.strOr("message"),
                        o.strOr("type").ifEmpty { "text" },
                        o.strOr("created_at")
                    )
                    activity.messages.add(msg)
                    // Only ids above the last kept one pass the check, so order matters: with last
                    // id 4 and a reply of 5, 7, 6, ids 5 and 7 are added and 6 is dropped.
                    activity.lastMessageId = id
                }
            }
            // For example, with 10 rows before and 3 added, rows 10 to 12 are reported as inserted
            // and the list scrolls to row 12.
            if (activity.messages.size > start) {
                activity.adapter.notifyItemRangeInserted(start, activity.messages.size - start)
                activity.recyclerView.scrollToPosition(activity.messages.size - 1)
            }
            val status = data.strOr("status")
            // An absent status reads as empty and leaves the current status untouched.
            if (status.isNotEmpty() && status != activity.roomStatus) {
                activity.roomStatus = status
                activity.runOnUiThread(ChatRoomStatusUpdater(activity))
            }
        }
    } catch (e: Exception) {
        Log.e("ChatRoom", "Load messages error: ${e.message}", e)
    }
}

/**
 * Gives "" when the key is absent or JSON null.
 */
private fun JsonObject.strOr(key: String): String =
    get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

/**
 * Gives 0 when the key is absent or JSON null.
 */
private fun JsonObject.intOr(key: String): Int =
    get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
