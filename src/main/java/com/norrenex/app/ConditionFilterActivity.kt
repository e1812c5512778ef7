/*
 * Builds and wires the ideal-partner condition form. onCreate binds every view and fills the
 * dropdowns and chip groups from paired label and value lists, whose entries match by position. It
 * then attaches listeners from app.ui, each built with this activity and an integer code, and
 * starts a conditions load only when an auth token is stored. The companion helpers turn a shown
 * label, or the positions of checked chips, back into stored values. A second set of fields holds
 * the same views under the names the save listener reads, and bindSaveListenerViews must run after
 * binding for those names to exist.
 */
package com.norrenex.app

import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import app.ui.ApiClientFactory
import app.ui.ConditionFilterClickListener
import app.ui.ConditionFilterItemClickListener
import app.ui.loadConditions
import app.ui.ConditionFilterSliderListener
import app.ui.PrefsManager
import app.ui.RadioCheckListener
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * 이상형 조건 필터 Activity
 * 
 * 카드 구성:
 *  1. 신념 (RadioGroup + Dropdown + 금연 의사 Slider)
 *  2. 비전 (결혼/자녀 RadioGroup)
 *  3. 커리어 (Dropdown 2개)
 *  4. 외모 (ChipGroup 단일선택 1개)
 *  5. 운동 (Dropdown + ChipGroup)
 *  6. 자기관리 (ChipGroup 복수선택 1개)
 *  7. 교제 속도 (Dropdown 2개 + Toggle)
 *  8. 우선순위 (Dropdown 3개 연쇄)
 *  9. 나이 (RangeSlider)
 * 10. 지역 (Dropdown)
 * 11. 요구 필터 (Dropdown 2개)
 */
class ConditionFilterActivity : AppCompatActivity() {

    // ── 카드 1: 신념 ─────────────────────────────────────────
    lateinit var rgReligion: RadioGroup
    lateinit var religionTypeLayout: LinearLayout
    lateinit var actvReligionType: AutoCompleteTextView
    
    lateinit var smokingGroup: RadioGroup
    lateinit var actvSmokingDetail: AutoCompleteTextView
    lateinit var quitWillingnessLayout: LinearLayout
    lateinit var sliderQuitWillingness: Slider
    lateinit var quitPercentView: TextView

    // ── 카드 2: 비전 ─────────────────────────────────────────
    lateinit var marriageGroup: RadioGroup
    lateinit var childrenGroup: RadioGroup // "자녀 계획"
    lateinit var childrenPlanGroup: RadioGroup // "내 출산/양육 의사"

    // ── 카드 3: 커리어 ──────────────────────────────────────
    lateinit var actvCareer: AutoCompleteTextView
    lateinit var actvIncome: AutoCompleteTextView

    // ── 카드 4: 외모 ─────────────────────────────────────────
    lateinit var chipGroupAppearance: ChipGroup

    // ── 카드 5: 운동 ─────────────────────────────────────────
    lateinit var actvExerciseFreq: AutoCompleteTextView
    lateinit var exerciseTypesLayout: LinearLayout
    lateinit var chipGroupExercise: ChipGroup

    // ── 카드 6: 자기관리 ─────────────────────────────────────
    lateinit var chipGroupSelfCare: ChipGroup

    // ── 카드 7: 교제 속도 ────────────────────────────────────
    lateinit var actvDatingExp: AutoCompleteTextView
    lateinit var actvMeetingFreq: AutoCompleteTextView
    lateinit var toggleLoveSpeed: MaterialButtonToggleGroup

    // ── 카드 8: 우선순위 ─────────────────────────────────────
    lateinit var actvPriority1: AutoCompleteTextView
    lateinit var actvPriority2: AutoCompleteTextView
    lateinit var actvPriority3: AutoCompleteTextView

    // ── 카드 9: 나이 ─────────────────────────────────────────
    lateinit var sliderAge: RangeSlider
    lateinit var tvAgeRange: TextView

    // ── 카드 10: 지역 ────────────────────────────────────────
    lateinit var actvRegion: AutoCompleteTextView

    // ── 카드 11: 요구 필터 ───────────────────────────────────
    lateinit var actvCareerFilter: AutoCompleteTextView
    lateinit var actvIncomeFilter: AutoCompleteTextView

    /**
     * The same button is also stored in saveButton by bindSaveListenerViews, so both fields refer
     * to one view object.
     */
    lateinit var btnSave: MaterialButton

