/*
 * Confirms a payment with the server using the given key and the activity's paymentId. On an
 * accepted reply it shows a toast, sets RESULT_OK and finishes. On a rejected reply or any
 * exception it clears loading and re-enables the pay button with its normal label, so the user can
 * try again.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.PaymentActivity
import com.norrenex.app.PaymentConfirmRequest
import com.norrenex.app.R
import android.app.Activity

suspend fun confirmPayment(paymentKey: String, activity: PaymentActivity) {
    try {
        val apiService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")

        val request = PaymentConfirmRequest(paymentKey, activity.paymentId)
        val response = apiService.paymentConfirm(request)

        // Loading is cleared before the branch, so both outcomes of a completed call hide it.
        activity.setLoading(false)
        // Success needs both an HTTP 2xx status and ok == true in the body.
        if (response.isSuccessful && response.body()?.ok == true) {
            val data = response.body()!!.data!!
            Toast.makeText(activity, "결제가 완료되었습니다", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            activity.btnPay.isEnabled = true
            activity.btnPay.text = activity.getString(R.string.payment_pay)
            response.body()?.error
            val message = activity.getString(R.string.payment_fail)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        activity.setLoading(false)
        activity.btnPay.isEnabled = true
        activity.btnPay.text = activity.getString(R.string.payment_pay)
        Toast.makeText(activity, activity.getString(R.string.common_network_error), Toast.LENGTH_LONG).show()
    }
}
