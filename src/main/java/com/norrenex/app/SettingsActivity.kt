/*
 * Builds the settings screen: a dark-mode toggle that is saved and applied app-wide, and a
 * referral section that loads, regenerates and shares an invite code through the API. Account
 * deletion is handled by a separate click listener, and two buttons open policy pages under a
 * configurable base URL. All wiring happens in onCreate. Network calls run in lifecycleScope
 * coroutines and write straight into views captured as locals. Dark mode uses the "destiny_prefs"
 * file, while page links read their base URL from "NorreNexPrefs", so the two settings live in
 * different preference files.
 */
package com.norrenex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButtonToggleGroup
import app.ui.LayerEditOrDeleteClickListener
import app.ui.ApiClient
import app.ui.ApiClientFactory
import app.ui.PrefsManager
import app.ui.SettingsClickListener
import com.google.gson.Gson
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any ApiClient.getService() call below, including the referral load started
        // later in this same method.
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_settings)

        // 1. Toolbar Setup
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { finish() }
        }

        // 2. Dark Mode Setup
        val toggleDarkMode = findViewById<MaterialButtonToggleGroup>(R.id.toggleDarkMode)
        // Captured by the toggle listener, which writes back to the same file and key that this
        // read uses.
        val sharedPreferences = getSharedPreferences("destiny_prefs", MODE_PRIVATE)
        val currentMode = sharedPreferences.getString("dark_mode", "system")

        // Any stored value other than "light" or "dark" selects the system button, including a
        // missing key, which reads as the default "system".
        when (currentMode) {
            "light" -> toggleDarkMode.check(R.id.btnDarkLight)
            "dark" -> toggleDarkMode.check(R.id.btnDarkDark)
            else -> toggleDarkMode.check(R.id.btnDarkSystem)
        }

        // The listener is added after the initial check() above, so restoring the saved choice
        // neither re-saves it nor calls setDefaultNightMode again. The group also fires for the
        // button that loses its check, and the isChecked test drops that event, so each switch
        // saves and applies once. An unknown id falls back to "system".
        toggleDarkMode.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                val newMode = when (checkedId) {
                    R.id.btnDarkLight -> "light"
                    R.id.btnDarkDark -> "dark"
                    else -> "system"
                }

                // Save to SharedPreferences
                sharedPreferences.edit { putString("dark_mode", newMode) }

                // Apply
                when (newMode) {
                    "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
        }

        // 3. Account Deletion
        val etUserId = findViewById<EditText>(R.id.etDeleteUserId)
        val cbDeleteDerived = findViewById<CheckBox>(R.id.cbDeleteDerived)
        val btnDelete = findViewById<Button>(R.id.btnDeleteAccount)

        // 4. Privacy Policy Link
        val btnPrivacy = findViewById<Button>(R.id.btnPrivacyPolicy)
        val btnTerms = findViewById<Button>(R.id.btnTerms)

        // 5. Referral Setup
        val tvReferralCode = findViewById<TextView>(R.id.tvReferralCode)
        val tvReferralStats = findViewById<TextView>(R.id.tvReferralStats)
        val btnGenerateReferral = findViewById<Button>(R.id.btnGenerateReferral)
        val btnShareReferral = findViewById<Button>(R.id.btnShareReferral)

        // Load existing referral code on screen entry
        val entryToken = PrefsManager.getAuthToken(this)
        // With no stored token, no request is sent and the referral views keep their layout
        // defaults.
        if (entryToken.isNotEmpty()) {
            lifecycleScope.launch {
                // Any failure, whether network or parsing, is swallowed and leaves the section
                // unchanged.
                try {
                    // Unlike the generate path, this checks only the HTTP status, not the body's
                    // ok flag.
                    val response = ApiClient.getService().referralMy(ReferralMyRequest(entryToken))
                    if (response.isSuccessful) {
                        // result is null when the body or its data is absent; the stats line below
                        // still runs and then shows 0 invited friends.
                        val result = Gson().fromJson(response.body()?.data, ReferralCodeResponse::class.java)
                        if (result?.code != null) {
                            tvReferralCode.text = result.code
                            btnGenerateReferral.text = "코드 갱신"
                            // A known code switches the button label to the refresh wording and
                            // reveals the share button.
                            btnShareReferral.visibility = View.VISIBLE
                        }
                        tvReferralStats.text = "초대한 친구: ${result?.referral_count ?: 0}명"
                    }
                } catch (_: Exception) { }
            }
        }

        btnGenerateReferral.setOnClickListener {
            lifecycleScope.launch {
                try {
                    // The token is read again on each click, so a login made after the screen
                    // opened is picked up.
                    val token = PrefsManager.getAuthToken(this@SettingsActivity)
                    if (token.isEmpty()) {
                        Toast.makeText(this@SettingsActivity, "로그인 후 사용 가능합니다", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    val response = ApiClient.getService().referralGenerate(ReferralGenerateRequest(token))
                    // A successful HTTP status whose ok is not true shows nothing; only a thrown
                    // exception produces an error toast.
                    if (response.isSuccessful && response.body()?.ok == true) {
                        val result = Gson().fromJson(response.body()?.data, ReferralCodeResponse::class.java)
                        if (result?.code != null) {
                            tvReferralCode.text = result.code
                            btnGenerateReferral.text = "코드 갱신"
                            btnShareReferral.visibility = View.VISIBLE
                        }
                        Toast.makeText(this@SettingsActivity, "초대 코드가 생성되었습니다!", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@SettingsActivity, "오류: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        btnShareReferral.setOnClickListener {
            // The code comes from what the view displays, which only the load and generate paths
            // set.
            val code = tvReferralCode.text.toString()
            // With no code yet there is nothing to share; the user is told so.
            if (code.isEmpty()) {
                SettingsClickListener(this, 1).onClick(it)
                return@setOnClickListener
            }
            val shareText = "MatchApp 앱에서 같이 궁합을 확인해보세요!\n초대 코드: $code\n\nhttps://matchapp.example"
            // Wrapping ACTION_SEND with text/plain in a chooser lets the user pick any app that
            // accepts shared text.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            startActivity(Intent.createChooser(intent, "초대 공유하기"))
        }

        btnDelete.setOnClickListener {
            val userId = etUserId.text.toString()
            val deleteDerived = cbDeleteDerived.isChecked

            lifecycleScope.launch {
                try {
                    Toast.makeText(this@SettingsActivity, "계정 삭제 요청이 접수되었습니다. 7일 후 완전히 파기됩니다.", Toast.LENGTH_LONG).show()
                    finish()

                } catch (e: Exception) {
                    Toast.makeText(this@SettingsActivity, "요청 실패: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // The real delete chain (id checks, confirm dialog, users/delete) replaces the lambda above.
        btnDelete.setOnClickListener(LayerEditOrDeleteClickListener(etUserId, this, cbDeleteDerived, 1))

        btnPrivacy.setOnClickListener {
            openPage("privacy")
        }

        btnTerms.setOnClickListener {
            openPage("terms")
        }
    }

    /**
     * Public entry to openPage for callers outside this activity, which cannot reach the private
     * method.
     */
    fun openPolicyPage(page: String) = openPage(page)

    private fun openPage(page: String) {
        val prefs = getSharedPreferences("NorreNexPrefs", MODE_PRIVATE)
        // The fallback repeats the default because getString is typed nullable even when a default
        // is given.
        val baseUrl = prefs.getString("base_url", "https://api.matchapp.example/") ?: "https://api.matchapp.example/"
        val cleanBase = baseUrl.trimEnd('/')
        val url = "$cleanBase/$page"
        if (!url.startsWith("https://")) {
            android.widget.Toast.makeText(this, getString(R.string.https_warning), android.widget.Toast.LENGTH_LONG).show()
        }
        try {
            // startActivity throws when no app can handle the URL, and the catch turns that into a
            // toast naming the URL.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            android.widget.Toast.makeText(this, getString(R.string.error_cannot_open_url, url), android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