    // The same views under the names the save listener (ConditionFilterClickListener) reads.
    lateinit var saveButton: MaterialButton
    /**
     * Each alias stays uninitialized until bindSaveListenerViews runs, and reading one earlier
     * throws UninitializedPropertyAccessException. The smoking, marriage and children radio
     * groups, the age label and the layouts have no alias here.
     */
    lateinit var religionGroup: RadioGroup
    lateinit var religionTypeInput: AutoCompleteTextView
    lateinit var smokingDetailInput: AutoCompleteTextView
    lateinit var quitWillingnessSlider: Slider
    lateinit var careerInput: AutoCompleteTextView
    lateinit var incomeInput: AutoCompleteTextView
    lateinit var appearanceChips: ChipGroup
    lateinit var exerciseFreqInput: AutoCompleteTextView
    lateinit var exerciseChips: ChipGroup
    lateinit var selfCareChips: ChipGroup
    lateinit var datingExpInput: AutoCompleteTextView
    lateinit var meetingFreqInput: AutoCompleteTextView
    lateinit var loveSpeedToggle: MaterialButtonToggleGroup
    lateinit var priority1Input: AutoCompleteTextView
    lateinit var priority2Input: AutoCompleteTextView
    lateinit var priority3Input: AutoCompleteTextView
    lateinit var ageSlider: RangeSlider
    lateinit var regionInput: AutoCompleteTextView
    lateinit var careerFilterInput: AutoCompleteTextView
    lateinit var incomeFilterInput: AutoCompleteTextView

    companion object {
        /**
         * setupDropdown shows the label at this position, so every dropdown it prepares starts on
         * its first entry. For example, region starts on "상관없음" and income filter on "상관없음". The
         * three priority dropdowns skip setupDropdown and start empty.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Maps checked chips back to stored values by child position. This relies on populateChips
         * adding one chip per label in label order. For example, with 러닝 (child 1) and 요가 (child
         * 3) checked in the exercise group, the result is the JSON text ["running","yoga"]. With
         * nothing checked it returns null rather than "[]".
         */
        @JvmStatic
        fun selectedChipValues(group: ChipGroup, values: List<String>): String? {
            val selected = mutableListOf<String>()
            (0 until group.childCount).forEach { index ->
                val chip = group.getChildAt(index)
                // Children that are not Chip, and positions past the end of values, are skipped
                // instead of throwing.
                if (chip is Chip && chip.isChecked && index < values.size) {
                    selected += values[index]
                }
            }
            return if (selected.isNotEmpty()) JSONArray(selected).toString() else null
        }

        /**
         * Looks up the shown text in labels and returns the value at the same index. For example,
         * income showing "넉넉한 편" gives index 2 and returns "affluent". Text that is not in labels,
         * such as an empty priority field, gives -1 and returns null. Because indexOf matches the
         * first occurrence, duplicate labels resolve to the earlier value. values needs an entry
         * at every index that labels has.
         */
        @JvmStatic
        fun mapSelectedValue(view: AutoCompleteTextView, labels: List<String>, values: List<String>): String? {
            val index = labels.indexOf(view.text.toString())
            return if (index >= 0) values[index] else null
        }
    }

    // ───────────────────────────────────────────────────────
    // 옵션 리스트
    // ───────────────────────────────────────────────────────
    
    // 1. 신념
    @JvmField
    val religionLabels = listOf("기독교", "천주교", "불교", "무교", "기타")
    /**
     * Each values list pairs with the labels list above it by position. Reorder or insert entries
     * in both lists together, since mapSelectedValue and selectedChipValues look values up by
     * index.
     */
    @JvmField
    val religionValues = listOf("christian", "catholic", "buddhist", "none", "other")
    
    @JvmField
    val smokingDetailLabels = listOf("처음부터 비흡연", "금연 1년 미만", "금연 1~3년", "금연 3년 이상", "가끔 (소셜 흡연)", "상시 흡연")
    @JvmField
    val smokingValues = listOf("never", "quit_under_1y", "quit_1_3y", "quit_over_3y", "social", "regular")

    // 3. 커리어
    @JvmField
    val careerLabels = listOf("사무직", "전문직", "자영업", "프리랜서", "학생", "크리에이터", "기타")
    @JvmField
    val careerValues = listOf("office", "professional", "self_employed", "freelance", "student", "creative", "other")
    @JvmField
    val incomeLabels = listOf("검소한 편", "여유로운 편", "넉넉한 편", "밝히고 싶지 않음")
    @JvmField
    val incomeValues = listOf("modest", "comfortable", "affluent", "prefer_not")

    // 5. 운동
    @JvmField
    val exerciseFreqLabels = listOf("안 함", "주 1~2회", "주 3~4회", "주 5회 이상", "매일")
    @JvmField
    val exerciseFreqValues = listOf("none", "1_2_week", "3_4_week", "5_plus_week", "daily")

