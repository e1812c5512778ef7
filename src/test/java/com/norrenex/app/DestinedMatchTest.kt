/*
 * Covers the reunion-match screen. With a pair started on the backend, it lists the partner and
 * previews the partner's profile in a bottom sheet. After accepting, it waits until the partner
 * also accepts, then routes to payment. With no pairs it shows the empty state, which leads to
 * beat sending.
 */
package com.norrenex.app

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.PrefsManager
import com.norrenex.stub.ReunionRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DestinedMatchTest : AppTestSupport() {

    private fun launch() = Robolectric.buildActivity(DestinedMatchActivity::class.java).setup().get()

    @Test
    fun acceptedPairTurnsMutualAndLeadsToPayment() {
        val me = signIn()
        val sky = backend.addUser("sky@example.com", "Passw0rd!", "하늘")
        // Starts reunion pairing on the backend as the signed-in user, so a pair with sky exists
        // before launch; pairIdOf then looks up that pair's id.
        postAsUser(baseUrl, "reunion/start", """{"token":"${PrefsManager.getAuthToken(context)}"}""")
        val pairId = ReunionRoutes.of(backend).pairIdOf(me.id, sky.id)

        val activity = launch()
        val list = activity.findViewById<LinearLayout>(R.id.pairListContainer)
        assertTrue(waitUntil { activity.contentContainer.visibility == View.VISIBLE })
        assertEquals("하늘", list.getChildAt(0).findViewById<TextView>(R.id.tvPairNickname).text.toString())

        list.getChildAt(0).performClick()
        idle()
        // Tapping the row adds the preview sheet under the tag profile_preview. requireView throws
        // if the sheet's view has not been created yet.
        val sheet = activity.supportFragmentManager.findFragmentByTag("profile_preview") as ProfilePreviewBottomSheet
        val sheetView = sheet.requireView()
        assertEquals("하늘", sheetView.findViewById<TextView>(R.id.tvNickname).text.toString())
        assertEquals(View.VISIBLE, sheetView.findViewById<View>(R.id.traitRow3).visibility)

        sheetView.findViewById<View>(R.id.btnAccept).performClick()
        assertTrue(waitUntil { activity.waitingContainer.visibility == View.VISIBLE })
        // The partner's accept happens on the backend only. Each check advances the main looper by
        // five seconds so the screen's waiting state can see it.
        ReunionRoutes.of(backend).accept(sky.id, pairId)
        assertTrue(waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            activity.mutualContainer.visibility == View.VISIBLE
        })

        activity.findViewById<View>(R.id.btnPay).performClick()
        // PaymentActivity receives the pair id as an Int extra.
        val payment = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, payment.component!!.className)
        assertEquals(pairId, payment.getIntExtra("pair_id", 0))
    }

    @Test
    fun noPairsShowsTheEmptyStateWithTheWayToBeatSend() {
        signIn()
        val activity = launch()
        assertTrue(waitUntil { activity.emptyContainer.visibility == View.VISIBLE })
        activity.findViewById<View>(R.id.btnGoBeat).performClick()
        assertEquals(BeatSendActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The empty-state button opens beat sending and finishes this screen.
        assertTrue(activity.isFinishing)
    }
}
