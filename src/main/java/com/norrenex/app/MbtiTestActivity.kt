/*
 * Runs a 40-item questionnaire one question at a time and records a 1-to-5 rating for each item in
 * a map keyed by question id. showQuestion draws the item at questionIndex and restores any rating
 * already stored for it. saveAnswer reads the checked radio button back into that map. Both the
 * Prev and Next clicks call saveAnswer before changing questionIndex, so the rating is stored
 * against the question that was on screen. Next will not advance without a selection, and on the
 * final item it hands off to MbtiTestNavListener.
 */
package com.norrenex.app

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ui.CognitiveQuestion
import app.ui.MbtiTestNavListener

class MbtiTestActivity : AppCompatActivity() {

    /**
     * Position in questions. The buttons keep it within 0 to questions.size - 1, because Prev
     * stops at 0 and Next stops at the last index.
     */
    @JvmField
    var questionIndex = INITIAL_INDEX

    private lateinit var progressText: TextView
    private lateinit var questionText: TextView
    private lateinit var progressBar: ProgressBar

    lateinit var radioGroup: RadioGroup
    private lateinit var strongARadio: RadioButton
    private lateinit var aRadio: RadioButton
    private lateinit var neutralRadio: RadioButton
    private lateinit var bRadio: RadioButton
    private lateinit var strongBRadio: RadioButton

    private lateinit var prevButton: Button
    private lateinit var nextButton: Button

