/*
 * Creates a payment for orderId and the activity's pairId. It stores the returned payment_id on
 * the activity, where confirmPayment reads it, and shows the payment info.
 */
package app.ui

import android.widget.Toast
import com.norrenex.app.NorreNexApiService
import com.norrenex.app.PaymentActivity
import com.norrenex.app.PaymentCreateRequest
import com.norrenex.app.R

suspend fun createPayment(orderId: String, activity: PaymentActivity) {
    try {
        val apiService = ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
            ?: throw IllegalStateException("ApiClient not initialized")
        val request = PaymentCreateRequest(orderId, activity.pairId)
        val response = apiService.paymentCreate(request)

        activity.setLoading(false)
        if (response.isSuccessful && response.body()?.ok == true) {
            val data = response.body()!!.data!!
            // payment_id must be present as a string; otherwise this throws, and the catch shows a
            // network error.
            activity.paymentId = data.asJsonObject.get("payment_id").asString
            activity.showPaymentInfo(data.asJsonObject)
        } else {
            response.body()?.error
            val message = "결제 정보를 불러올 수 없습니다"
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            // A rejected create leaves the pay button disabled and dimmed, while a thrown
            // exception leaves the button as it was.
            activity.btnPay.isEnabled = false
            activity.btnPay.alpha = 0.5f
        }
    } catch (e: Exception) {
        activity.setLoading(false)
        Toast.makeText(activity, activity.getString(R.string.common_network_error), Toast.LENGTH_LONG).show()
    }
}
