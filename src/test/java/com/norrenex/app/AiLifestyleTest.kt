package com.norrenex.app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AiLifestyleTest : AppTestSupport() {

    private fun launch() = Robolectric.buildActivity(AiLifestyleActivity::class.java).setup().get()

    @Test
    fun suggestionsShowAndSaveSendsTheChosenAnswers() {
        signIn()
        // The user's saved conditions, as the condition filter sends them.
        val body = "{\"token\":\"${PrefsManager.getAuthToken(context)}\",\"career_type\":\"office\",\"love_speed\":\"moderate\"," +
            "\"exercise_freq\":\"1_2_week\",\"exercise_types\":\"[\\\"running\\\",\\\"yoga\\\"]\"}"
        assertTrue(postAsUser(baseUrl, "profile/conditions", body).contains("\"ok\":true"))
        val activity = launch()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutLoading).visibility)
        val texts = screenTexts(activity)
        assertTrue(texts.contains("AI 분석 신뢰도 50%"))
        assertTrue(texts.containsAll(listOf("운동 빈도", "주 1~2회", "운동 종류", "러닝, 요가", "직업 유형", "사무직")))
        assertEquals("[\"running\",\"yoga\"]", activity.selectedAnswers["exercise_types"])
        assertEquals("보통", activity.answerLabels["love_speed"])

        activity.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals("라이프스타일이 저장되었어요", ShadowToast.getTextOfLatestToast())

        // The saved answers come back as the next suggestions, now fully confident.
        val again = launch()
        assertTrue(waitUntil { again.findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE })
        assertTrue(screenTexts(again).containsAll(listOf("AI 분석 신뢰도 100%", "러닝, 요가")))
    }

    @Test
    fun emptySuggestionsKeepTheDefaults() {
        signIn()
        val activity = launch()
        assertTrue(waitUntil { activity.findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE })
        assertEquals("분석된 제안이 아직 없어요", activity.findViewById<TextView>(R.id.tvOverallConfidence).text.toString())
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.suggestionContainer).childCount)
        assertTrue(activity.selectedAnswers.isEmpty())
    }

    @Test
    fun withoutTokenTheLayoutDefaultsStay() {
        val activity = launch()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutLoading).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutContent).visibility)
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.suggestionContainer).childCount)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun loadFailureSaysSoAndCloses() {
        signIn()
        backend.stop()
        val activity = launch()
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals("분석할 데이터가 아직 부족해요", ShadowToast.getTextOfLatestToast())
    }
}
