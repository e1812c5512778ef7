/*
 * Exercises SettingsActivity against the backend: dark mode saved in destiny_prefs and re-applied
 * by the application's onCreate, referral codes generated, shared and reloaded, account deletion
 * behind a confirm dialog, validation of the typed id, and the privacy policy link. launchSettings
 * builds a fresh, resumed activity each time. click idles the main looper after the tap so
 * immediate results such as toasts or started intents can be asserted at once, while answers from
 * the backend still need waitUntil. Night mode is process-wide, so @After resets it after every
 * test.
 */
package com.norrenex.app

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.ui.ErrorMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestSupport() {

    /** Opens settings as the main screen's settings button does. */
    private fun launchSettings(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * performClick only posts some work; idle() runs what is queued on the main looper before the
     * caller's next assertion.
     */
    private fun SettingsActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @After
    fun resetNightMode() {
        // The night mode is process-wide; later tests start from the system default again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun darkModeIsSavedAppliedAndRestoredAtAppStart() {
        val settings = launchSettings()
        settings.click(R.id.btnDarkDark)
        assertEquals("dark", context.getSharedPreferences("destiny_prefs", 0).getString("dark_mode", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The mode is set back to follow-system and the application's onCreate is called directly,
        // as at a process start; MODE_NIGHT_YES can only return from the saved "dark" preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        (context as NorreNexApp).onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun referralCodeIsGeneratedShownAndShared() {
        signIn()
        val settings = launchSettings()
        val code = settings.findViewById<TextView>(R.id.tvReferralCode)
        // Filled stats show the first referral load has finished, so the empty code really means
        // no code was generated yet.
        assertTrue(waitUntil { settings.findViewById<TextView>(R.id.tvReferralStats).text.isNotEmpty() })
        assertEquals("", code.text.toString())
        // Nothing to share before a code exists.
        settings.click(R.id.btnShareReferral)
        assertEquals(settings.getString(R.string.referral_no_code), ShadowToast.getTextOfLatestToast())

        settings.click(R.id.btnGenerateReferral)
        assertTrue(waitUntil { code.text.isNotEmpty() })
        assertEquals(View.VISIBLE, settings.findViewById<Button>(R.id.btnShareReferral).visibility)
        settings.click(R.id.btnShareReferral)
        // nextStartedActivity takes the started intent off the queue; the share is wrapped in a
        // chooser whose EXTRA_INTENT holds the text intent.
        val chooser = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("초대 코드: ${code.text}"))

        // The code loads back on the next visit.
        val again = launchSettings()
        // A new SettingsActivity loads the code from the backend, not from the first screen's
        // view.
        assertTrue(waitUntil { again.findViewById<TextView>(R.id.tvReferralCode).text == code.text.toString() })
        // Nobody redeemed the code, and AuthRoutes counts redemptions of the owner's code, so the
        // count is 0.
        assertEquals("초대한 친구: 0명", again.findViewById<TextView>(R.id.tvReferralStats).text.toString())
    }

    @Test
    fun deleteAccountConfirmsAndReportsTheServerAnswer() {
        // No signIn here: the delete is sent with the id typed into the field, and the
        // users/delete route looks up only user_id.
        val user = backend.addUser("gone@example.com", "Passw0rd!", "탈퇴")
        val settings = launchSettings()
        val idField = settings.findViewById<EditText>(R.id.etDeleteUserId)
        idField.setText(user.id.toString())
        settings.click(R.id.btnDeleteAccount)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("삭제 완료") == true })
        // "1 accounts" comes from the route's accounts field, which it always sets to 1.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1 accounts"))
        // On success the id field is cleared and the backend drops the account's email from
        // usersByEmail.
        assertEquals("", idField.text.toString())
        assertFalse(backend.usersByEmail.containsKey("gone@example.com"))
        assertFalse(settings.isFinishing)

        // The same id again: the server's error comes back in the failure text.
        idField.setText(user.id.toString())
        settings.click(R.id.btnDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The id is now in the route's deleted set, so it answers USER_NOT_FOUND; the expected
        // text runs that code through ErrorMapper and delete_failed.
        val failed = settings.getString(R.string.delete_failed, ErrorMapper.getErrorMessage("USER_NOT_FOUND"))
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == failed })
    }

    @Test
    fun deleteAccountRejectsAMissingOrWrongId() {
        val settings = launchSettings()
        settings.click(R.id.btnDeleteAccount)
        assertEquals(settings.getString(R.string.error_user_id_required), ShadowToast.getTextOfLatestToast())
        // A non-empty id gets a different message than the empty field checked just above.
        settings.findViewById<EditText>(R.id.etDeleteUserId).setText("99999999999")
        settings.click(R.id.btnDeleteAccount)
        assertEquals(settings.getString(R.string.error_invalid_user_id), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun policyPagesOpenUnderTheBaseUrlWithTheHttpsWarning() {
        val settings = launchSettings()
        settings.click(R.id.btnPrivacyPolicy)
        val view = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The link is baseUrl plus "privacy", and the https_warning toast is shown as the page
        // opens.
        assertEquals(baseUrl + "privacy", view.dataString)
        assertEquals(settings.getString(R.string.https_warning), ShadowToast.getTextOfLatestToast())
    }
}
