/*
 * Sets up the twin result screen: it works out which user to show, puts the views into a loading
 * state and hands the progress bar and content area to TwinResultFetcher on the activity's
 * lifecycle scope. The static showError switches the same screen from loading to an error message.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import app.ui.TwinResultFetcher
import kotlinx.coroutines.launch

/**
 * Twin 결과 Activity
 */
class TwinResultActivity : AppCompatActivity() {

    @JvmField
    var userId: Int = NO_VALUE

    companion object {
        const val NO_VALUE = 0

        /**
         * Looks the views up on each call, so it only works after onCreate has run setContentView;
         * it hides the progress bar and shows the message in its place.
         */
        @JvmStatic
        fun showError(activity: TwinResultActivity, message: String) {
            val progressBar: ProgressBar = activity.findViewById(R.id.progressLoading)
            val tvError: TextView = activity.findViewById(R.id.tvError)
            progressBar.visibility = View.GONE
            tvError.text = message
            tvError.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_twin_result)

        // A missing "user_id" extra reads as 0, which falls back to the stored "current_user_id";
        // if that is missing too, userId stays 0.
        userId = intent.getIntExtra("user_id", 0)
        if (userId == 0) {
            val prefs = getSharedPreferences("destiny_prefs", MODE_PRIVATE)
            userId = prefs.getInt("current_user_id", 0)
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<Button>(R.id.btnDone).setOnClickListener { finish() }

        val progressBar = findViewById<ProgressBar>(R.id.progressLoading)
        val scrollContent = findViewById<ScrollView>(R.id.scrollContent)
        val tvError = findViewById<TextView>(R.id.tvError)

        // Start state: only the progress bar is visible, and content and error are both hidden
        // until the fetch or showError changes them.
        progressBar.visibility = View.VISIBLE
        scrollContent.visibility = View.GONE
        tvError.visibility = View.GONE

        // The coroutine runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { TwinResultFetcher(this@TwinResultActivity, progressBar, scrollContent).fetch() }
    }
}
