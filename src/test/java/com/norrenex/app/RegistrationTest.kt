/*
 * Tests the four-step registration screen, whose pages live in a ViewPager2: the nickname rules,
 * the saju step filled by the backend, the preferred-gender summary, the age range check, the
 * final register and reopening after registration. Steps advance through one shared Next button
 * and currentItem gives the zero-based step. Registration prefs hold in-progress values such as
 * step1_nickname and completed_step; tests seed them to open directly on the last step, and a
 * successful register removes them. A page's views exist only once it is built, so tests wait for
 * one of its views before touching it.
 */
package com.norrenex.app

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.PrefsManager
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
class RegistrationTest : AppTestSupport() {

    private fun pager(activity: UnifiedRegistrationActivity) = activity.findViewById<ViewPager2>(R.id.viewPager)

    private fun next(activity: UnifiedRegistrationActivity) {
        activity.findViewById<Button>(R.id.btnNext).performClick()
        idle()
    }

    private fun fillStep1(activity: UnifiedRegistrationActivity, nickname: String) {
        // The nullable type matters: findViewById returns null until the step page is built, and
        // the wait prevents a crash on the next line.
        assertTrue(waitUntil { activity.findViewById<TextView?>(R.id.etNickname) != null })
        activity.findViewById<TextView>(R.id.etNickname).text = nickname
        // Idling lets the text change reach the step's listeners before Next is pressed.
        idle()
    }

    @Test
    fun newUserRegistersThroughTheFourStepsAndOpensTheMissionList() {
        val account = signIn()
        val activity = Robolectric.buildActivity(UnifiedRegistrationActivity::class.java).setup().get()
        fillStep1(activity, "하늘별")
        next(activity)
        assertEquals(1, pager(activity).currentItem)
        next(activity)
        // The move to step 3 finishes asynchronously, so both the page index and the saju card's
        // status view are awaited.
        assertTrue(waitUntil { pager(activity).currentItem == 2 && activity.findViewById<TextView?>(R.id.tvSajuStatus) != null })
        // The saju card shows what twin/calculate_saju answered once a date is picked.
        val year = activity.findViewById<AutoCompleteTextView>(R.id.actvYear)
        // The dropdown's item-click listener is called directly with position and id 55, as
        // picking that year would, which triggers the saju request.
        year.onItemClickListener.onItemClick(null, year, 55, 55L)
        assertTrue(waitUntil { activity.findViewById<TextView>(R.id.tvIljuTitle).text.endsWith("일주") })
        // The lunar toggle asks again for the same date: its solar day has another day pillar.
        val solarIlju = activity.findViewById<TextView>(R.id.tvIljuTitle).text.toString()
        activity.findViewById<Button>(R.id.btnLunar).performClick()
        // The wait passes only when a new title arrives that differs from the solar one, proving
        // the lunar toggle sent a fresh request.
        assertTrue(waitUntil { activity.findViewById<TextView>(R.id.tvIljuTitle).text.toString().let { it.endsWith("일주") && it != solarIlju } })
        // A lunar month can have a 30th day, even the second one: the step accepts it.
        activity.findViewById<AutoCompleteTextView>(R.id.actvMonth).setText("2월", false)
        activity.findViewById<AutoCompleteTextView>(R.id.actvDay).setText("30일", false)
        next(activity)
        assertEquals(3, pager(activity).currentItem)
        next(activity)

        // Register runs asynchronously, so the test waits until an activity has been started
        // before taking it.
        assertTrue(waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MissionListActivity::class.java.name, started.component?.className)
        val userId = started.getIntExtra("user_id", 0)
        // The signed-in account's register keeps its own id: one member per account.
        assertEquals(account.id, userId)
        // The same id is stored as current_user_id, the profile is complete both locally and on
        // the backend account, and the draft nickname is removed.
        assertEquals(userId, PrefsManager.getAppPrefs(context).getInt("current_user_id", 0))
        assertTrue(PrefsManager.isProfileComplete(context))
        assertTrue(account.profileComplete)
        assertFalse(PrefsManager.getRegistrationPrefs(context).contains("step1_nickname"))
    }

    @Test
    fun registeredUserSeesTheFormFilledFromTheServer() {
        signIn()
        val first = Robolectric.buildActivity(UnifiedRegistrationActivity::class.java).setup().get()
        fillStep1(first, "하늘별")
        // Four Next presses: three moves from step 1 to step 4 and then the final submit.
        repeat(4) { next(first) }
        assertTrue(waitUntil { first.isFinishing })

        val again = Robolectric.buildActivity(UnifiedRegistrationActivity::class.java).setup().get()
        // Reopening for a registered user jumps to the last step (index 3) and fills the summary
        // with the nickname the server returned.
        assertTrue(waitUntil { pager(again).currentItem == 3 && again.findViewById<TextView?>(R.id.tvSummary) != null })
        assertTrue(again.findViewById<TextView>(R.id.tvSummary).text.contains("닉네임: 하늘별"))
        assertEquals(3, PrefsManager.getRegistrationPrefs(context).getInt("completed_step", 0))
    }

    @Test
    fun stepOneRefusesAShortNickname() {
        val activity = Robolectric.buildActivity(UnifiedRegistrationActivity::class.java).setup().get()
        // An empty nickname and a one-character nickname each get their own toast, and the pager
        // stays on step 1.
        fillStep1(activity, "")
        next(activity)
        assertEquals("닉네임을 입력해주세요", ShadowToast.getTextOfLatestToast())
        fillStep1(activity, "별")
        next(activity)
        assertEquals("닉네임은 2자 이상이어야 합니다", ShadowToast.getTextOfLatestToast())
        assertEquals(0, pager(activity).currentItem)
    }

    @Test
    fun stepFourSummaryFollowsThePreferredGenderPick() {
        PrefsManager.getRegistrationPrefs(context).edit()
            .putString("step1_nickname", "하늘별").putInt("completed_step", 3).commit()
        val activity = Robolectric.buildActivity(UnifiedRegistrationActivity::class.java).setup().get()
        assertTrue(waitUntil { pager(activity).currentItem == 3 && activity.findViewById<TextView?>(R.id.tvSummary) != null })
        val pick = activity.findViewById<AutoCompleteTextView>(R.id.actvGenderPref)
        listOf("남성 선호", "상관없음").forEachIndexed { i, label ->
            pick.setText(label, false)
            // The listener receives position 0 for the first label and 2 for the second; the
            // summary follows the last pick.
            pick.onItemClickListener.onItemClick(null, pick, i * 2, i * 2L)
        }
        assertTrue(activity.findViewById<TextView>(R.id.tvSummary).text.contains("선호 성별: 상관없음"))
    }

    @Test
    fun stepFourRefusesAMinimumAgeAboveTheMaximum() {
        PrefsManager.getRegistrationPrefs(context).edit()
            .putString("step1_nickname", "하늘별").putInt("completed_step", 3)
            .putInt("step4_age_min", 40).putInt("step4_age_max", 30).commit()
        val activity = Robolectric.buildActivity(UnifiedRegistrationActivity::class.java).setup().get()
        assertTrue(waitUntil { pager(activity).currentItem == 3 && activity.findViewById<TextView?>(R.id.tvSummary) != null })
        next(activity)
        assertEquals("선호 나이 범위가 올바르지 않습니다 (최소 ≤ 최대)", ShadowToast.getTextOfLatestToast())
        // No activity was started, so the invalid range stopped registration on this step.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }
}
