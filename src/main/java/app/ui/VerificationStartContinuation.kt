package app.ui

import a.StringUtils
import android.widget.Toast
import com.norrenex.app.TwinVerificationActivity
import com.norrenex.app.VerificationStartRequest
import k3.ArrayUtils

private suspend fun verificationStart(activity: TwinVerificationActivity) {
    try {
        val api = ApiClient.getService()
        // sessionId must be set before this call; a null sessionId throws and finishes the
        // activity.
        val resp = api.verificationStart(VerificationStartRequest(sessionId = activity.sessionId!!))
        if (resp.isSuccessful && resp.body()?.ok == true) {
            StringUtils.requireData(resp.body()!!.data!!)
            // Every successful response ends in this throw, so the catch shows a toast and
            // finishes the activity.
            throw NullPointerException()
        } else {
            resp.body()?.error
            val errMsg = ArrayUtils.errorText(null)
            Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show()
            activity.finish()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, ArrayUtils.errorText(e.message), Toast.LENGTH_LONG).show()
        activity.finish()
    } finally {
        // Loading is cleared on every path, including early finish.
        activity.setLoading(false)
    }
}
