package com.norrenex.app

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import java.util.Calendar

class SajuInputActivity : AppCompatActivity() {

    companion object {
        /**
         * Hour spinner position zero is the "unknown" label, which sends no birth time.
         */
        const val DEFAULT_HOUR_INDEX = 0
    }

    lateinit var yearSpinner: Spinner
    lateinit var monthSpinner: Spinner
    lateinit var daySpinner: Spinner
    lateinit var hourSpinner: Spinner
    lateinit var calendarRadioGroup: RadioGroup
    lateinit var submitButton: Button

    // The same views under their layout ids, the names SajuSubmitClickListener reads.
    lateinit var spinnerYear: Spinner
    lateinit var spinnerMonth: Spinner
    lateinit var spinnerDay: Spinner
    lateinit var spinnerHour: Spinner
    lateinit var radioCalendar: RadioGroup

    // 시간 레이블 (모름 포함)
    @JvmField
    val hourLabels = listOf(
        "모름 (대략적 분석)",
        "자시 (23:00~01:00)",
        "축시 (01:00~03:00)",
        "인시 (03:00~05:00)",
        "묘시 (05:00~07:00)",
        "진시 (07:00~09:00)",
        "사시 (09:00~11:00)",
        "오시 (11:00~13:00)",
        "미시 (13:00~15:00)",
        "신시 (15:00~17:00)",
        "유시 (17:00~19:00)",
        "술시 (19:00~21:00)",
        "해시 (21:00~23:00)"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saju_input)

        // 뷰 초기화
        yearSpinner = findViewById(R.id.spinnerYear)
        monthSpinner = findViewById(R.id.spinnerMonth)
        daySpinner = findViewById(R.id.spinnerDay)
        hourSpinner = findViewById(R.id.spinnerHour)
        calendarRadioGroup = findViewById(R.id.radioCalendar)
        submitButton = findViewById(R.id.btnSubmit)
        spinnerYear = yearSpinner
        spinnerMonth = monthSpinner
        spinnerDay = daySpinner
        spinnerHour = hourSpinner
        radioCalendar = calendarRadioGroup

        // 스피너 동적 생성
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Year range runs from 1940 to the device's current year inclusive.
        val yearList = (1940..currentYear).map { "${it}년" }
        val monthList = (1..12).map { "${it}월" }
        val dayList = (1..31).map { "${it}일" }

        yearSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearList)
        // Index 55 preselects 1995 (1940 + 55); the min keeps it in range if the list is shorter.
        yearSpinner.setSelection(Math.min(55, yearList.size - 1))

        monthSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, monthList)
        daySpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dayList)
        hourSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, hourLabels)

        submitButton.setOnClickListener {
            // Labels carry a unit suffix such as "1995년", so only the digits are kept before
            // parsing.
            val year = yearSpinner.selectedItem.toString().filter { it.isDigit() }.toInt()
            val month = monthSpinner.selectedItem.toString().filter { it.isDigit() }.toInt()
            val day = daySpinner.selectedItem.toString().filter { it.isDigit() }.toInt()
            val hourText = hourSpinner.selectedItem.toString()

            val calendarType = when (calendarRadioGroup.checkedRadioButtonId) {
                R.id.radioSolar -> "solar"
                R.id.radioLunar -> "lunar"
                else -> {
                    android.widget.Toast.makeText(
                        this,
                        "양력 또는 음력을 선택해주세요.",
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }

            // 시간 레이블에서 시간 범위를 제거한 이름만 전달
            val birthTime = if (hourText == hourLabels[0]) {
                // 모름(대략적 분석)일 경우: null 전달
                null
            } else {
                // Each replace must match a label suffix exactly, e.g. "자시 (23:00~01:00)" becomes
                // "자시"; editing a label without this list leaves the range in the sent value.
                hourText.replace(" (23:00~01:00)", "")
                    .replace(" (01:00~03:00)", "")
                    .replace(" (03:00~05:00)", "")
                    .replace(" (05:00~07:00)", "")
                    .replace(" (07:00~09:00)", "")
                    .replace(" (09:00~11:00)", "")
                    .replace(" (11:00~13:00)", "")
                    .replace(" (13:00~15:00)", "")
                    .replace(" (15:00~17:00)", "")
                    .replace(" (17:00~19:00)", "")
                    .replace(" (19:00~21:00)", "")
                    .replace(" (21:00~23:00)", "")
            }

            // Non-lenient mode makes getTime throw for impossible solar dates such as February 30;
            // a lunar month has 29 or 30 days, so a lunar date is not checked as a solar one.
            try {
                if (calendarType == "lunar") require(day <= 30)
                else Calendar.getInstance().apply { isLenient = false; set(year, month - 1, day) }.time
            } catch (e: Exception) {
                android.widget.Toast.makeText(this, "유효하지 않은 날짜입니다", android.widget.Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Hour positions 1..12 are two-hour slots from 0 (자시 = 0, 축시 = 2, ...); unknown is -1.
            val hourPosition = hourSpinner.selectedItemPosition
            val intent = Intent().apply {
                putExtra("year", year)
                putExtra("month", month)
                putExtra("day", day)
                // An unknown hour is put as a null String here, and as -1 under birth_hour (an Int
                // extra cannot be null); the birth_* keys and is_lunar are what the caller reads.
                putExtra("birth_time", birthTime)  // 모름이면 null
                putExtra("calendar_type", calendarType)
                putExtra("birth_year", year)
                putExtra("birth_month", month)
                putExtra("birth_day", day)
                putExtra("birth_hour", if (hourPosition in 1..12) (hourPosition - 1) * 2 else -1)
                putExtra("is_lunar", calendarType == "lunar")
            }
            // The birth data goes back to the screen that opened this one.
            setResult(RESULT_OK, intent)
            android.widget.Toast.makeText(this, "${if (calendarType == "lunar") "음력" else "양력"} ${year}년 ${month}월 ${day}일 ${birthTime ?: "시간 모름"}", android.widget.Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
