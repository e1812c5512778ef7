/*
 * Reloads the user's mission list from the server into the activity's list and refreshes the
 * adapter. It then shows the analyze button only when every mission is completed. A server failure
 * shows a fixed error toast, and an exception shows a connection error toast with its message,
 * leaving the current list untouched in both cases.
 */
package app.ui

import android.view.View
import android.widget.Toast
import com.norrenex.app.MissionListActivity

suspend fun missionList(activity: MissionListActivity) {
    try {
        val api = ApiClient.getService()
        val resp = api.getMissionList(activity.userId)
        if (resp.isSuccessful && resp.body()?.ok == true) {
            val data = resp.body()!!.data!!.asJsonObject
            // Clearing first makes each load replace the list rather than append to it.
            activity.missions.clear()
            for (el in data.getAsJsonArray("missions")) {
                val o = el.asJsonObject
                activity.missions.add(MissionItem(o.get("id").asInt, o.get("title").asString,
                    o.get("subtitle").asString, o.get("style").asString, o.get("status").asString))
            }
            // The whole list is redrawn, and an empty list keeps the button hidden, because all{}
            // on an empty list is true.
            activity.adapter.notifyDataSetChanged()
            // The analysis opens only once every mission is done.
            activity.btnAnalyze.visibility = if (activity.missions.isNotEmpty() && activity.missions.all { it.isCompleted }) View.VISIBLE else View.GONE
        } else {
            resp.body()?.error
            Toast.makeText(activity, "서버 오류", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "연결 오류: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
