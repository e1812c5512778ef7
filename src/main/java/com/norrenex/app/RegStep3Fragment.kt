/*
 * Collects a birth date, an hour and a solar or lunar choice from four dropdowns and a toggle, as
 * one step of a registration flow hosted by UnifiedRegistrationActivity. bindViews fills the
 * dropdowns and attaches listeners, then restoreDraft reapplies saved values, and saveDraft writes
 * them back under step3_saju_* keys. The selected* getters turn dropdown positions into values,
 * with years counted from 1940. refreshSaju checks the date, skips repeats through lastRequestKey
 * and launches loadSaju, which sends the values to calculateSaju and shows the reply in the ilju
 * card. validate repeats the same date check and reports a failure with a toast.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import app.ui.RegStep3Callback
import app.ui.RegStep3ItemClickListener
import app.ui.CalendarOrThemeToggleListener
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

class RegStep3Fragment : BaseRegFragment() {
    private lateinit var calendarToggle: MaterialButtonToggleGroup
    private lateinit var yearInput: AutoCompleteTextView
    private lateinit var monthInput: AutoCompleteTextView
    private lateinit var dayInput: AutoCompleteTextView
    private lateinit var hourInput: AutoCompleteTextView
    private lateinit var sajuStatusText: TextView
    private lateinit var iljuResultCard: MaterialCardView
    private lateinit var loadingProgress: ProgressBar

    private lateinit var yearItems: List<String>
    private lateinit var monthItems: List<String>
    private lateinit var dayItems: List<String>
    private lateinit var hourItems: List<String>

    /**
     * Read once when the fragment is created, so the year list runs from 1940 up to this year.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Holds the in-flight loadSaju coroutine, so a newer request can cancel an older one before it
     * finishes.
     */
    private var sajuJob: Job? = null
    /**
     * An empty string means no request is recorded, so the next refreshSaju call always goes
     * ahead.
     */
    private var lastRequestKey = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_reg_step3, container, false)

    override fun bindViews(view: View) {
        val act = requireActivity() as UnifiedRegistrationActivity
        calendarToggle = view.findViewById(R.id.toggleCalendar)
        yearInput = view.findViewById(R.id.actvYear)
        monthInput = view.findViewById(R.id.actvMonth)
        dayInput = view.findViewById(R.id.actvDay)
        hourInput = view.findViewById(R.id.actvHour)
        sajuStatusText = view.findViewById(R.id.tvSajuStatus)
        iljuResultCard = view.findViewById(R.id.cardIljuResult)
        loadingProgress = view.findViewById(R.id.pbSajuLoading)

        // Setup dropdown items
        yearItems = (1940..currentYear).map { "${it}년" }
        monthItems = (1..12).map { "${it}월" }
        dayItems = (1..31).map { "${it}일" }
        hourItems = act.birthHourOptions

        setupAdapter(yearInput, yearItems)
        // Index 55 is 1940 + 55 = 1995; minOf keeps the index inside the list.
        selectItem(yearInput, yearItems, minOf(55, yearItems.size - 1)) // Default to 1995

        setupAdapter(monthInput, monthItems)
        setupAdapter(dayInput, dayItems)
        setupAdapter(hourInput, hourItems)

        val callback = RegStep3Callback(this)
        // The second argument tells the shared callback which dropdown fired: 0 is year, 1 month,
        // 2 day and 3 hour.
        yearInput.setOnItemClickListener(RegStep3ItemClickListener(callback, 0))
        monthInput.setOnItemClickListener(RegStep3ItemClickListener(callback, 1))
        dayInput.setOnItemClickListener(RegStep3ItemClickListener(callback, 2))
        hourInput.setOnItemClickListener(RegStep3ItemClickListener(callback, 3))

        calendarToggle.addOnButtonCheckedListener(CalendarOrThemeToggleListener(this, 0))

        // This runs last because selectItem needs the adapters and item lists set up above.
        restoreDraft()
    }

    override fun restoreDraft() {
        val prefs = draftPrefs
        val act = requireActivity() as UnifiedRegistrationActivity
        if (prefs.contains("step3_saju_year")) {
            val year = prefs.getInt("step3_saju_year", 1995)
            // The year list starts at 1940, so a stored 1995 maps to index 55. The range check
            // drops years that fall outside the list.
            val index = year - 1940
            if (index in yearItems.indices) selectItem(yearInput, yearItems, index)
        }
        if (prefs.contains("step3_saju_month")) {
            val month = prefs.getInt("step3_saju_month", 1)
            selectItem(monthInput, monthItems, month - 1)
        }
        if (prefs.contains("step3_saju_day")) {
            val day = prefs.getInt("step3_saju_day", 1)
            selectItem(dayInput, dayItems, day - 1)
        }
        if (prefs.contains("step3_saju_hour")) {
            val storedHour = prefs.getInt("step3_saju_hour", -1)
            // Even hours map to index h / 2 + 1. For example, 14 maps to 8. Any other value falls
            // back to index 0, the first hour option.
            val index =
                when (storedHour) {
                    0 -> 1
                    2 -> 2
                    4 -> 3
                    6 -> 4
                    8 -> 5
                    10 -> 6
                    12 -> 7
                    14 -> 8
                    16 -> 9
                    18 -> 10
                    20 -> 11
                    22 -> 12
                    else -> 0
                }
            selectItem(hourInput, hourItems, index)
        }
        val isLunar = prefs.getBoolean("step3_saju_lunar", false)
        // Only the lunar button is checked here; when the stored flag is false, the toggle keeps
        // whatever state it already has.
        if (isLunar) {
            calendarToggle.check(R.id.btnLunar)
        }

        // Refreshes the summary line so it matches the restored selections.
        updateStatusText()
    }

    override fun saveDraft() {
        // requireActivity would throw once the fragment is detached, so saving stops here instead.
        if (!isAdded) return
        val act = requireActivity() as UnifiedRegistrationActivity
        val year = selectedYear
        val month = selectedMonth
        val day = selectedDay
        val hour = act.birthHourOf(selectedHour)

        val editor = draftPrefs.edit()
        editor.putInt("step3_saju_year", year)
        editor.putInt("step3_saju_month", month)
        editor.putInt("step3_saju_day", day)
        // A null offset means the hour is unknown. The key is removed, so restoreDraft skips
        // restoring it and the dropdown keeps its default.
        if (hour != null) editor.putInt("step3_saju_hour", hour) else editor.remove("step3_saju_hour")
        editor.putBoolean("step3_saju_lunar", calendarToggle.checkedButtonId == R.id.btnLunar)
        editor.apply()
    }

    override fun validate(): Boolean {
        val year = selectedYear
        val month = selectedMonth
        val day = selectedDay
        var validDate = true
        try {
            val cal = Calendar.getInstance()
            // Non-lenient mode makes getTime throw for impossible solar dates such as February 30
            // instead of rolling them over. That is why the exception marks the date invalid.
            // A lunar month has 29 or 30 days, so a lunar date is not checked as a solar one.
            val lunar = calendarToggle.checkedButtonId == R.id.btnLunar
            // A lunar day of 31 fails require, and the catch below treats it like any other bad
            // date.
            if (lunar) require(day <= 30)
            cal.isLenient = lunar
            cal.set(year, month - 1, day)
            cal.getTime()
        } catch (e: Exception) {
            validDate = false
        }

        if (!validDate) {
            // For a solar date of 2023-2-30, the non-lenient getTime throws, so this toast names
            // 2023, 2 and 30 and the step is rejected.
            showToast("유효하지 않은 날짜입니다 (${year}년 ${month}월 ${day}일)")
            return false
        }
        return true
    }

    /**
     * Each getter adds the list's starting value to the selected position. For example, year
     * position 55 gives 1995 and month position 0 gives 1.
     */
    private val selectedYear get() = indexOfSelected(yearInput, yearItems) + 1940
    private val selectedMonth get() = indexOfSelected(monthInput, monthItems) + 1
    private val selectedDay get() = indexOfSelected(dayInput, dayItems) + 1
    /**
     * Returns the raw position, not an hour. Callers convert it with birthHourOf, or treat 0 as
     * unknown in updateStatusText.
     */
    private val selectedHour get() = indexOfSelected(hourInput, hourItems)

    fun refreshSaju() {
        if (!isAdded) return
        val act = requireActivity() as UnifiedRegistrationActivity
        val year = selectedYear
        val month = selectedMonth
        val day = selectedDay
        val hour = act.birthHourOf(selectedHour)
        val lunar = calendarToggle.checkedButtonId == R.id.btnLunar

        // Cache key for the last accepted request. An unknown hour becomes the literal "null", so
        // a missing hour and any real offset never collide. A repeat of the same date, hour and
        // calendar returns before validation or any network call.
        val key = "$year-$month-$day-${hour ?: "null"}-$lunar"
        if (key == lastRequestKey) return
        // The key is stored before the date check, so an invalid date is not checked again until
        // some input changes.
        lastRequestKey = key

        var validDate = true
        try {
            val cal = Calendar.getInstance()
            // A lunar month has 29 or 30 days, so a lunar date is not checked as a solar one.
            if (lunar) require(day <= 30)
            cal.isLenient = lunar
            cal.set(year, month - 1, day)
            cal.getTime()
        } catch (e: Exception) {
            validDate = false
        }

        if (!validDate) return

        // Cancelling the previous job keeps a slower, older reply from overwriting the card after
        // a newer selection.
        sajuJob?.cancel()
        sajuJob =
            viewLifecycleOwner.lifecycleScope.launch {
                loadSaju(year, month, day, hour, lunar)
            }
    }

    /** Fills the ilju card from the twin/calculate_saju reply and shows it. */
    private fun showIlju(data: JsonObject) {
        // A missing or non-primitive field becomes an empty string, so the card shows blank text
        // instead of failing.
        fun text(key: String) = data.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        iljuResultCard.findViewById<TextView>(R.id.tvIljuTitle).text = text("ilju")
        iljuResultCard.findViewById<TextView>(R.id.tvIljuDetail).text = text("ilju_desc")
        val tags = data.get("saju_tags")?.takeIf { it.isJsonArray }?.asJsonArray
        iljuResultCard.findViewById<TextView>(R.id.tvSajuTags).text =
            tags?.joinToString(" ") { "#" + it.asString }.orEmpty()
        iljuResultCard.visibility = View.VISIBLE
    }

    fun updateStatusText() {
        if (!isAdded) return
        val act = requireActivity() as UnifiedRegistrationActivity
        val year = selectedYear
        val month = selectedMonth
        val day = selectedDay
        val hour = selectedHour
        val calType = if (calendarToggle.checkedButtonId == R.id.btnLunar) "음력" else "양력"
        // Position 0 is treated as an unknown hour and shown with a fixed label. Any other
        // position shows its option text, for example lunar 1995, 3, 14 with the unknown-hour
        // label.
        val hourLabel = if (hour > 0) act.birthHourOptions[hour] else "시간 모름"
        sajuStatusText.text = "$calType ${year}년 ${month}월 ${day}일 / $hourLabel"
    }

    suspend fun loadSaju(
        year: Int,
        month: Int,
        day: Int,
        hour: Int?,
        lunar: Boolean = false,
    ) {
        if (!isAdded) return
        // The spinner shows and the old card hides before the network call, so a stale result is
        // never shown during loading.
        loadingProgress.visibility = View.VISIBLE
        iljuResultCard.visibility = View.GONE

        try {
            val request =
                TwinCalculateSajuRequest(
                    birthYear = year,
                    birthMonth = month,
                    birthDay = day,
                    birthHour = hour,
                    isLunar = lunar,
                )
            val apiService =
                ApiClientFactory.retrofit?.create(NorreNexApiService::class.java)
                    ?: throw IllegalStateException("ApiClient not initialized")
            val response = apiService.calculateSaju(request)
            // The fragment may have been detached while the call was suspended, so the views are
            // not touched after that.
            if (!isAdded) return
            if (response.isSuccessful) {
                val body = response.body()
                // The card is filled only when the reply is successful, has a body and reports ok.
                // A data value that is not a JSON object leaves the card hidden.
                if (body != null && body.ok) {
                    // On success the ilju card shows the result; the finally block hides the
                    // spinner.
                    response.body()?.data?.takeIf { it.isJsonObject }?.let { showIlju(it.asJsonObject) }
                    return
                }
            }
            iljuResultCard.visibility = View.GONE
            // A failed request is not recorded, so picking the same date again retries it.
            lastRequestKey = ""
        } catch (e: Exception) {
            // The isAdded check protects the view update, but the key is cleared either way so
            // that a later pick can retry.
            if (isAdded) iljuResultCard.visibility = View.GONE
            lastRequestKey = ""
        } finally {
            // This also runs after the early return on success, so the spinner is hidden on every
            // path while the fragment is attached.
            if (isAdded) loadingProgress.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