    // 7. 교제 속도
    @JvmField
    val datingExpLabels = listOf("없음", "1~2번", "3~5번", "5번 이상")
    @JvmField
    val datingExpValues = listOf("none", "1_2", "3_5", "over_5")
    @JvmField
    val meetingFreqLabels = listOf("매일", "주 3~4회", "주 1~2회", "격주", "상황에 따라")
    @JvmField
    val meetingFreqValues = listOf("daily", "3_4_week", "1_2_week", "biweekly", "flexible")

    // 8. 우선순위
    @JvmField
    val priorityLabels = listOf("성격", "외모", "유머", "경제력", "가치관", "지적 수준", "자기관리", "생활습관")
    /**
     * The narrowed priority 2 and 3 adapters do not keep these positions. A value matched by label
     * text, as mapSelectedValue does, still lines up with this list.
     */
    @JvmField
    val priorityValues = listOf("personality", "appearance", "humor", "financial", "values", "intellect", "self_care", "lifestyle")

    // 11. 요구 필터
    @JvmField
    val careerFilterLabels = listOf("상관없음", "나와 비슷한", "특정 유형")
    @JvmField
    val careerFilterValues = listOf("any", "same_as_mine", "specific")
    @JvmField
    val incomeFilterLabels = listOf("상관없음", "비슷한 수준", "나보다 높은")
    @JvmField
    val incomeFilterValues = listOf("any", "similar", "above")


    // 칩 리스트 (텍스트)
    @JvmField
    val appearanceLabels = listOf("강아지상", "고양이상", "곰돌이상", "여우상", "사슴상", "공룡상", "두부상", "아랍상", "기타")
    /**
     * These nine values line up with the nine appearance chips, matched by child index through
     * selectedChipValues.
     */
    @JvmField
    val appearanceValues = listOf("puppy", "cat", "bear", "fox", "deer", "dino", "tofu", "arab", "other")
    
    @JvmField
    val exerciseTypeLabels = listOf("헬스", "러닝", "필라테스", "요가", "클라이밍", "수영", "자전거", "구기 종목", "격투기", "댄스", "기타")
    @JvmField
    val exerciseTypeValues = listOf("gym", "running", "pilates", "yoga", "climbing", "swimming", "cycling", "ball", "martial", "dance", "other")
    
    @JvmField
    val selfCareLabels = listOf("독서", "공부/자격증", "피부관리", "패션", "요리", "여행", "음악", "사진", "창작", "기타")
    @JvmField
    val selfCareValues = listOf("reading", "study", "skincare", "fashion", "cooking", "travel", "music", "photo", "art", "other")

