/*
 * Runs ReportActivity under Robolectric through a successful report, a missing reported user and a
 * rejected submit. It checks the toast, whether the screen finishes, and on success what
 * MissionChatRoutes stored in the backend. Each test signs in, then builds the screen with
 * report(), whose intent always names a chat context "room-1".
 */
package com.norrenex.app

import android.content.Intent
import com.norrenex.stub.MissionChatRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportTest : AppTestSupport() {

    /**
     * When reportedUserId is null the extra is left out entirely rather than sent as a sentinel;
     * setup() runs create, start and resume before any view is touched.
     */
    private fun report(reportedUserId: Int?) = Robolectric.buildActivity(
        ReportActivity::class.java,
        Intent(context, ReportActivity::class.java).apply {
            if (reportedUserId != null) putExtra("reported_user_id", reportedUserId)
            putExtra("context_type", "chat")
            putExtra("context_id", "room-1")
        }
    ).setup().get()

    @Test
    fun submitSendsReasonAndDetailThenFinishes() {
        signIn()
        val other = backend.addUser("other@example.com", "Passw0rd!", "별")
        val activity = report(other.id)
        activity.reasonGroup.check(R.id.rbScam)
        activity.detailInput.setText("돈을 보내 달라고 했어요")
        activity.submitButton.performClick()
        // The submit finishes asynchronously, so the test polls for isFinishing; single() then
        // also proves exactly one report was stored.
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals(context.getString(R.string.report_submitted), ShadowToast.getTextOfLatestToast())
        val stored = MissionChatRoutes.of(backend).reports.single()
        assertEquals("scam", stored.get("reason").asString)
        assertEquals("돈을 보내 달라고 했어요", stored.get("detail").asString)
        assertEquals("room-1", stored.get("context_id").asString)
    }

    @Test
    fun noReportedUserFinishesWithError() {
        signIn()
        val activity = report(null)
        // With no reported user the activity finishes during setup itself, so no waitUntil is
        // needed here.
        assertTrue(activity.isFinishing)
        assertEquals(context.getString(R.string.common_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedSubmitBringsButtonBack() {
        signIn()
        // No user with id 999 was added in this test, and the test expects the submit to fail, the
        // button to come back enabled and the screen to stay open.
        val activity = report(999)
        activity.submitButton.performClick()
        assertTrue(waitUntil { activity.submitButton.isEnabled })
        assertFalse(activity.isFinishing)
        assertEquals(context.getString(R.string.common_error), ShadowToast.getTextOfLatestToast())
    }
}
