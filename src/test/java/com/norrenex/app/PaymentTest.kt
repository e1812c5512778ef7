/*
 * Checks that the payment screen keeps the user on the screen while the backend reports the
 * payment unpaid, and returns RESULT_OK once it is paid. openPayment builds the needed state in
 * order: sign in, add a partner, start a reunion as the signed-in user so a pair exists, then open
 * PaymentActivity with that pair's id. The tests then toggle the paid state on the backend and
 * press the pay button.
 */
package com.norrenex.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ui.PrefsManager
import com.norrenex.stub.ReunionRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest : AppTestSupport() {

    /** Opens payment for a pair the way the destined screen's pay button does, once create answered. */
    private fun openPayment(): PaymentActivity {
        val me = signIn()
        val sky = backend.addUser("sky@example.com", "Passw0rd!", "하늘")
        // This call creates the pair, so it must run before pairIdOf looks the pair up for the
        // intent.
        postAsUser(baseUrl, "reunion/start", """{"token":"${PrefsManager.getAuthToken(context)}"}""")
        val intent = Intent(context, PaymentActivity::class.java)
            .putExtra("pair_id", ReunionRoutes.of(backend).pairIdOf(me.id, sky.id))
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        // paymentId stays empty until the create call answers; waiting makes markPaid and isPaid
        // below use the same id the screen holds.
        assertTrue(waitUntil { activity.paymentId.isNotEmpty() })
        return activity
    }

    @Test
    fun unpaidConfirmStaysUnpaid() {
        val activity = openPayment()
        assertEquals("9,900원", activity.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("하늘", activity.findViewById<TextView>(R.id.tvPartnerNickname).text.toString())

        // The payment was never marked paid, so confirming shows a toast, keeps the button enabled
        // and the screen open, and the backend still reports it unpaid.
        activity.payButton.performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "결제가 완료되지 않았어요" })
        assertTrue(activity.payButton.isEnabled)
        assertFalse(activity.isFinishing)
        assertFalse(ReunionRoutes.of(backend).isPaid(activity.paymentId))
    }

    @Test
    fun paidConfirmReturnsOk() {
        val activity = openPayment()
        // Marking the payment paid on the backend before the click is what lets the confirm finish
        // with RESULT_OK.
        ReunionRoutes.of(backend).markPaid(activity.paymentId)
        activity.payButton.performClick()
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The paid pair's chat room now shows on the payer's main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(waitUntil { main.findViewById<View>(R.id.cardChatRooms).visibility == View.VISIBLE })
    }
}
