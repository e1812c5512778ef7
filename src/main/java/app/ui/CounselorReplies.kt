package app.ui

import com.google.gson.JsonElement

/**
 * The counselor's reply sentences from the data of a counselor/start or counselor/message answer
 * (its "replies" list, shown one bubble each).
 */
fun counselorReplies(data: JsonElement?): List<String> =
    data?.asJsonObject?.getAsJsonArray("replies")?.map { it.asString } ?: emptyList()

/** Whether the answer's data says the conversation is complete ("is_complete"). */
fun counselorSaysComplete(data: JsonElement?): Boolean =
    data?.asJsonObject?.get("is_complete")?.asBoolean == true
