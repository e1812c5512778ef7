/*
 * Shows AI-suggested lifestyle answers for the signed-in user and keeps them for saving. onCreate
 * binds the views, wires the toolbar and save button, and, if a token is stored, shows only the
 * loading panel and starts FetchLifestyleSuggestions in the lifecycle scope. showSuggestions takes
 * the response JSON and turns each suggestion into a question row and an answer row, using the two
 * label tables. It fills selectedAnswers and answerLabels, then swaps the loading panel for the
 * content and the save button.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import com.google.gson.JsonObject
import app.ui.AiLifestyleClickListener
import app.ui.FetchLifestyleSuggestions
import app.ui.ApiClientFactory
import app.ui.PrefsManager

class AiLifestyleActivity : AppCompatActivity() {

    @JvmField
    val selectedAnswers = LinkedHashMap<String, String>()
    @JvmField
    val answerLabels = LinkedHashMap<String, String>()
    /**
     * Assigned in onCreate and read in showSuggestions, so showSuggestions must not run before
     * onCreate.
     */
    lateinit var loadingLayout: LinearLayout
    lateinit var contentLayout: View
    lateinit var saveButton: MaterialButton

    companion object {
        const val INITIAL_VALUE = 0
    }

    /** Question label per suggestion key, and answer label per suggested value. */
    val categoryLabels: Map<String, String>
    val valueLabels: Map<String, String>

    init {
        // Category and option label tables.
        categoryLabels = mapOf(
            "exercise_freq" to "\uc6b4\ub3d9 \ube48\ub3c4",
            "exercise_types" to "\uc6b4\ub3d9 \uc885\ub958",
            "career_type" to "\uc9c1\uc5c5 \uc720\ud615",
            "income_level" to "\uacbd\uc81c \uc218\uc900",
            "smoking_signal" to "\ud761\uc5f0 \uc0c1\ud0dc",
            "self_care" to "\uc790\uae30\uad00\ub9ac",
            "love_speed" to "\uc0ac\ub791\uc5d0 \ube60\uc9c0\ub294 \uc18d\ub3c4",
            "meeting_freq" to "\ub9cc\ub0a8 \ube48\ub3c4",
            "dating_exp" to "\uc5f0\uc560 \uacbd\ud5d8"
        )
        // Keys are looked up without the category, so one value label serves every question that
        // uses that value.
        valueLabels = mapOf(
            "none" to "\uc548 \ud568",
            "1_2_week" to "\uc8fc 1~2\ud68c",
            "3_4_week" to "\uc8fc 3~4\ud68c",
            "5_plus_week" to "\uc8fc 5\ud68c \uc774\uc0c1",
            "daily" to "\ub9e4\uc77c",
            "office" to "\uc0ac\ubb34\uc9c1",
            "professional" to "\uc804\ubb38\uc9c1",
            "self_employed" to "\uc790\uc601\uc5c5",
            "freelance" to "\ud504\ub9ac\ub79c\uc11c",
            "student" to "\ud559\uc0dd",
            "creative" to "\ud06c\ub9ac\uc5d0\uc774\ud130",
            "other" to "\uae30\ud0c0",
            "modest" to "\uac80\uc18c\ud55c \ud3b8",
            "comfortable" to "\uc5ec\uc720\ub85c\uc6b4 \ud3b8",
            "affluent" to "\ub109\ub109\ud55c \ud3b8",
            "never" to "\ube44\ud761\uc5f0",
            "quit" to "\uae08\uc5f0",
            "social" to "\uac00\ub054 \ud761\uc5f0",
            "regular" to "\uc0c1\uc2dc \ud761\uc5f0",
            "fast" to "\ube60\ub978 \ud3b8",
            "moderate" to "\ubcf4\ud1b5",
            "slow" to "\ucc9c\ucc9c\ud788",
            "3_4_week" to "\uc8fc 3~4\ud68c",
            "1_2_week" to "\uc8fc 1~2\ud68c",
            "biweekly" to "\uaca9\uc8fc",
            "flexible" to "\uc0c1\ud669\uc5d0 \ub530\ub77c",
            "1_2" to "1~2\ubc88",
            "3_5" to "3~5\ubc88",
            "over_5" to "5\ubc88 \uc774\uc0c1",
            "gym" to "\ud5ec\uc2a4",
            "running" to "\ub7ec\ub2dd",
            "pilates" to "\ud544\ub77c\ud14c\uc2a4",
            "yoga" to "\uc694\uac00",
            "climbing" to "\ud074\ub77c\uc774\ubc0d",
            "swimming" to "\uc218\uc601",
            "cycling" to "\uc790\uc804\uac70",
            "ball" to "\uad6c\uae30",
            "martial" to "\uaca9\ud22c\uae30",
            "dance" to "\ub304\uc2a4",
            "reading" to "\ub3c5\uc11c",
            "study" to "\uacf5\ubd80",
            "skincare" to "\ud53c\ubd80\uad00\ub9ac",
            "fashion" to "\ud328\uc158",
            "cooking" to "\uc694\ub9ac",
            "travel" to "\uc5ec\ud589",
            "music" to "\uc74c\uc545",
            "photo" to "\uc0ac\uc9c4",
            "art" to "\ucc3d\uc791"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_lifestyle)
        // Runs before the fetch coroutine is launched below.
        ApiClientFactory.initRetrofit(this)
        var toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        // The same listener class serves both controls: 0 for toolbar navigation, 1 for the save
        // button.
        toolbar.setNavigationOnClickListener(AiLifestyleClickListener(this, 0))
        var layoutLoading: LinearLayout = findViewById(R.id.layoutLoading)
        loadingLayout = layoutLoading
        var layoutContent: View = findViewById(R.id.layoutContent)
        contentLayout = layoutContent
        var suggestionContainer: LinearLayout = findViewById(R.id.suggestionContainer)
        var tvOverallConfidence: TextView = findViewById(R.id.tvOverallConfidence)
        var btnSave: MaterialButton = findViewById(R.id.btnSave)
        saveButton = btnSave
        btnSave.setOnClickListener(AiLifestyleClickListener(this, 1))
        val token = PrefsManager.getAuthToken(this)
        // With an empty token the method returns before the loading state is set, so no fetch
        // starts and the views keep the visibility set in the layout file.
        if (token.length == 0) {
            return
        } else {
            // Only the loading panel shows until the loader switches the views.
            loadingLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
            saveButton.visibility = View.GONE
            // A lifecycleScope coroutine is cancelled when the activity is destroyed.
            lifecycleScope.launch {
                FetchLifestyleSuggestions(token, this@AiLifestyleActivity).invoke()
            }
        }
    }

    /**
     * Shows each suggestion as its question with the suggested answer, and keeps key -> value in
     * selectedAnswers and key -> label in answerLabels for saving. A list value (exercise_types,
     * self_care) is kept as its JSON array text and labelled item by item.
     */
    fun showSuggestions(data: JsonObject) {
        val container = findViewById<LinearLayout>(R.id.suggestionContainer)
        // Clearing first means a repeat call replaces the rows instead of appending to them.
        container.removeAllViews()
        // If suggestions is missing or not an object, the loop runs zero times, but the panels
        // below still switch.
        val suggestions = data.get("suggestions")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        for ((key, value) in suggestions.entrySet()) {
            // Every element must be a JSON primitive because asString is called on each one. For
            // example, ["gym","yoga"] gives two values, and their labels are joined with ", ". An
            // unknown value like "hiking" is shown as it is.
            val values = if (value.isJsonArray) value.asJsonArray.map { it.asString } else listOf(value.asString)
            val label = values.joinToString(", ") { valueLabels[it] ?: it }
            // An array is stored as its JSON text, for example ["gym","yoga"] with the quotes
            // kept, while a scalar such as "daily" is stored bare.
            selectedAnswers[key] = if (value.isJsonArray) value.toString() else value.asString
            answerLabels[key] = label
            container.addView(TextView(this).apply {
                text = categoryLabels[key] ?: key
                // The 16 is raw pixels, not dp, and separates each question from the answer row
                // above it.
                setPadding(0, 16, 0, 0)
            })
            container.addView(TextView(this).apply {
                text = label
                textSize = 16f
            })
        }
        val confidence = data.get("overall_confidence")
        // Both a missing field and a JSON null leave the text from the layout unchanged.
        if (confidence != null && !confidence.isJsonNull) {
            // asInt truncates a fractional number, so 87.6 is shown as 87.
            findViewById<TextView>(R.id.tvOverallConfidence).text =
                getString(R.string.ai_discover_confidence_format, confidence.asInt)
        }
        // This is the only switch from loading to content in the code shown.
        loadingLayout.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        saveButton.visibility = View.VISIBLE
    }
}
