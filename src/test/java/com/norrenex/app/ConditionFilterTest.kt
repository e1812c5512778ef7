/*
 * Checks the partner-condition form. Values entered through its radio group, dropdowns and sliders
 * are saved and then reloaded, and dependent fields show or hide with the choices. The priority
 * dropdowns exclude labels picked in earlier slots, and saving requires a signed-in user. pick
 * mimics a dropdown tap, because setting the text alone does not fire the selection listener the
 * form reacts to.
 */
package com.norrenex.app

import android.view.View
import android.widget.AutoCompleteTextView
import app.ui.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConditionFilterTest : AppTestSupport() {

    private fun launch() = Robolectric.buildActivity(ConditionFilterActivity::class.java).setup().get()

    /** Picks a dropdown item the way a tap does: the label, then the item-click listener. */
    private fun pick(view: AutoCompleteTextView, label: String, position: Int) {
        // false suppresses filtering, so no dropdown popup opens. The position passed to the
        // listener must match the label's index in the adapter.
        view.setText(label, false)
        view.onItemClickListener?.onItemClick(null, null, position, position.toLong())
        idle()
    }

    @Test
    fun savedConditionsLoadBackIntoTheForm() {
        signIn()
        val form = launch()
        form.rgReligion.check(R.id.rbReligionSame)
        pick(form.actvReligionType, "불교", 2)
        pick(form.actvSmokingDetail, "가끔 (소셜 흡연)", 4)
        form.sliderQuitWillingness.value = 70f
        pick(form.actvPriority1, "유머", 2)
        // A range slider holds two values, which come back formatted as the age-range text checked
        // after reload.
        form.sliderAge.values = listOf(25f, 33f)
        form.btnSave.performClick()
        idle()
        assertTrue(waitUntil { form.isFinishing })
        assertEquals("조건이 저장되었어요", ShadowToast.getTextOfLatestToast())
        // Saving also sets the conditions_saved flag in the encrypted prefs.
        assertTrue(PrefsManager.getEncryptedPrefs(context).getBoolean("conditions_saved", false))

        // A fresh activity reads the saved conditions back. The radio check is awaited because it
        // is applied only after loading.
        val again = launch()
        assertTrue(waitUntil { again.rgReligion.checkedRadioButtonId == R.id.rbReligionSame })
        assertEquals("불교", again.actvReligionType.text.toString())
        assertEquals(View.VISIBLE, again.religionTypeLayout.visibility)
        // The 70 set on the slider reloads as 70% and makes the quit-willingness block visible.
        assertEquals(View.VISIBLE, again.quitWillingnessLayout.visibility)
        assertEquals("70%", again.quitPercentView.text.toString())
        assertEquals("유머", again.actvPriority1.text.toString())
        assertEquals("25세 ~ 33세", again.tvAgeRange.text.toString())
    }

    @Test
    fun religionTypeShowsOnlyForSameReligion() {
        val form = launch()
        assertEquals(View.GONE, form.religionTypeLayout.visibility)
        form.rgReligion.check(R.id.rbReligionSame)
        assertEquals(View.VISIBLE, form.religionTypeLayout.visibility)
        form.rgReligion.check(R.id.rbReligionNone)
        assertEquals(View.GONE, form.religionTypeLayout.visibility)
    }

    @Test
    fun prioritySlotsDropLabelsAlreadyPicked() {
        val form = launch()
        pick(form.actvPriority1, "유머", 2)
        pick(form.actvPriority2, "성격", 0)
        // Reads each slot's adapter items by position so their labels can be compared.
        val slot2 = (0 until form.actvPriority2.adapter.count).map { form.actvPriority2.adapter.getItem(it) }
        val slot3 = (0 until form.actvPriority3.adapter.count).map { form.actvPriority3.adapter.getItem(it) }
        // Slot 2 drops only the slot-1 pick and slot 3 drops both picks, so counts of 7 and 6
        // imply eight labels in the full list.
        assertEquals(7, slot2.size)
        assertFalse("유머" in slot2)
        assertEquals(6, slot3.size)
        assertFalse("유머" in slot3 || "성격" in slot3)
    }

    @Test
    fun saveWithoutLoginSaysSoAndKeepsTheButton() {
        val form = launch()
        // Saving without signIn shows a toast, leaves the button enabled and keeps the screen
        // open.
        form.btnSave.performClick()
        idle()
        assertEquals("로그인이 필요합니다", ShadowToast.getTextOfLatestToast())
        assertTrue(form.btnSave.isEnabled)
        assertFalse(form.isFinishing)
    }
}

