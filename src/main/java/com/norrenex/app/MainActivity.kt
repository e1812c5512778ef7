/*
 * Builds the home screen: it greets the user, shows a setup progress bar with a banner and a
 * highlighted card for the next step, and routes taps on the cards and buttons to
 * MainNavigationClickListener by integer index. onCreate binds the views and wires the listeners
 * once. onResume then refreshes status, mission data and the conditions subtitle on every return
 * to the screen. State is read from the encrypted "destiny_auth_encrypted" store, through
 * PrefsManager or directly, and the numeric user id comes from the plain "destiny_prefs" file.
 * Network loads run in lifecycleScope coroutines, and only when an auth token is present.
 */
package com.norrenex.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.launch

import app.ui.ApiClientFactory
import app.ui.loadMissionProgress
import app.ui.MainNavigationClickListener
import app.ui.loadMatchingAndChatStatus
import app.ui.PrefsManager
import app.ui.SwipeRefreshListener
import app.ui.TouchFeedbackListener

/**
 * Home activity that keeps its view references in lateinit fields and recomputes its state-driven
 * UI in onResume.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Time in epoch milliseconds of the last back press that showed the exit toast. Starting at 0
     * means the first press never exits.
     */
    private var lastBackPressTime: Long = 0

    fun openMissionList() {
        // A stored id of 0 is the default for a missing key, so 0 means no registered user and the
        // mission list is not opened.
        val userId = getSharedPreferences("destiny_prefs", Context.MODE_PRIVATE)
            .getInt("current_user_id", 0)
        if (userId == 0) {
            Toast.makeText(this, getString(R.string.main_profile_register_first), Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, MissionListActivity::class.java)
        intent.putExtra("user_id", userId)
        startActivity(intent)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 give 1500 <
        // 2000, so super runs. Presses at 10000 and 12500 show the toast again and restart the
        // window from 12500.
        if (now - lastBackPressTime < 2000) {
            super.onBackPressed()
        } else {
            lastBackPressTime = now
            Toast.makeText(this, getString(R.string.main_back_press_exit), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * These fields are assigned in onCreate. Reading them earlier throws
     * UninitializedPropertyAccessException, and onResume's helpers depend on that order.
     */
    lateinit var missionsCard: CardView
    lateinit var conditionsCard: CardView
    lateinit var matchingCard: CardView
    lateinit var dashboardCard: CardView
    lateinit var destinedCard: CardView
    lateinit var profileCard: CardView
    lateinit var conditionsSubtitle: TextView
    lateinit var avatarInitial: TextView
    lateinit var statusText: TextView
    lateinit var statusProgress: ProgressBar
    lateinit var bannerCard: MaterialCardView
    lateinit var bannerMessage: TextView
    lateinit var bannerAction: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Runs at the top of onCreate, which comes before onResume, where loadMissionData and
        // loadMissionProgress start their coroutines.
        ApiClientFactory.initRetrofit(this)

        val tvWelcome = findViewById<TextView>(R.id.tvWelcome)
        avatarInitial = findViewById(R.id.tvAvatarInitial)
        statusText = findViewById(R.id.tvStatusText)
        statusProgress = findViewById(R.id.progressStatus)

        // Get nickname from EncryptedSharedPreferences
        val encryptedPrefs = try {
            // The key scheme and both encryption schemes must match those used when the store was
            // written, or reads fail or return nothing.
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
            // If building the encrypted store throws, a plain SharedPreferences file with the same
            // name is read instead, and the screen still loads.
            Log.w("PrefsManager", "EncryptedSharedPreferences failed, using fallback", e)
            getSharedPreferences("destiny_auth_encrypted", Context.MODE_PRIVATE)
        }
        val nickname = encryptedPrefs.getString("auth_nickname", null)

        // Only null selects the default greeting. An empty nickname still goes through the format
        // string.
        tvWelcome.text = if (nickname != null) {
            getString(R.string.main_welcome_format, nickname)
        } else {
            getString(R.string.main_welcome_default)
        }

        // Unlike the greeting, this treats empty the same as null and shows the fixed letter "B"
        // instead of the first character.
        avatarInitial.text = if (!nickname.isNullOrEmpty()) nickname[0].toString() else "B"

        bannerCard = findViewById(R.id.cardBanner)
        bannerMessage = findViewById(R.id.tvBannerMessage)
        bannerAction = findViewById(R.id.btnBannerAction)
        missionsCard = findViewById(R.id.cardMissions)
        conditionsCard = findViewById(R.id.cardConditions)
        matchingCard = findViewById(R.id.cardMatching)
        dashboardCard = findViewById(R.id.cardDashboard)
        destinedCard = findViewById(R.id.cardDestined)
        profileCard = findViewById(R.id.cardProfile)
        conditionsSubtitle = findViewById(R.id.tvConditionsSubtitle)

        // Card click listeners
        findViewById<CardView>(R.id.cardMissions).setOnClickListener(MainNavigationClickListener(this, 3))
        // Each card gets a different index (3 to 11 here, and 0 to 2 in the banner). The listener
        // decides the destination from that index alone, so indexes must not be reused.
        findViewById<CardView>(R.id.cardConditions).setOnClickListener(MainNavigationClickListener(this, 4))
        findViewById<CardView>(R.id.cardMatching).setOnClickListener(MainNavigationClickListener(this, 5))
        dashboardCard.setOnClickListener(MainNavigationClickListener(this, 6))
        destinedCard.setOnClickListener(MainNavigationClickListener(this, 7))
        findViewById<CardView>(R.id.cardChatRooms).setOnClickListener(MainNavigationClickListener(this, 8))
        findViewById<CardView>(R.id.cardProfile).setOnClickListener(MainNavigationClickListener(this, 9))
        findViewById<CardView>(R.id.cardSettings).setOnClickListener(MainNavigationClickListener(this, 10))
        findViewById<Button>(R.id.btnLogout).setOnClickListener(MainNavigationClickListener(this, 11))

        // Touch feedback for cards
        val cards = arrayOf(missionsCard, conditionsCard, matchingCard, dashboardCard, destinedCard, profileCard, findViewById<CardView>(R.id.cardChatRooms), findViewById<CardView>(R.id.cardSettings))
        // The touch listener is added on top of each card's click listener, covering all eight
        // cards, including chat rooms and settings.
        for (card in cards) {
            card.setOnTouchListener(TouchFeedbackListener(OvershootInterpolator(2f), 0))
        }

        // Swipe to refresh
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The safe calls let the screen work with a layout that has no swipeRefresh view.
        swipeRefresh?.setColorSchemeResources(R.color.beet_main, R.color.leaf_main)
        swipeRefresh?.setOnRefreshListener(SwipeRefreshListener(this, swipeRefresh))
    }

    override fun onResume() {
        super.onResume()
        // All three refreshes run on every resume, not only at creation, so flags changed
        // elsewhere show up when the user returns.
        updateStatusUi()
        loadMissionData()
        updateConditionsStatus()
    }

    fun updateConditionsStatus() {
        val token = PrefsManager.getAuthToken(this)
        // Without a token the subtitle keeps whatever text and color it already has.
        if (token.isEmpty()) return

        val encPrefs = try {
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
            getSharedPreferences("destiny_auth_encrypted", Context.MODE_PRIVATE)
        }
        // Reads the same conditions_saved flag that updateStatusUi uses for the progress step.
        val saved = encPrefs.getBoolean("conditions_saved", false)

        if (saved) {
            conditionsSubtitle.text = getString(R.string.main_conditions_saved)
            conditionsSubtitle.setTextColor(ContextCompat.getColor(this, R.color.leaf_main))
        } else {
            conditionsSubtitle.text = getString(R.string.main_card_conditions_sub)
            conditionsSubtitle.setTextColor(ContextCompat.getColor(this, R.color.text_secondary_dark))
        }
    }

    fun loadMissionData() {
        val token = PrefsManager.getAuthToken(this)
        if (token.isEmpty()) return

        // The coroutine is bound to the activity lifecycle, so it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch {
            loadMatchingAndChatStatus(
                token,
                this@MainActivity
            )
        }
    }

    fun updateStatusUi() {
        val prefs = PrefsManager.getEncryptedPrefs(this)
        val profileComplete = PrefsManager.isProfileComplete(this)
        val twinReady = PrefsManager.getEncryptedPrefs(this).getBoolean("twin_ready", false)
        val conditionsSaved = prefs.getBoolean("conditions_saved", false)

        // Checks run in a fixed order and the first unmet step wins. For example, a complete
        // profile with twin_ready false gives 25, even when conditions are already saved.
        val (progress, statusMessage) = when {
            !profileComplete    -> 0 to getString(R.string.main_status_profile)
            !twinReady          -> 25 to getString(R.string.main_status_missions)
            !conditionsSaved    -> 75 to getString(R.string.main_status_conditions)
            else                -> 100 to getString(R.string.main_status_ready)
        }

        statusProgress.progress = progress
        statusText.text = statusMessage

        // Update status text color based on completion
        if (progress == 100) {
            statusText.setTextColor(ContextCompat.getColor(this, R.color.leaf_main))
        } else {
            statusText.setTextColor(ContextCompat.getColor(this, R.color.text_secondary_dark))
        }

        // Update card colors based on completion status
        val cardDefaultBg = ContextCompat.getColor(this, R.color.bg_surface_dark)
        val cardDefaultStroke = ContextCompat.getColor(this, R.color.card_stroke_dark)
        val cardHighlightBg = ContextCompat.getColor(this, R.color.beet_whisper)
        val cardHighlightStroke = ContextCompat.getColor(this, R.color.beet_main)

        // Helper function to batch update card colors with same border width
        fun updateCardColors(cards: Array<CardView>) {
            for (card in cards) {
                if (card is MaterialCardView) {
                    card.setCardBackgroundColor(cardDefaultBg)
                    card.setStrokeColor(cardDefaultStroke)
                    // Default cards get half the stroke_2dp width, and the highlighted card at 249
                    // gets the full width. Cards that are not MaterialCardView are skipped.
                    card.strokeWidth = card.resources.getDimensionPixelSize(R.dimen.stroke_2dp) / 2
                }
            }
        }

        // Reset all cards to default colors
        updateCardColors(arrayOf(missionsCard, conditionsCard, profileCard))

        // Highlight next action card
        val nextCard = when {
            // The reset above runs first, so a card highlighted earlier loses its highlight once
            // its step is done. The conditions here must stay in the same order as the progress
            // and banner checks.
            !profileComplete   -> profileCard
            !twinReady         -> missionsCard
            !conditionsSaved   -> conditionsCard
            else               -> null
        }
        // When every step is done, nextCard is null and no card is highlighted.
        if (nextCard is MaterialCardView) {
            nextCard.setCardBackgroundColor(cardHighlightBg)
            nextCard.setStrokeColor(cardHighlightStroke)
            nextCard.strokeWidth = nextCard.resources.getDimensionPixelSize(R.dimen.stroke_2dp)
        }

        // Action banner - show what to do next
        when {
            // Each branch replaces the banner button's listener, so only the index of the current
            // step stays attached.
            !profileComplete -> {
                bannerCard.visibility = View.VISIBLE
                bannerMessage.text = getString(R.string.main_banner_profile)
                bannerAction.text = getString(R.string.main_banner_profile_action)
                bannerAction.setOnClickListener(MainNavigationClickListener(this, 0))
            }
            !twinReady -> {
                bannerCard.visibility = View.VISIBLE
                bannerMessage.text = getString(R.string.main_banner_missions)
                bannerAction.text = getString(R.string.main_banner_missions_action)
                bannerAction.setOnClickListener(MainNavigationClickListener(this, 1))
            }
            !conditionsSaved -> {
                bannerCard.visibility = View.VISIBLE
                bannerMessage.text = getString(R.string.main_banner_conditions)
                bannerAction.text = getString(R.string.main_banner_conditions_action)
                bannerAction.setOnClickListener(MainNavigationClickListener(this, 2))
            }
            else -> bannerCard.visibility = View.GONE
        }

        // Dashboard data for the current user (userId from SharedPreferences)
        if (profileComplete) {
            // The dashboard load needs both a complete profile and a positive stored user id. A
            // missing id (0) skips it silently.
            val sharedPrefs = getSharedPreferences("destiny_prefs", Context.MODE_PRIVATE)
            val userId = sharedPrefs.getInt("current_user_id", 0)
            if (userId > 0) {
                lifecycleScope.launch {
                    loadMissionProgress(
                        userId,
                        this@MainActivity,
                        twinReady
                    )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val INIT_FLAG = 0
    }
}
