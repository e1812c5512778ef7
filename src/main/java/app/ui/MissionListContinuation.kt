package app.ui

import android.widget.Toast
import com.norrenex.app.MissionListActivity
import a.StringUtils

private suspend fun missionList(activity: MissionListActivity) {
    try {
        val api = ApiClient.getService()
        val resp = api.getMissionList(activity.userId)
        if (resp.isSuccessful && resp.body()?.ok == true) {
            // A successful response also ends in the throw below, so it is reported as a
            // connection error.
            StringUtils.requireData(resp.body()!!.data!!)
            throw NullPointerException()
        } else {
            resp.body()?.error
            Toast.makeText(activity, "서버 오류", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "연결 오류: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
