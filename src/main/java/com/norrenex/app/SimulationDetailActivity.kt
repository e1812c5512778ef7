/*
 * Shows the result screen for one simulation, keyed by the "simulation_id" intent extra. Three
 * containers stand for loading, content and error, and showError and showContent each make exactly
 * one of them visible. onCreate checks the id, switches to loading and starts
 * SimulationDetailLoader with this activity inside lifecycleScope, so the work is cancelled when
 * the activity is destroyed. showContent rebuilds the scenario list from a JsonObject and maps
 * scenario codes to titles and relationship stages through the companion table.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import app.ui.SimulationDetailLoader
import kotlinx.coroutines.launch
import com.google.gson.JsonObject

class SimulationDetailActivity : AppCompatActivity() {

    /**
     * Public, and set in onCreate before the loader starts; it stays empty when the extra is
     * missing.
     */
    var simulationId: String = ""

    private lateinit var loadingContainer: LinearLayout
    private lateinit var contentContainer: ScrollView
    private lateinit var errorContainer: LinearLayout

    companion object {
        const val NO_FLAGS = 0

        // Scenario code -> (title, relationship stage)
        private val scenarioStages = mapOf(
            "DS01" to ("첫 만남의 설렘" to "Day 1"),
            "DS02" to ("가치관 대화" to "Month 3"),
            "DS03" to ("감정적 위기" to "Month 6"),
            "DS04" to ("금전적 갈등" to "Year 1"),
            "DS05" to ("미래 계획" to "Year 2"),
            "DS06" to ("외부 압력" to "Year 3"),
            "DS07" to ("신뢰 시험" to "Year 5")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_simulation_detail)

        // Initialize views
        loadingContainer = findViewById(R.id.loadingContainer)
        contentContainer = findViewById(R.id.contentContainer)
        errorContainer = findViewById(R.id.errorContainer)

        // Set up back button
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btnErrorBack).setOnClickListener {
            finish()
        }

        // Get simulation ID from intent
        simulationId = intent.getStringExtra("simulation_id") ?: ""

        // A missing id never reaches the loader, and the error state replaces the layout's initial
        // visibility.
        if (simulationId.isEmpty()) {
            showError("시뮬레이션 ID가 없습니다")
            return
        }

        // Show loading
        loadingContainer.visibility = View.VISIBLE
        contentContainer.visibility = View.GONE
        errorContainer.visibility = View.GONE

        // Load simulation data
        lifecycleScope.launch {
            SimulationDetailLoader(this@SimulationDetailActivity).invoke()
        }
    }

    fun showError(message: String) {
        loadingContainer.visibility = View.GONE
        contentContainer.visibility = View.GONE
        errorContainer.visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvErrorMessage).text = message
    }

    /**
     * Shows the loaded simulation: the partner and score, then one row per scenario with its
     * title and relationship stage.
     */
    fun showContent(data: JsonObject) {
        loadingContainer.visibility = View.GONE
        errorContainer.visibility = View.GONE
        contentContainer.visibility = View.VISIBLE
        val container = findViewById<LinearLayout>(R.id.scenarioContainer)
        // Clearing first keeps a repeated call from stacking a second header and duplicate rows.
        container.removeAllViews()
        container.addView(TextView(this).apply {
            // Missing fields fall back to defaults, so an empty object yields a header of only the
            // spacing and "0%".
            text = "${data.get("partner_nickname")?.asString ?: ""}  ${data.get("compatibility")?.asInt ?: 0}%"
            textSize = 20f
        })
        // Without a "scenarios" array, only the header is shown.
        for (item in data.getAsJsonArray("scenarios") ?: return) {
            val scenario = item.asJsonObject
            val code = scenario.get("code")?.asString ?: ""
            // A code not in the table shows the raw code with an empty stage, so "DS09" renders as
            // " · DS09".
            val (title, stage) = scenarioStages[code] ?: (code to "")
            container.addView(TextView(this).apply {
                // A known code renders as, for example, "Month 3 · 가치관 대화".
                text = "$stage · $title"
                textSize = 16f
                setPadding(0, 24, 0, 4)
            })
            container.addView(TextView(this).apply {
                // Shows the outcome text followed by the score, such as "(82점)"; a missing value
                // becomes an empty string or 0.
                text = "${scenario.get("outcome")?.asString ?: ""} (${scenario.get("score")?.asInt ?: 0}점)"
            })
        }
    }
}
