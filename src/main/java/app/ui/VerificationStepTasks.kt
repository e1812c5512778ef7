package app.ui

import android.widget.Toast
import com.norrenex.app.TwinVerificationActivity
import com.norrenex.app.VerificationAnswerRequest
import com.norrenex.app.VerificationCorrectRequest

/**
 * Sends one answer; the reply shows how the twin predicted it. A failure keeps the question on
 * screen with submit enabled again.
 */
suspend fun submitVerificationAnswer(activity: TwinVerificationActivity, request: VerificationAnswerRequest) {
    try {
        val resp = ApiClient.getService().verificationAnswer(request)
        if (resp.isSuccessful && resp.body()?.ok == true) {
            // The !! assumes an ok body always carries data. If data is missing, a
            // NullPointerException goes to the catch, which shows a toast and re-enables submit.
            activity.showAnswerResult(resp.body()!!.data!!.asJsonObject)
        } else {
            // A failed HTTP response usually has no parsed body, so ErrorMapper receives null.
            Toast.makeText(activity, ErrorMapper.getErrorMessage(resp.body()?.error), Toast.LENGTH_LONG).show()
            activity.btnSubmit.isEnabled = true
        }
    } catch (e: Exception) {
        Toast.makeText(activity, ErrorMapper.getErrorMessage(e.message), Toast.LENGTH_LONG).show()
        activity.btnSubmit.isEnabled = true
    } finally {
        // Loading clears on every path. After success, submit stays disabled.
        activity.setLoading(false)
    }
}

/**
 * Sends the final result's corrections; on failure the button stays for another try.
 */
suspend fun applyVerificationCorrections(activity: TwinVerificationActivity, request: VerificationCorrectRequest) {
    try {
        val resp = ApiClient.getService().verificationCorrect(request)
        if (resp.isSuccessful && resp.body()?.ok == true) {
            activity.showCorrected(resp.body()!!.data!!.asJsonObject)
        } else {
            Toast.makeText(activity, ErrorMapper.getErrorMessage(resp.body()?.error), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, ErrorMapper.getErrorMessage(e.message), Toast.LENGTH_LONG).show()
    } finally {
        // Unlike submit, this button is re-enabled after success as well as failure.
        activity.btnApplyCorrections.isEnabled = true
        activity.setLoading(false)
    }
}
