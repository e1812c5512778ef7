/*
 * Exercises the entry flow: onboarding on first launch, email login, registration with client-side
 * password rules, and automatic sign-in from a stored token. Results are read from two preference
 * files. The auth file holds the token, nickname, user id and profile flag. The app file holds the
 * onboarding flag and the current user id. opened peeks at the next started activity without
 * consuming it, so a test can check the target and still build that intent into the next screen.
 */
package com.norrenex.app

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.ErrorMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestSupport() {

    private val authPrefs get() = context.getSharedPreferences("destiny_auth_encrypted", 0)
    private val appPrefs get() = context.getSharedPreferences("destiny_prefs", 0)

    private fun launchLogin() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun LoginActivity.click(id: Int) {
        findViewById<Button>(id).performClick()
        idle()
    }

    private fun LoginActivity.opened() = shadowOf(this).peekNextStartedActivity()?.component?.className

    @Test
    fun firstLaunchShowsOnboardingAndFinishingItReturnsToLogin() {
        // With onboarding_done set to false, login hands off to onboarding and finishes at once.
        appPrefs.edit().putBoolean("onboarding_done", false).commit()
        val login = launchLogin()
        assertEquals(OnboardingActivity::class.java.name, login.opened())
        assertTrue(login.isFinishing)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.vpOnboarding)
        // Next moves the pager from page 0 to page 1. Skip then marks onboarding done and returns
        // to login.
        onboarding.findViewById<Button>(R.id.btnOnboardingNext).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        onboarding.findViewById<Button>(R.id.btnOnboardingSkip).performClick()
        idle()
        assertTrue(appPrefs.getBoolean("onboarding_done", false))
        assertEquals(LoginActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component?.className)
        assertTrue(onboarding.isFinishing)
        // The next launch goes straight to the login form.
        assertEquals(View.VISIBLE, launchLogin().findViewById<View>(R.id.llLogin).visibility)
    }

    @Test
    fun loginStoresTheSessionAndOpensMain() {
        val user = backend.addUser("kim@example.com", "Passw0rd!", "김비트")
        val login = launchLogin()
        // The spaces around the email are expected to be trimmed, since the account is still
        // found.
        login.type(R.id.etLoginEmail, " kim@example.com ")
        login.type(R.id.etLoginPassword, "Passw0rd!")
        login.click(R.id.btnLogin)

        assertTrue(waitUntil { login.opened() == MainActivity::class.java.name })
        assertTrue(login.isFinishing)
        // The stored token must map back to this same user on the backend.
        assertEquals(user, backend.userFor(authPrefs.getString("auth_token", null)))
        assertEquals("김비트", authPrefs.getString("auth_nickname", null))
        assertEquals(user.id, authPrefs.getInt("auth_user_id", 0))
        // The default of true means a false read proves the flag was written as false.
        assertEquals(false, authPrefs.getBoolean("profile_complete", true))
        // The default of -1 likewise shows that current_user_id was written as 0.
        assertEquals(0, appPrefs.getInt("current_user_id", -1))
        // The login intent launches Main, whose welcome text must carry the nickname.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertTrue(main.findViewById<TextView>(R.id.tvWelcome).text.contains("김비트"))
    }

    @Test
    fun wrongPasswordShowsTheServerErrorAndStoresNothing() {
        backend.addUser("kim@example.com", "Passw0rd!", "김비트")
        val login = launchLogin()
        login.type(R.id.etLoginEmail, "kim@example.com")
        login.type(R.id.etLoginPassword, "wrong")
        login.click(R.id.btnLogin)

        val error = login.findViewById<TextView>(R.id.tvError)
        assertTrue(waitUntil { error.visibility == View.VISIBLE })
        // The error shown is the mapped text for the server's INVALID_PASSWORD code. No token is
        // stored and no next screen is opened.
        assertEquals(ErrorMapper.getErrorMessage("INVALID_PASSWORD"), error.text.toString())
        assertNull(authPrefs.getString("auth_token", null))
        assertNull(login.opened())
    }

    @Test
    fun unknownEmailOpensTheRegisterForm() {
        val login = launchLogin()
        login.type(R.id.etLoginEmail, "new@example.com")
        login.type(R.id.etLoginPassword, "Passw0rd!")
        login.click(R.id.btnLogin)

        // An unknown email switches the form to registration instead of showing an error.
        assertTrue(waitUntil { login.findViewById<View>(R.id.llRegister).visibility == View.VISIBLE })
        assertEquals(View.GONE, login.findViewById<View>(R.id.llLogin).visibility)
    }

    @Test
    fun registerCreatesTheAccountAndSignsIn() {
        val login = launchLogin()
        login.click(R.id.btnSwitchToRegister)
        login.type(R.id.etRegisterEmail, "lee@example.com")
        login.type(R.id.etRegisterPassword, "Passw0rd!")
        login.type(R.id.etRegisterPasswordConfirm, "Passw0rd!")
        login.type(R.id.etRegisterNickname, "이비트")
        // The requirement rows update as the password is typed, and a leading check mark shows a
        // rule is met.
        assertTrue(login.findViewById<TextView>(R.id.tvReqSpecial).text.startsWith("✓"))
        login.click(R.id.btnRegister)

        assertTrue(waitUntil { login.opened() == MainActivity::class.java.name })
        val user = backend.usersByEmail["lee@example.com"]!!
        assertEquals("이비트", user.nickname)
        assertEquals(user, backend.userFor(authPrefs.getString("auth_token", null)))
        assertEquals("이비트", authPrefs.getString("auth_nickname", null))
    }

    @Test
    fun registerChecksThePasswordRulesBeforeAnyRequest() {
        val login = launchLogin()
        login.click(R.id.btnSwitchToRegister)
        login.type(R.id.etRegisterEmail, "lee@example.com")
        // This password is all lowercase, so the uppercase rule shows an open circle and
        // registration is refused with that message before any request is sent.
        login.type(R.id.etRegisterPassword, "password1!")
        login.type(R.id.etRegisterPasswordConfirm, "password1!")
        login.type(R.id.etRegisterNickname, "이비트")
        assertTrue(login.findViewById<TextView>(R.id.tvReqUpper).text.startsWith("○"))
        login.click(R.id.btnRegister)
        assertEquals("비밀번호에 대문자를 포함해야 합니다", login.findViewById<TextView>(R.id.tvError).text.toString())

        // Only the password is corrected and the confirm field keeps its old value, so the next
        // check reports the mismatch. The backend still has no users.
        login.type(R.id.etRegisterPassword, "Passw0rd!")
        login.click(R.id.btnRegister)
        assertEquals("비밀번호가 일치하지 않습니다", login.findViewById<TextView>(R.id.tvError).text.toString())
        assertTrue(backend.usersByEmail.isEmpty())
    }

    @Test
    fun validStoredTokenSignsInAutomatically() {
        // signIn stores a valid token, so launching login skips the form and opens Main.
        val user = signIn()
        val login = launchLogin()
        assertTrue(waitUntil { login.opened() == MainActivity::class.java.name })
        assertEquals(user, backend.userFor(authPrefs.getString("auth_token", null)))
        assertEquals(user.id, authPrefs.getInt("auth_user_id", 0))
    }

    @Test
    fun invalidStoredTokenClearsTheSession() {
        // A token the backend does not know is removed together with the nickname, and the login
        // form stays usable.
        authPrefs.edit().putString("auth_token", "stale-token").putString("auth_nickname", "옛날").commit()
        val login = launchLogin()
        assertTrue(waitUntil { authPrefs.getString("auth_token", null) == null })
        assertNull(authPrefs.getString("auth_nickname", null))
        assertNull(login.opened())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.llLogin).visibility)
        assertTrue(login.findViewById<Button>(R.id.btnLogin).isEnabled)
    }
}
