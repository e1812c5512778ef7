/*
 * Tests the profile setup hub, which gathers test results and saves a profile, and the saju
 * birth-input screen it opens. The hub test clicks each test button, checks the started activity
 * and feeds a result back with receiveResult, as a finished child screen would; the survey is
 * skipped. Submit only becomes enabled after that, and saving returns the new user's data.
 * sajuInput fills the spinners by position and submits, returning the activity so callers can read
 * its result or see that it stayed open.
 */
package com.norrenex.app

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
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
class ProfileSetupTest : AppTestSupport() {

    private fun sajuInput(month: Int, day: Int, hourPosition: Int, lunar: Boolean): SajuInputActivity {
        val saju = Robolectric.buildActivity(SajuInputActivity::class.java).setup().get()
        // Year position 55 is read back as birth_year 1995 in sajuInputReturnsTheBirthData.
        saju.findViewById<Spinner>(R.id.spinnerYear).setSelection(55)
        // Spinner positions start at 0, so month and day are shifted down by one: March 7 is
        // positions 2 and 6.
        saju.findViewById<Spinner>(R.id.spinnerMonth).setSelection(month - 1)
        saju.findViewById<Spinner>(R.id.spinnerDay).setSelection(day - 1)
        // Hour position 8 comes back as birth_hour 14 and is shown as 14시 on the hub.
        saju.findViewById<Spinner>(R.id.spinnerHour).setSelection(hourPosition)
        // Solar is used unless the lunar radio is clicked here.
        if (lunar) saju.findViewById<RadioButton>(R.id.radioLunar).performClick()
        saju.findViewById<Button>(R.id.btnSubmit).performClick()
        idle()
        return saju
    }

    @Test
    fun profileSetupCollectsTheResultsAndSavesTheProfile() {
        val activity = Robolectric.buildActivity(ProfileSetupActivity::class.java).setup().get()
        val submit = activity.findViewById<Button>(R.id.btnSubmitProfile)
        // Submit stays disabled until the results have been gathered.
        assertFalse(submit.isEnabled)

        activity.findViewById<Button>(R.id.btnMbtiTest).performClick()
        val mbtiIntent = shadowOf(activity).nextStartedActivity
        assertEquals(MbtiTestActivity::class.java.name, mbtiIntent.component?.className)
        // receiveResult hands this intent to the hub as MbtiTestActivity's result; confidence 0.73
        // is shown as 73%.
        shadowOf(activity).receiveResult(mbtiIntent, Activity.RESULT_OK,
            Intent().putExtra("mbti_type", "INTJ").putExtra("mbti_confidence", 0.73f))
        activity.findViewById<Button>(R.id.btnEnneagramTest).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("enneagram_type", 4).putExtra("enneagram_wing", 5))
        activity.findViewById<Button>(R.id.btnSajuInput).performClick()
        val sajuIntent = shadowOf(activity).nextStartedActivity
        assertEquals(SajuInputActivity::class.java.name, sajuIntent.component?.className)
        val saju = sajuInput(3, 7, 8, false)
        // The real SajuInputActivity's result code and intent are forwarded, so the hub parses
        // exactly what that screen produced.
        shadowOf(activity).receiveResult(sajuIntent, shadowOf(saju).resultCode, shadowOf(saju).resultIntent)
        activity.findViewById<Button>(R.id.btnSurvey).performClick()
        // Idling lets the skipped survey's result text be shown before the assertions.
        idle()

        assertEquals("INTJ (확신도: 73%)", activity.findViewById<TextView>(R.id.tvMbtiResult).text.toString())
        assertEquals("4w5 (예술가)", activity.findViewById<TextView>(R.id.tvEnneagramResult).text.toString())
        assertEquals("양력 1995.3.7 14시", activity.findViewById<TextView>(R.id.tvSajuResult).text.toString())
        assertEquals("건너뜀", activity.findViewById<TextView>(R.id.tvSurveyResult).text.toString())
        assertTrue(submit.isEnabled)

        activity.findViewById<EditText>(R.id.etNickname).setText("하늘별")
        submit.performClick()
        assertTrue(waitUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        // The saved profile comes back with a positive user_id along with the nickname and MBTI
        // type.
        assertTrue(data.getIntExtra("user_id", 0) > 0)
        assertEquals("하늘별", data.getStringExtra("nickname"))
        assertEquals("INTJ", data.getStringExtra("mbti"))
    }

    @Test
    fun sajuInputReturnsTheBirthData() {
        val saju = sajuInput(3, 7, 8, true)
        assertTrue(saju.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(saju).resultCode)
        val data = shadowOf(saju).resultIntent
        assertEquals(1995, data.getIntExtra("birth_year", 0))
        assertEquals(3, data.getIntExtra("birth_month", 0))
        assertEquals(7, data.getIntExtra("birth_day", 0))
        assertEquals(14, data.getIntExtra("birth_hour", -1))
        assertTrue(data.getBooleanExtra("is_lunar", false))
    }

    @Test
    fun sajuInputRefusesAnImpossibleDate() {
        // February 31 in solar is refused with a toast and the screen stays open.
        val saju = sajuInput(2, 31, 0, false)
        assertEquals("유효하지 않은 날짜입니다", ShadowToast.getTextOfLatestToast())
        assertFalse(saju.isFinishing)
        // A lunar month can have a 30th day, even the second one.
        assertTrue(sajuInput(2, 30, 0, true).isFinishing)
    }
}
