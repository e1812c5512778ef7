package com.norrenex.app

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import app.ui.OnboardingClickListener
import app.ui.OnboardingSlide
import app.ui.OnboardingSlideAdapter

/**
 * First-launch introduction: a pager of slides with next and skip. Finishing marks onboarding as
 * done in destiny_prefs (LoginActivity reads it) and returns to the login screen.
 */
class OnboardingActivity : AppCompatActivity() {

    lateinit var pager: ViewPager2

    @JvmField
    var pages: List<OnboardingSlide> = emptyList()

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        pages = listOf(
            OnboardingSlide("💞", getString(R.string.onboarding_title_1), getString(R.string.onboarding_subtitle_1)),
            OnboardingSlide("🧭", getString(R.string.onboarding_title_2), getString(R.string.onboarding_subtitle_2)),
            OnboardingSlide("💬", getString(R.string.onboarding_title_3), getString(R.string.onboarding_subtitle_3))
        )
        pager = findViewById(R.id.vpOnboarding)
        pager.adapter = OnboardingSlideAdapter(pages)

        findViewById<Button>(R.id.btnOnboardingNext).setOnClickListener(OnboardingClickListener(this, 0))
        findViewById<Button>(R.id.btnOnboardingSkip).setOnClickListener(OnboardingClickListener(this, 1))
    }

    fun finishOnboarding() {
        getSharedPreferences("destiny_prefs", MODE_PRIVATE).edit().putBoolean("onboarding_done", true).apply()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