    @JvmField
    val regionLabels = listOf("상관없음", "서울", "경기", "인천", "부산", "대구", "광주", "대전", "울산", "세종", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주")

    // ───────────────────────────────────────────────────────
    // onCreate
    // ───────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_condition_filter)
        // Called before any listener is attached and before the conditions load launched at the
        // end of onCreate.
        ApiClientFactory.initRetrofit(this)

        // Toolbar
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // View 바인딩
        rgReligion = findViewById(R.id.rgReligion)
        smokingGroup = findViewById(R.id.rgSmoking)
        marriageGroup = findViewById(R.id.rgMarriage)
        childrenGroup = findViewById(R.id.rgChildren)
        
        religionTypeLayout = findViewById(R.id.layoutReligionType)
        actvReligionType = findViewById(R.id.actvReligionType)

        actvSmokingDetail = findViewById(R.id.actvSmokingDetail)
        quitWillingnessLayout = findViewById(R.id.layoutQuitWillingness)
        sliderQuitWillingness = findViewById(R.id.sliderQuitWillingness)
        quitPercentView = findViewById(R.id.tvQuitPct)

        childrenPlanGroup = findViewById(R.id.rgMyChildrenPlan)
        
        actvCareer = findViewById(R.id.actvCareer)
        actvIncome = findViewById(R.id.actvIncome)
        chipGroupAppearance = findViewById(R.id.chipGroupAppearance)

        actvExerciseFreq = findViewById(R.id.actvExerciseFreq)
        exerciseTypesLayout = findViewById(R.id.layoutExerciseTypes)
        chipGroupExercise = findViewById(R.id.chipGroupExercise)
        
        chipGroupSelfCare = findViewById(R.id.chipGroupSelfCare)

        actvDatingExp = findViewById(R.id.actvDatingExp)
        actvMeetingFreq = findViewById(R.id.actvMeetingFreq)
        toggleLoveSpeed = findViewById(R.id.toggleLoveSpeed)

        actvPriority1 = findViewById(R.id.actvPriority1)
        actvPriority2 = findViewById(R.id.actvPriority2)
        actvPriority3 = findViewById(R.id.actvPriority3)

        sliderAge = findViewById(R.id.sliderAge)
        tvAgeRange = findViewById(R.id.tvAgeRange)

        actvRegion = findViewById(R.id.actvRegion)

        actvCareerFilter = findViewById(R.id.actvCareerFilter)
        actvIncomeFilter = findViewById(R.id.actvIncomeFilter)

        btnSave = findViewById(R.id.btnSave)
        // Must stay after every findViewById above, because it copies those fields. Called any
        // earlier, it would throw on the first uninitialized one.
        bindSaveListenerViews()

        // 드롭다운 초기화
        setupDropdown(actvReligionType, religionLabels)
        setupDropdown(actvSmokingDetail, smokingDetailLabels)
        setupDropdown(actvCareer, careerLabels)
        setupDropdown(actvIncome, incomeLabels)
        setupDropdown(actvExerciseFreq, exerciseFreqLabels)
        setupDropdown(actvDatingExp, datingExpLabels)
        setupDropdown(actvMeetingFreq, meetingFreqLabels)
        
        setupDropdown(actvCareerFilter, careerFilterLabels)
        setupDropdown(actvIncomeFilter, incomeFilterLabels)
        
        // The region dropdown therefore starts on "상관없음", its first label.
        setupDropdown(actvRegion, regionLabels)

        // 우선순위 드롭다운 초기화 & 연쇄 설정
            actvPriority1.setAdapter(ArrayAdapter(this, R.layout.item_dropdown, priorityLabels))
            // These fields get the same non-editable setup as setupDropdown, but no preset text,
            // so all three start blank. The adapter set on priority 1 just above is replaced again
            // inside refreshPriorityAdapters.
            actvPriority1.inputType = InputType.TYPE_NULL
            actvPriority1.keyListener = null
            actvPriority2.inputType = InputType.TYPE_NULL
            actvPriority2.keyListener = null
            actvPriority3.inputType = InputType.TYPE_NULL
            actvPriority3.keyListener = null
            // With all three fields empty, no label equals "", so both narrowed lists hold all
            // eight labels and nothing is cleared.
            refreshPriorityAdapters()
            // These listeners share one class with codes 2, 3 and 4. Codes 0 and 1 of the same
            // class are used for smoking detail and exercise frequency below.
            actvPriority1.onItemClickListener = ConditionFilterItemClickListener(this, 2)
            actvPriority2.onItemClickListener = ConditionFilterItemClickListener(this, 3)
            actvPriority3.onItemClickListener = ConditionFilterItemClickListener(this, 4)

        // 칩 그룹 초기화 (외모는 단일선택)
        populateChips(chipGroupAppearance, appearanceLabels, true)
        populateChips(chipGroupExercise, exerciseTypeLabels, false)
        populateChips(chipGroupSelfCare, selfCareLabels, false)

        // 나이 슬라이더
        sliderAge.values = listOf(20f, 40f)
        // Fills the age label for the 20 to 40 preset before any listener exists.
        updateAgeLabel()

        // The love speed toggle starts on the moderate button.
        toggleLoveSpeed.check(R.id.btnLoveModerate)

        // 라디오 그룹 리스너 (종교 여부)
        rgReligion.setOnCheckedChangeListener(RadioCheckListener(this, 0))

        // 흡연/운동 선택 및 슬라이더 변경 리스너
        actvSmokingDetail.onItemClickListener = ConditionFilterItemClickListener(this, 0)
        // A new ConditionFilterSliderListener with code 0 is created on every value change. Its
        // user-flag argument is ignored, so changes made in code and by touch are handled alike.
        sliderQuitWillingness.addOnChangeListener { slider, value, _ -> ConditionFilterSliderListener(this, 0).onValueChange(slider, value) }
        actvExerciseFreq.onItemClickListener = ConditionFilterItemClickListener(this, 1)

        // Added after the 20 to 40 preset was set, so that preset does not reach this listener.
        // Code 1 separates it from the quit willingness listener.
        sliderAge.addOnChangeListener { slider, value, _ -> ConditionFilterSliderListener(this, 1).onValueChange(slider, value) }

        btnSave.setOnClickListener(ConditionFilterClickListener(this, 1))

        // 토큰이 있을 때만 조건 정보 로드
        val token = PrefsManager.getAuthToken(this)
        // With an empty token nothing is loaded, and the form keeps the defaults set above. The
        // load runs in lifecycleScope, so it is cancelled when the activity is destroyed. It
        // starts only after every default and listener is in place.
        if (token.isNotEmpty()) {
            lifecycleScope.launch { loadConditions(token) }
        }
    }