    /**
     * Eight groups of five items, 40 in all. Each id is unique, so it can serve as the answers
     * key.
     */
    @JvmField
    val questions = listOf(

        CognitiveQuestion("CF_Ne_01", "Ne", "대화할 때 한 주제에서 다른 주제로 자연스럽게 넘어가는 것을 즐긴다"),
        CognitiveQuestion("CF_Ne_02", "Ne", "가능성을 탐색하는 것이 결론을 내리는 것보다 재미있다"),
        CognitiveQuestion("CF_Ne_03", "Ne", "새로운 아이디어가 떠오르면 바로 공유하고 싶어진다"),
        CognitiveQuestion("CF_Ne_04", "Ne", "연관성이 없어 보이는 것들 사이에서 연결고리를 발견한다"),
        CognitiveQuestion("CF_Ne_05", "Ne", "브레인스토밍을 할 때 아이디어가 넘쳐난다"),

        CognitiveQuestion("CF_Ni_01", "Ni", "갑자기 확신이 드는 '아하' 순간이 자주 있다"),
        CognitiveQuestion("CF_Ni_02", "Ni", "미래에 어떤 일이 일어날지 직관적으로 아는 느낌이 들 때가 있다"),
        CognitiveQuestion("CF_Ni_03", "Ni", "상징과 은유로 생각하는 경향이 있다"),
        CognitiveQuestion("CF_Ni_04", "Ni", "복잡한 문제의 본질을 한 번에 파악할 수 있다"),
        CognitiveQuestion("CF_Ni_05", "Ni", "장기적인 비전을 세우는 것이 자연스럽다"),

        CognitiveQuestion("CF_Te_01", "Te", "효율성과 결과가 가장 중요하다"),
        CognitiveQuestion("CF_Te_02", "Te", "문제가 생기면 즉시 해결책을 실행에 옮긴다"),
        CognitiveQuestion("CF_Te_03", "Te", "일을 체계적으로 조직하고 관리하는 것을 좋아한다"),
        CognitiveQuestion("CF_Te_04", "Te", "측정 가능한 목표를 세우고 달성하는 것이 중요하다"),
        CognitiveQuestion("CF_Te_05", "Te", "비효율적인 프로세스를 보면 개선하고 싶어진다"),

        CognitiveQuestion("CF_Ti_01", "Ti", "논리적 일관성이 실용적 결과보다 중요하다"),
        CognitiveQuestion("CF_Ti_02", "Ti", "무언가를 이해하기 위해 깊이 분석하는 것을 좋아한다"),
        CognitiveQuestion("CF_Ti_03", "Ti", "내 머릿속에서 논리적 프레임워크를 구축한다"),
        CognitiveQuestion("CF_Ti_04", "Ti", "논리적 오류나 모순을 발견하면 지적하고 싶어진다"),
        CognitiveQuestion("CF_Ti_05", "Ti", "원리와 원칙을 이해해야 적용할 수 있다"),

        CognitiveQuestion("CF_Fe_01", "Fe", "그룹 내 분위기와 조화를 유지하는 것이 중요하다"),
        CognitiveQuestion("CF_Fe_02", "Fe", "다른 사람의 감정을 금방 알아차린다"),
        CognitiveQuestion("CF_Fe_03", "Fe", "사람들이 어떻게 느끼는지에 따라 내 행동을 조절한다"),
        CognitiveQuestion("CF_Fe_04", "Fe", "다른 사람들을 돕고 지원하는 것에서 만족을 느낀다"),
        CognitiveQuestion("CF_Fe_05", "Fe", "갈등이 있으면 중재하려고 노력한다"),

        CognitiveQuestion("CF_Fi_01", "Fi", "내 가치관에 맞는지가 다수 의견보다 중요하다"),
        CognitiveQuestion("CF_Fi_02", "Fi", "진정성 있게 사는 것이 성공보다 중요하다"),
        CognitiveQuestion("CF_Fi_03", "Fi", "나만의 도덕적 기준이 확고하다"),
        CognitiveQuestion("CF_Fi_04", "Fi", "감정을 깊이 느끼지만 쉽게 표현하지 않는다"),
        CognitiveQuestion("CF_Fi_05", "Fi", "무언가가 옳은지 틀린지 직감적으로 안다"),

        CognitiveQuestion("CF_Se_01", "Se", "지금 이 순간의 경험에 몰입하는 것을 좋아한다"),
        CognitiveQuestion("CF_Se_02", "Se", "새로운 감각적 경험(음식, 모험 등)을 추구한다"),
        CognitiveQuestion("CF_Se_03", "Se", "환경의 세부사항을 잘 인지한다"),
        CognitiveQuestion("CF_Se_04", "Se", "즉흥적으로 행동하는 것이 자연스럽다"),
        CognitiveQuestion("CF_Se_05", "Se", "실제로 해보면서 배우는 것을 선호한다"),

        CognitiveQuestion("CF_Si_01", "Si", "과거 경험을 바탕으로 현재를 판단한다"),
        CognitiveQuestion("CF_Si_02", "Si", "전통과 관습을 존중한다"),
        CognitiveQuestion("CF_Si_03", "Si", "세부사항과 사실을 정확하게 기억한다"),
        CognitiveQuestion("CF_Si_04", "Si", "검증된 방법을 따르는 것이 편안하다"),
        CognitiveQuestion("CF_Si_05", "Si", "익숙한 환경과 루틴이 안정감을 준다")

    )
    /**
     * Question id mapped to points from 1 to 5. Entries are kept in the order each question was
     * first answered, and a later answer overwrites the value without moving the entry.
     */
    @JvmField
    val answers = LinkedHashMap<String, Int>()

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbti_test)

        progressText = findViewById(R.id.tvProgress)
        questionText = findViewById(R.id.tvQuestion)
        progressBar = findViewById(R.id.progressBar)

        radioGroup = findViewById(R.id.radioGroup)
        strongARadio = findViewById(R.id.radioStrongA)
        aRadio = findViewById(R.id.radioA)
        neutralRadio = findViewById(R.id.radioNeutral)
        bRadio = findViewById(R.id.radioB)
        strongBRadio = findViewById(R.id.radioStrongB)

        prevButton = findViewById(R.id.btnPrev)
        nextButton = findViewById(R.id.btnNext)

        // With max equal to the question count, showQuestion's index + 1 makes the bar full on the
        // last item, 40 of 40.
        progressBar.max = questions.size

        showQuestion()

        prevButton.setOnClickListener {
            // Saving even at index 0 keeps the choice made before the click is ignored.
            saveAnswer()
            if (questionIndex > 0) {
                questionIndex -= 1
                showQuestion()
            }
        }

        nextButton.setOnClickListener {
            // The save runs before the selection check. With nothing checked, saveAnswer leaves
            // any earlier value in place.
            saveAnswer()

            // checkedRadioButtonId is -1 when nothing is checked, and the lookup of -1 gives null,
            // so the user stays on the same question.
            if (findViewById<RadioButton?>(radioGroup.checkedRadioButtonId) == null) {
                Toast.makeText(this, "답변을 선택해 주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // From index 38 the index moves to 39, the last item. A click there falls through to
            // the completion branch.
            if (questionIndex < questions.size - 1) {
                questionIndex += 1
                showQuestion()
            } else {
                // On the last question the test is scored and the type with its confidence goes
                // back to the caller.
                Toast.makeText(this, "테스트 완료!", Toast.LENGTH_SHORT).show()
                MbtiTestNavListener(this, 1).onClick(nextButton)

            }
        }
    }

    fun showQuestion() {
        val currentQuestion = questions[questionIndex]

        // The index is zero-based, so the display adds 1: index 0 shows "1 / 40".
        progressText.text = "${questionIndex + 1} / ${questions.size}"
        progressBar.progress = questionIndex + 1
        questionText.text = currentQuestion.question

        strongARadio.text = "전혀 아니다"
        aRadio.text = "아닌 편이다"
        neutralRadio.text = "보통이다"
        bRadio.text = "그런 편이다"
        strongBRadio.text = "정말 그렇다"

        // Disabling Prev at index 0 matches the listener's own guard against going below zero.
        prevButton.isEnabled = questionIndex > 0
        // The last item shows the finish label, which matches the completion branch in the Next
        // listener.
        nextButton.text = if (questionIndex == questions.size - 1) "완료" else "다음"

        // The group is cleared first so the previous question's selection does not carry over. A
        // question with no stored answer is then shown blank.
        radioGroup.clearCheck()

        // Null, or any value outside 1 to 5, matches no branch and leaves every button unchecked.
        val savedAnswer = answers[currentQuestion.id]
        when (savedAnswer) {
            1 -> strongARadio.isChecked = true  // 1점
            2 -> aRadio.isChecked = true        // 2점
            3 -> neutralRadio.isChecked = true  // 3점
            4 -> bRadio.isChecked = true        // 4점
            5 -> strongBRadio.isChecked = true  // 5점
        }
    }

    /**
     * This mapping is the reverse of showQuestion's mapping. For example, radioB gives 4, and
     * showQuestion later checks bRadio again for that id.
     */
    fun saveAnswer() {
        val currentQuestion = questions[questionIndex]
        val points = when (radioGroup.checkedRadioButtonId) {
            R.id.radioStrongA -> 1
            R.id.radioA -> 2
            R.id.radioNeutral -> 3
            R.id.radioB -> 4
            R.id.radioStrongB -> 5
            else -> null
        }
        // With no selection, points is null and the map is left untouched rather than cleared.
        points?.let { answers[currentQuestion.id] = it }
    }
}
