/*
 * Sends the user to onboarding until that is done, and otherwise shows one screen holding both a
 * login form and a registration form. After onboarding it inflates the layout, sets up the API
 * client, binds views, wires listeners and tries an automatic login from a stored token, in that
 * order. The two forms share one layout and are swapped by visibility, with one shared error line
 * and progress bar. saveSession stores an auth reply in encrypted and app preferences and opens
 * the main screen, while a failure during setup wipes the stored sessions instead.
 */
package com.norrenex.app

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import app.ui.ApiClientFactory
import app.ui.LoginClickListener
import app.ui.checkLoginTimeout
import app.ui.PasswordTextWatcher
import app.ui.PrefsManager

import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    /**
     * Every view field is set only in bindViews, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginLayout: LinearLayout
    lateinit var registerLayout: LinearLayout
    lateinit var loginEmailInput: EditText
    lateinit var loginPasswordInput: EditText
    lateinit var loginButton: Button
    lateinit var switchToRegisterButton: Button
    lateinit var registerEmailInput: EditText
    lateinit var registerPasswordInput: EditText
    lateinit var registerPasswordConfirmInput: EditText
    lateinit var registerNicknameInput: EditText
    lateinit var registerButton: Button
    lateinit var switchToLoginButton: Button
    lateinit var registerPasswordLayout: TextInputLayout
    lateinit var registerPasswordConfirmLayout: TextInputLayout
    lateinit var reqLengthText: TextView
    lateinit var reqUpperText: TextView
    lateinit var reqLowerText: TextView
    lateinit var reqDigitText: TextView
    lateinit var reqSpecialText: TextView
    lateinit var progressBar: ProgressBar
    lateinit var errorText: TextView

    companion object {
        const val NO_FLAGS: Int = 0
    }

    /**
     * Needs bindViews to have run first, since setLoading touches the progress bar and buttons.
     * The check runs in lifecycleScope and is cancelled if the activity is destroyed.
     */
    fun tryAutoLogin() {
        // Falls back to plain preferences when the encrypted store cannot be opened
        val prefs: SharedPreferences = try {
            // The master key uses AES256_GCM. Key names are encrypted with deterministic
            // AES256_SIV so lookups by name still work, and values are encrypted with AES256_GCM.
            val masterKey = MasterKey.Builder(this)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                this,
                "destiny_auth_encrypted",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            Log.w("PrefsManager", "EncryptedSharedPreferences failed, using fallback", e)
            // The fallback opens a plain file under the same name, so values read from it are not
            // encrypted.
            getSharedPreferences("destiny_auth_encrypted", MODE_PRIVATE)
        }
        val token = prefs.getString("auth_token", null)
        // A missing or empty token returns before the progress bar is shown, leaving the login
        // form idle.
        if (token == null || token.length == 0) {
            return
        }
        setLoading(true)
        lifecycleScope.launch { checkLoginTimeout(token) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checked before setContentView. The return after finish means the layout and views are
        // never set up on this path.
        val appPrefs = getSharedPreferences("destiny_prefs", MODE_PRIVATE)
        val onboardingDone = appPrefs.getBoolean("onboarding_done", false)

        if (!onboardingDone) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_login)
        
        try {
            // bindViews has to run before setClickListeners and tryAutoLogin, because both read
            // the lateinit view fields it fills.
            ApiClientFactory.initRetrofit(this)
            bindViews()
            setClickListeners()
            // Keeps the keyboard hidden and no field focused when the screen first appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            currentFocus?.clearFocus()
            tryAutoLogin()
        } catch (e: Exception) {
            // Any exception in the steps above wipes the stored preferences, and the screen keeps
            // whatever views were already bound.
            clearStoredSessions()
            e.printStackTrace()
        }
    }

    /**
     * The three clears share one try, so an exception from an earlier store skips the later ones.
     * apply writes each change asynchronously.
     */
    fun clearStoredSessions() {
        try {
            val prefs = PrefsManager.getEncryptedPrefs(this)
            prefs.edit().clear().apply()
            
            val appPrefs = PrefsManager.getAppPrefs(this)
            appPrefs.edit().clear().apply()

            getSharedPreferences("NorreNexPrefs", MODE_PRIVATE).edit().clear().apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun bindViews() {
        loginLayout = findViewById(R.id.llLogin)
        registerLayout = findViewById(R.id.llRegister)
        loginEmailInput = findViewById(R.id.etLoginEmail)
        loginPasswordInput = findViewById(R.id.etLoginPassword)
        loginButton = findViewById(R.id.btnLogin)
        switchToRegisterButton = findViewById(R.id.btnSwitchToRegister)
        registerEmailInput = findViewById(R.id.etRegisterEmail)
        registerPasswordInput = findViewById(R.id.etRegisterPassword)
        registerPasswordConfirmInput = findViewById(R.id.etRegisterPasswordConfirm)
        registerNicknameInput = findViewById(R.id.etRegisterNickname)
        registerButton = findViewById(R.id.btnRegister)
        switchToLoginButton = findViewById(R.id.btnSwitchToLogin)
        registerPasswordLayout = findViewById(R.id.tilRegisterPassword)
        registerPasswordConfirmLayout = findViewById(R.id.tilRegisterPasswordConfirm)
        reqLengthText = findViewById(R.id.tvReqLength)
        reqUpperText = findViewById(R.id.tvReqUpper)
        reqLowerText = findViewById(R.id.tvReqLower)
        reqDigitText = findViewById(R.id.tvReqDigit)
        reqSpecialText = findViewById(R.id.tvReqSpecial)
        progressBar = findViewById(R.id.progressBar)
        errorText = findViewById(R.id.tvError)
        // Makes the login form the starting state, with the error hidden.
        showLoginForm()
    }

    fun setClickListeners() {
        // Each button gets its own index: 0 for login, 1 for register, 2 for switch to register
        // and 3 for switch to login. The watchers get 0 for the password and 1 for its
        // confirmation.
        loginButton.setOnClickListener(LoginClickListener(this, 0))
        registerButton.setOnClickListener(LoginClickListener(this, 1))
        switchToRegisterButton.setOnClickListener(LoginClickListener(this, 2))
        switchToLoginButton.setOnClickListener(LoginClickListener(this, 3))
        registerPasswordInput.addTextChangedListener(PasswordTextWatcher(this, 0))
        registerPasswordConfirmInput.addTextChangedListener(PasswordTextWatcher(this, 1))
    }

    /**
     * Stores the session a successful auth/login, auth/register or auth/validate answered with,
     * under the keys the rest of the app reads, and opens the main screen. A reply without a token
     * keeps the given one.
     */
    fun saveSession(data: JsonElement?, token: String?) {
        // Null or non-object data becomes an empty object, so every field then falls back to its
        // default.
        val fields = if (data != null && data.isJsonObject) data.asJsonObject else JsonObject()
        // A JSON null is treated the same as a missing key.
        fun field(key: String) = fields.get(key)?.takeIf { !it.isJsonNull }
        // Example: the reply {"nickname":"A"} with token "t" stores auth_token "t", nickname "A",
        // user id 0 and both flags false. With no token in the reply or the argument, null is
        // passed to putString.
        PrefsManager.getEncryptedPrefs(this).edit()
            .putString("auth_token", field("token")?.asString ?: token)
            .putString("auth_nickname", field("nickname")?.asString)
            .putInt("auth_user_id", field("user_id")?.asInt ?: 0)
            .putBoolean("profile_complete", field("profile_complete")?.asBoolean ?: false)
            .putBoolean("twin_ready", field("twin_ready")?.asBoolean ?: false)
            .apply()
        // linked_user_id is kept apart from the auth data: it goes into app preferences as
        // current_user_id, or 0 when absent.
        PrefsManager.getAppPrefs(this).edit()
            .putInt("current_user_id", field("linked_user_id")?.asInt ?: 0)
            .apply()
        // finish drops this screen, so Back from the main screen does not return to login.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun showError(message: String) {
        // The message stays shown until showLoginForm or showRegisterForm hides it.
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }

    fun setLoading(loading: Boolean) {
        // Only the login and register buttons are disabled, so the two switch buttons stay usable
        // while loading.
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        loginButton.isEnabled = !loading
        registerButton.isEnabled = !loading
    }

    fun showLoginForm() {
        // Both form switches also hide the error, so a message from one form does not carry over
        // to the other.
        loginLayout.visibility = View.VISIBLE
        registerLayout.visibility = View.GONE
        errorText.visibility = View.GONE
    }

    fun showRegisterForm() {
        loginLayout.visibility = View.GONE
        registerLayout.visibility = View.VISIBLE
        errorText.visibility = View.GONE
    }
}