    /** Points the save listener's view names at the views bound above. */
    private fun bindSaveListenerViews() {
        saveButton = btnSave
        religionGroup = rgReligion
        religionTypeInput = actvReligionType
        smokingDetailInput = actvSmokingDetail
        quitWillingnessSlider = sliderQuitWillingness
        careerInput = actvCareer
        incomeInput = actvIncome
        appearanceChips = chipGroupAppearance
        exerciseFreqInput = actvExerciseFreq
        exerciseChips = chipGroupExercise
        selfCareChips = chipGroupSelfCare
        datingExpInput = actvDatingExp
        meetingFreqInput = actvMeetingFreq
        loveSpeedToggle = toggleLoveSpeed
        priority1Input = actvPriority1
        priority2Input = actvPriority2
        priority3Input = actvPriority3
        ageSlider = sliderAge
        regionInput = actvRegion
        careerFilterInput = actvCareerFilter
        incomeFilterInput = actvIncomeFilter
    }


    /**
     * Clears the group first, so calling this again replaces the chips instead of duplicating
     * them. Chips are added in label order, keeping child index equal to label index, which
     * selectedChipValues depends on.
     */
    fun populateChips(group: ChipGroup, labels: List<String>, singleSelection: Boolean) {
        group.removeAllViews()
        group.isSingleSelection = singleSelection
        labels.forEach { label ->
            val chip = Chip(this, null).apply {
                text = label
                isCheckable = true
                // The check mark shows only in multi-select groups. In a single-select group the
                // checked state is shown by the color resources alone.
                isCheckedIconVisible = !singleSelection
                // beet theme chip color under resources
                setChipBackgroundColorResource(R.color.chip_bg_color)
                setTextColor(resources.getColorStateList(R.color.chip_text_color, theme))
                // Chip stroke width is given in pixels, so this is one pixel regardless of screen
                // density.
                chipStrokeWidth = 1f
                setChipStrokeColorResource(R.color.chip_stroke_color)
                setCheckedIconTintResource(R.color.beet_main)
                setRippleColorResource(R.color.beet_whisper)
            }
            group.addView(chip)
        }
    }

    /**
     * Narrows the priority 2 and 3 lists so that no label can be chosen twice. Priority 1 always
     * offers all eight labels. For example, with 1=성격, 2=유머 and 3=가치관, changing 1 to 유머 drops 유머
     * from list 2 and clears field 2. List 3 is built from the old p2, so it still omits 유머 until
     * the next call.
     */
    fun refreshPriorityAdapters() {
        val p1 = actvPriority1.text.toString()
        val p2 = actvPriority2.text.toString()
        val p3 = actvPriority3.text.toString()

        val p2Options = priorityLabels.filter { it != p1 }
        // p1 and p2 are read once at the start, so clearing field 2 below does not change
        // p3Options in this call.
        val p3Options = priorityLabels.filter { it != p1 && it != p2 }

        actvPriority1.setAdapter(ArrayAdapter(this, R.layout.item_dropdown, priorityLabels))
        actvPriority2.setAdapter(ArrayAdapter(this, R.layout.item_dropdown, p2Options))
        actvPriority3.setAdapter(ArrayAdapter(this, R.layout.item_dropdown, p3Options))

        // The empty-text checks keep already blank fields untouched. Passing false as the filter
        // flag sets the text without filtering or opening the popup.
        if (p2 !in p2Options && p2.isNotEmpty()) actvPriority2.setText("", false)
        if (p3 !in p3Options && p3.isNotEmpty()) actvPriority3.setText("", false)
    }

    /**
     * Setting TYPE_NULL and removing the key listener leaves no way to type. Text then comes only
     * from a list pick or setText, so it normally matches a label that mapSelectedValue can find.
     * An empty item list leaves the field blank.
     */
    fun setupDropdown(view: AutoCompleteTextView, items: List<String>) {
        view.setAdapter(ArrayAdapter(this, R.layout.item_dropdown, items))
        view.inputType = InputType.TYPE_NULL
        view.keyListener = null
        if (items.isNotEmpty()) view.setText(items[DEFAULT_INDEX], false)
    }

    /**
     * Reads the first two thumbs of the range slider and truncates each with toInt, so 27.9 shows
     * as 27. The slider must hold at least two values, as the 20 to 40 preset in onCreate
     * provides.
     */
    fun updateAgeLabel() {
        val values = sliderAge.values
        tvAgeRange.text = getString(R.string.cond_age_format, values[0].toInt(), values[1].toInt())
    }
}
