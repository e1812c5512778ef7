/*
 * Tests the personality summary screen for a counselor session: showing the layers, editing one
 * value through a dialog, confirming, sharing and going back to the chat. Before each test, the
 * signed-in user is registered, a counselor session is started on the backend, and its id is
 * written to the counselor_session prefs. open() passes the same id as an extra and waits until
 * the extraversion label appears, which marks the summary as loaded. The confirm test then checks
 * that those prefs were cleared.
 */
package com.norrenex.app

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonalitySummaryTest : AppTestSupport() {
    private lateinit var sessionId: String

    /** One call to the stand-in, as another screen of the app made it before this one opens. */
    private fun post(path: String, body: String): JsonObject =
        JsonParser.parseString(postAsUser(baseUrl, path, body)).asJsonObject

    @Before
    fun registeredUserWithACounselorSession() {
        val account = signIn()
        // The token is read from the app's auth prefs so the register body carries the signed-in
        // account's token; it is null if nothing was stored.
        val token = context.getSharedPreferences("destiny_auth_encrypted", 0).getString("auth_token", null)
        post("register", """{"user":{"nickname":"하늘별","gender":"F","region":"서울"},"mbti":{"type":"ENFP"},"auth_token":"$token"}""")
        // The session id comes from data.session_id in the reply; if that field is missing, this
        // line throws and every test fails during setup.
        sessionId = post("counselor/start", """{"user_id":${account.id}}""").getAsJsonObject("data").get("session_id").asString
        // commit() writes synchronously, so the id is stored before any activity is built.
        context.getSharedPreferences("counselor_session", 0).edit().putString("session_id", sessionId).commit()
    }

    private fun open(): PersonalitySummaryActivity {
        val intent = Intent(context, PersonalitySummaryActivity::class.java).putExtra("session_id", sessionId)
        val activity = Robolectric.buildActivity(PersonalitySummaryActivity::class.java, intent).setup().get()
        assertTrue(waitUntil { screenTexts(activity).contains("외향성") })
        return activity
    }

    @Test
    fun summaryShowsTheLayersAndRecordsAnEdit() {
        val activity = open()
        val texts = screenTexts(activity)
        assertTrue(texts.contains("70%"))
        assertTrue(texts.contains("대화로 푼다"))

        // Child 1 of the container is the extraversion row, as the next line checks; within a row,
        // child 0 is the label and child 2 the edit button.
        val row = activity.summaryContainer.getChildAt(1) as android.view.ViewGroup
        assertEquals("외향성", (row.getChildAt(0) as TextView).text.toString())
        (row.getChildAt(2) as Button).performClick()
        idle()
        // Choosing the dialog's first item sets L01_extraversion to 0.8; the hint then counts one
        // edited item and the row shows the new label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()

        assertEquals(0.8, activity.editedValues["L01_extraversion"])
        assertEquals("1개 항목 수정됨", activity.findViewById<TextView>(R.id.tvEditHint).text.toString())
        assertTrue(screenTexts(activity).contains("외향적"))
    }

    @Test
    fun confirmEndsTheSession() {
        val activity = open()
        activity.findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals("성격 분석이 확정되었어요", ShadowToast.getTextOfLatestToast())
        // Confirming empties counselor_session, so no session id remains stored after the screen
        // closes.
        assertTrue(context.getSharedPreferences("counselor_session", 0).all.isEmpty())
    }

    @Test
    fun shareOpensTheShareSheetAndResumeGoesBackToTheChat() {
        val activity = open()
        activity.findViewById<Button>(R.id.btnShareCard).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; its image/png type shows that
        // an image card is shared.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)

        activity.findViewById<Button>(R.id.btnResumeChat).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(CounselorChatActivity::class.java.name, chat.component?.className)
        // Resuming passes the same session id under resume_session_id, not session_id.
        assertEquals(sessionId, chat.getStringExtra("resume_session_id"))
    }
}
