/*
 * Runs the MBTI and Enneagram questionnaires end to end, clicking an answer radio and Next for
 * each question, then reading the finished activity's result intent. answer() skips the radio
 * click when given null, which is how the tests leave a question unanswered, and idles after Next
 * so the following question is on screen before the next click. The checks cover the type letters,
 * the tie rule, confidence values and the blocking of unanswered questions.
 */
package com.norrenex.app

import android.app.Activity
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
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
class PersonalityTestsTest : AppTestSupport() {

    private fun answer(activity: Activity, radioId: Int?) {
        // A null id leaves the question unanswered, so Next is pressed with nothing picked.
        if (radioId != null) activity.findViewById<RadioButton>(radioId).performClick()
        activity.findViewById<Button>(R.id.btnNext).performClick()
        idle()
    }

    private fun runMbti(pick: (String) -> Int): MbtiTestActivity {
        val activity = Robolectric.buildActivity(MbtiTestActivity::class.java).setup().get()
        // pick receives each question's function code, such as "Ne", and returns the radio to
        // click, so answers follow the function a question measures.
        for (q in activity.questions) answer(activity, pick(q.function))
        return activity
    }

    @Test
    fun mbtiTestReturnsTheTypeAndConfidence() {
        // Ne and Fe fully agreed, every other function fully disagreed: E, N, F, and P/J tied to J.
        val activity = runMbti { if (it == "Ne" || it == "Fe") R.id.radioStrongB else R.id.radioStrongA }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        assertEquals("ENFJ", data.getStringExtra("mbti_type"))
        assertEquals("ENFJ", data.getStringExtra("result"))
        // Confidence is compared with a 0.01 tolerance because it is a computed float.
        assertEquals(0.75f, data.getFloatExtra("mbti_confidence", 0f), 0.01f)
    }

    @Test
    fun mbtiTiesGoToTheSecondLetterWithNoConfidence() {
        // Every answer is neutral, so each letter pair ties; the ties give I, S, T and J, and the
        // confidence is 0.
        val activity = runMbti { R.id.radioNeutral }
        val data = shadowOf(activity).resultIntent
        assertEquals("ISTJ", data.getStringExtra("mbti_type"))
        assertEquals(0f, data.getFloatExtra("mbti_confidence", 1f), 0.001f)
    }

    @Test
    fun mbtiDoesNotMoveOnWithoutAnAnswer() {
        val activity = Robolectric.buildActivity(MbtiTestActivity::class.java).setup().get()
        // Next with no pick shows a toast and the progress stays on the first of 40 questions.
        answer(activity, null)
        assertEquals("답변을 선택해 주세요.", ShadowToast.getTextOfLatestToast())
        assertEquals("1 / 40", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun enneagramTestReturnsMainTypeWingAndConfidence() {
        val activity = Robolectric.buildActivity(EnneagramTestActivity::class.java).setup().get()
        for (q in activity.questions) {
            // Questions for type 4 get radio5, those for type 5 get radio4 and all others radio1,
            // so type 4 scores highest and 5 next, giving main type 4 with wing 5.
            answer(activity, when (q.mappedType) { 4 -> R.id.radio5; 5 -> R.id.radio4; else -> R.id.radio1 })
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        assertEquals(4, data.getIntExtra("enneagram_type", 0))
        assertEquals(5, data.getIntExtra("enneagram_wing", 0))
        assertEquals(4, data.getIntExtra("result", 0))
        val confidence = data.getFloatExtra("enneagram_confidence", -1f)
        // Only the range is checked: the confidence must be strictly between 0 and 1.
        assertTrue(confidence > 0f && confidence < 1f)
    }

    @Test
    fun enneagramBlocksTheResultWhileAQuestionIsUnanswered() {
        val activity = Robolectric.buildActivity(EnneagramTestActivity::class.java).setup().get()
        // Every question except E1_01 gets radio3; the one gap is enough to keep the result back.
        for (q in activity.questions) answer(activity, if (q.questionId == "E1_01") null else R.id.radio3)
        assertEquals("아직 선택하지 않은 문항이 있습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals("1 / 45", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertFalse(activity.isFinishing)
    }
}
