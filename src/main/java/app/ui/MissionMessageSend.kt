/*
 * Sends the user's message for the current mission and, on an ok response, adds each entry of the
 * data's "messages" array as an assistant bubble in array order. HTTP or non-ok results show a
 * short toast, and any thrown exception, including one from parsing the data, shows a toast with
 * its message.
 */
package app.ui

import com.norrenex.app.NorreNexApiService
import com.norrenex.app.MissionChatActivity
import com.norrenex.app.MissionMessageRequest

class MissionMessageSend(private val activity: MissionChatActivity, private val message: String) {
    suspend fun send() {
        try {
            val api = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                ?: throw IllegalStateException("ApiClient not initialized")
            val response = api.missionMessage(MissionMessageRequest(activity.userId, activity.missionId, message))
            if (response.isSuccessful && response.body()?.ok == true) {
                val data = response.body()!!.data!!
                // Each element is read with asString, so the array must hold plain strings;
                // anything else throws into the catch below.
                for (m in data.asJsonObject.getAsJsonArray("messages")) activity.addMessage("assistant", m.asString)
            } else {
                android.widget.Toast.makeText(activity, "전송 실패", android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            android.widget.Toast.makeText(activity, "오류: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        } finally {
            // Input comes back on every path once the request has ended.
            activity.setInputEnabled(true)
        }
    }
}
