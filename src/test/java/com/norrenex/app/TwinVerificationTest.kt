/*
 * Drives the twin verification flow: a counselor session is started through the backend, three
 * scenarios are answered in TwinVerificationActivity, the per-step match and the final grade are
 * checked, corrections are applied, and Finish hands the scores to VerificationResultActivity.
 * Other tests build VerificationResultActivity from extras alone, open the verification without a
 * session or with an unknown one, and load TwinResultActivity both for a verified twin and for one
 * that is not ready. answer() clicks an option, optionally types a custom answer, submits, and
 * waits for the graded result card before returning.
 */
package com.norrenex.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.norrenex.stub.MissionChatRoutes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TwinVerificationTest : AppTestSupport() {

    /**
     * Reads a TextView's text as a plain String for assertions.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The wait on cardResult means each call returns only after the submitted answer was graded;
     * customText is typed only when given.
     */
    private fun answer(activity: TwinVerificationActivity, radioId: Int, customText: String? = null) {
        activity.findViewById<View>(radioId).performClick()
        customText?.let { activity.findViewById<EditText>(R.id.etCustomAnswer).setText(it) }
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.cardResult).visibility == View.VISIBLE })
    }

    /** A counselor session, as the chat started it; INTP and Enneagram 9 make the twin pick option 1 throughout. */
    private fun counselorSession(userId: Int) = JsonParser.parseString(
        postAsUser(baseUrl, "counselor/start", """{"user_id":$userId,"mbti":"INTP","enneagram":9}""")
    ).asJsonObject.getAsJsonObject("data").get("session_id").asString

    @Test
    fun verificationRunsToFinalResultAndFinishOpensVerificationResult() {
        val user = signIn()
        // The session comes from counselor/start for the signed-in user, as counselorSession
        // describes.
        val intent = Intent(context, TwinVerificationActivity::class.java).putExtra("session_id", counselorSession(user.id))
        val activity = Robolectric.buildActivity(TwinVerificationActivity::class.java, intent).setup().get()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.cardScenario).visibility == View.VISIBLE })
        assertEquals("마감 직전의 야근", text(activity, R.id.tvScenarioTitle))
        // "1 / 3" is the current step out of the scenario count.
        assertEquals("1 / 3", text(activity, R.id.tvStepInfo))
        assertEquals("계획을 다시 세우고 하나씩 처리한다", text(activity, R.id.radioOption1))
        // This scenario has three options, so the fourth radio is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.radioOption4).visibility)

        // Option 1 is the twin's pick, so this step matches.
        answer(activity, R.id.radioOption1)
        assertEquals("✅", text(activity, R.id.tvMatchIcon))
        // After Next, idle() is enough to show the following scenario; no wait on the backend is
        // needed.
        activity.findViewById<View>(R.id.btnNext).performClick()
        idle()
        assertEquals("약속에 늦은 연인", text(activity, R.id.tvScenarioTitle))

        // "None" with a custom answer never matches an option, and the user's own text is echoed
        // back.
        answer(activity, R.id.radioNone, "먼저 괜찮은지 묻는다")
        assertEquals("❌", text(activity, R.id.tvMatchIcon))
        assertEquals("나의 답변: 먼저 괜찮은지 묻는다", text(activity, R.id.tvUserAnswer))
        activity.findViewById<View>(R.id.btnNext).performClick()
        idle()
        // Option 2 differs from the twin's option 1, so only the first step matched.
        answer(activity, R.id.radioOption2)
        activity.findViewById<View>(R.id.btnNext).performClick()
        idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cardFinalResult).visibility)
        // One exact match out of three yields grade D here.
        assertEquals("D", text(activity, R.id.tvGrade))
        assertEquals("1 / 3 일치", text(activity, R.id.tvExactMatches))
        val apply = activity.findViewById<View>(R.id.btnApplyCorrections)
        assertEquals(View.VISIBLE, apply.visibility)
        apply.performClick()
        // The apply button hides once the backend answers; the toast's 2 is the same count the
        // result intent later carries as corrections_count.
        assertTrue(waitUntil { apply.visibility == View.GONE })
        assertEquals("2개 레이어를 보정했어요", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.btnFinish).performClick()
        assertTrue(waitUntil { activity.isFinishing })
        // Finish sets RESULT_OK and stores twin_ready in destiny_auth_encrypted before opening the
        // result screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(context.getSharedPreferences("destiny_auth_encrypted", 0).getBoolean("twin_ready", false))
        val resultIntent = shadowOf(activity).nextStartedActivity
        assertEquals(VerificationResultActivity::class.java.name, resultIntent.component!!.className)
        assertEquals("fail", resultIntent.getStringExtra("verdict"))
        assertEquals(2, resultIntent.getIntExtra("corrections_count", 0))
        // One score per scenario layer: the matched step got 100, each mismatched step 40.
        assertArrayEquals(floatArrayOf(100f, 40f, 40f), resultIntent.getFloatArrayExtra("layer_scores"), 0f)

        // The verification result screen shows what it was handed.
        val result = Robolectric.buildActivity(VerificationResultActivity::class.java, resultIntent).setup().get()
        // 33% is 1 of 3 exact matches, not the mean of the layer scores, which would be 60.
        assertEquals("33%", text(result, R.id.tvOverallScore))
        assertEquals("미달", text(result, R.id.tvVerdict))
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.cardCorrections).visibility)
        val layers = result.findViewById<LinearLayout>(R.id.layerContainer)
        assertEquals(3, layers.childCount)
        assertEquals("스트레스 대처", (layers.getChildAt(0).findViewById<TextView>(R.id.tvLayerName)).text.toString())
    }

    @Test
    fun verificationWithoutSessionClosesAtOnce() {
        // With no session extra the activity shows its toast and finishes during setup.
        val activity = Robolectric.buildActivity(TwinVerificationActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals("세션 정보가 없습니다.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun verificationOfAnUnknownSessionShowsTheErrorAndCloses() {
        signIn()
        // An id the backend doesn't know makes it answer with its not-found message, which is
        // shown before the screen closes.
        val intent = Intent(context, TwinVerificationActivity::class.java).putExtra("session_id", "cs-unknown")
        val activity = Robolectric.buildActivity(TwinVerificationActivity::class.java, intent).setup().get()
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals("요청한 정보를 찾을 수 없습니다", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun verificationResultSkipsLowConfidenceLayersAndKeepsCorrectionsHidden() {
        val intent = Intent(context, VerificationResultActivity::class.java)
            .putExtra("overall_similarity", 82.5f)
            .putExtra("verdict", "pass")
            .putExtra("layer_names", arrayOf("L01_extraversion", "L09_core_fear"))
            .putExtra("layer_scores", floatArrayOf(90f, 30f))
            .putExtra("layer_types", arrayOf("numeric", "skipped_low_confidence"))
        val result = Robolectric.buildActivity(VerificationResultActivity::class.java, intent).setup().get()
        // 82.5 shows as 82%: the fraction is dropped, not rounded up.
        assertEquals("82%", text(result, R.id.tvOverallScore))
        assertEquals("통과", text(result, R.id.tvVerdict))
        // No corrections_count extra is given here, and the corrections card stays hidden.
        assertEquals(View.GONE, result.findViewById<View>(R.id.cardCorrections).visibility)
        // Two layers are passed in but only one row appears; the layer typed
        // skipped_low_confidence is not shown.
        assertEquals(1, result.findViewById<LinearLayout>(R.id.layerContainer).childCount)
    }

    @Test
    fun twinResultShowsTheScore() {
        val user = signIn()
        // twinReady is set on the backend's user object directly instead of through the
        // auth/twin-ready route.
        user.twinReady = true
        // What the user told in a mission is what the twin learned from.
        val answer = "주말에는 산에 오르고 저녁엔 책을 읽어요"
        // Mission 1 is marked in_progress before the message is posted to it.
        MissionChatRoutes.of(backend).setStatus(user.id, 1, "in_progress")
        postAsUser(baseUrl, "missions/message", """{"user_id":${user.id},"mission_id":1,"message":"$answer"}""")
        val intent = Intent(context, TwinResultActivity::class.java).putExtra("user_id", user.id)
        val activity = Robolectric.buildActivity(TwinResultActivity::class.java, intent).setup().get()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.scrollContent).visibility == View.VISIBLE })
        // The answer is 22 characters, so the expected score is 40 + 22 / 2 = 51점, using integer
        // division.
        assertEquals("${40 + answer.length / 2}점", text(activity, R.id.tvScore))
    }

    @Test
    fun twinResultForAnUnverifiedTwinShowsTheError() {
        val user = signIn()
        val intent = Intent(context, TwinResultActivity::class.java).putExtra("user_id", user.id)
        val activity = Robolectric.buildActivity(TwinResultActivity::class.java, intent).setup().get()
        // twinReady was never set for this user, and the screen shows its error text instead of
        // the content.
        assertTrue(waitUntil { activity.findViewById<View>(R.id.tvError).visibility == View.VISIBLE })
        assertEquals("결과를 불러올 수 없습니다", text(activity, R.id.tvError))
    }
}
