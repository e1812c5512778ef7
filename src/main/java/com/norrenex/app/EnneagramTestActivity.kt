/*
 * Runs a 45-statement questionnaire one statement at a time, with five radio buttons giving a
 * level from 1 to 5. The Previous and Next buttons first store the checked level in answers under
 * the question id, then move currentIndex and redraw. updateQuestionUi restores any stored level.
 * Next on the last statement calculates the result, which jumps back while any statement is
 * unanswered. Once all are answered, weighted per-type scores pick a main type and a wing, which
 * are saved to preferences and returned in the result intent before the screen closes.
 */
package com.norrenex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import app.ui.EnneagramQuestion
import java.io.Serializable

class EnneagramTestActivity : AppCompatActivity() {

    /**
     * Labels keyed by the type numbers 1 to 9 that the questions' mappedType uses.
     */
    @JvmField
    val categoryLabels = mapOf(
        1 to "개혁가",
        2 to "조력가",
        3 to "성취가",
        4 to "예술가",
        5 to "탐구가",
        6 to "충성가",
        7 to "열정가",
        8 to "도전가",
        9 to "평화가"
    )

    /**
     * Five statements per type, 45 in all, and the fourth of each type has weight 1.5. Each id
     * must be unique because it is the key in answers. The list order sets the screen order and
     * the order in which types first enter the score maps.
     */
    @JvmField
    val questions = listOf(
        // ───── 1번 ─────
        EnneagramQuestion("E1_01", 1, 1f, "나는 옳고 그름에 대한 확고한 기준이 있다"),
        EnneagramQuestion("E1_02", 1, 1f, "실수를 발견하면 고치지 않고는 못 배긴다"),
        EnneagramQuestion("E1_03", 1, 1f, "나 자신에게 비판적인 편이다"),
        EnneagramQuestion("E1_04", 1, 1.5f, "결함이 있거나 부도덕하다고 보이는 것이 두렵다"),
        EnneagramQuestion("E1_05", 1, 1f, "세상이 더 나아지도록 바꾸고 싶다"),

        // ───── 2번 ─────
        EnneagramQuestion("E2_01", 2, 1f, "다른 사람의 필요를 내 필요보다 먼저 챙긴다"),
        EnneagramQuestion("E2_02", 2, 1f, "사람들에게 도움이 될 때 가장 행복하다"),
        EnneagramQuestion("E2_03", 2, 1f, "인정받고 고마워하는 말을 듣고 싶다"),
        EnneagramQuestion("E2_04", 2, 1.5f, "사랑받지 못하거나 필요 없는 존재가 되는 게 두렵다"),
        EnneagramQuestion("E2_05", 2, 1f, "다른 사람의 감정을 잘 읽는다"),

        // ───── 3번 ─────
        EnneagramQuestion("E3_01", 3, 1f, "성공과 인정받는 것이 나에게 매우 중요하다"),
        EnneagramQuestion("E3_02", 3, 1f, "목표를 세우고 달성하는 것에서 큰 만족을 느낀다"),
        EnneagramQuestion("E3_03", 3, 1f, "다른 사람들이 나를 어떻게 보는지 신경 쓴다"),
        EnneagramQuestion("E3_04", 3, 1.5f, "가치 없거나 실패한 사람이 되는 것이 두렵다"),
        EnneagramQuestion("E3_05", 3, 1f, "효율적으로 일하고 결과를 내는 것이 중요하다"),

        // ───── 4번 ─────
        EnneagramQuestion("E4_01", 4, 1f, "나는 다른 사람들과 다르다고 느낀다"),
        EnneagramQuestion("E4_02", 4, 1f, "감정이 매우 깊고 강렬하다"),
        EnneagramQuestion("E4_03", 4, 1f, "진정한 나를 표현하고 싶다"),
        EnneagramQuestion("E4_04", 4, 1.5f, "평범하거나 정체성이 없는 것이 두렵다"),
        EnneagramQuestion("E4_05", 4, 1f, "우울하거나 멜랑콜리한 감정에 익숙하다"),

        // ───── 5번 ─────
        EnneagramQuestion("E5_01", 5, 1f, "혼자 생각하고 분석하는 시간이 필요하다"),
        EnneagramQuestion("E5_02", 5, 1f, "지식을 쌓고 전문가가 되는 것이 중요하다"),
        EnneagramQuestion("E5_03", 5, 1f, "내 에너지와 자원을 아끼는 편이다"),
        EnneagramQuestion("E5_04", 5, 1.5f, "무능하거나 내 영역이 침범당하는 것이 두렵다"),
        EnneagramQuestion("E5_05", 5, 1f, "감정보다 논리와 분석을 신뢰한다"),

        // ───── 6번 ─────
        EnneagramQuestion("E6_01", 6, 1f, "최악의 상황에 대비하는 편이다"),
        EnneagramQuestion("E6_02", 6, 1f, "신뢰할 수 있는 사람과 시스템이 중요하다"),
        EnneagramQuestion("E6_03", 6, 1f, "결정을 내리기 전에 많이 고민한다"),
        EnneagramQuestion("E6_04", 6, 1.5f, "지지받지 못하거나 안전하지 않은 것이 두렵다"),
        EnneagramQuestion("E6_05", 6, 1f, "충성심이 강하고 헌신적이다"),

        // ───── 7번 ─────
        EnneagramQuestion("E7_01", 7, 1f, "새로운 경험과 모험을 좋아한다"),
        EnneagramQuestion("E7_02", 7, 1f, "지루하거나 제한받는 것을 싫어한다"),
        EnneagramQuestion("E7_03", 7, 1f, "미래의 가능성에 흥분한다"),
        EnneagramQuestion("E7_04", 7, 1.5f, "고통에 갇히거나 결핍되는 것이 두렵다"),
        EnneagramQuestion("E7_05", 7, 1f, "부정적인 것보다 긍정적인 면을 본다"),

        // ───── 8번 ─────
        EnneagramQuestion("E8_01", 8, 1f, "상황을 통제하고 주도하는 것을 좋아한다"),
        EnneagramQuestion("E8_02", 8, 1f, "약자를 보호하고 정의를 위해 싸운다"),
        EnneagramQuestion("E8_03", 8, 1f, "직접적이고 솔직하게 말한다"),
        EnneagramQuestion("E8_04", 8, 1.5f, "통제당하거나 상처받는 것이 두렵다"),
        EnneagramQuestion("E8_05", 8, 1f, "강해 보이는 것이 중요하다"),

        // ───── 9번 ─────
        EnneagramQuestion("E9_01", 9, 1f, "갈등을 피하고 평화를 유지하려 한다"),
        EnneagramQuestion("E9_02", 9, 1f, "다른 사람들의 관점을 쉽게 이해할 수 있다"),
        EnneagramQuestion("E9_03", 9, 1f, "결정을 내리기 어려울 때가 많다"),
        EnneagramQuestion("E9_04", 9, 1.5f, "분리되거나 갈등하는 것이 두렵다"),
        EnneagramQuestion("E9_05", 9, 1f, "내 의견보다 다른 사람의 의견을 따를 때가 많다")
    )

    /**
     * Stores a level from 1 to 5 per question id, kept in the order questions were first answered;
     * that order carries into the JSON and the result extra.
     */
    @JvmField
    val answers = linkedMapOf<String, Int>()
    @JvmField
    var currentIndex = 0

    /**
     * Bound in onCreate, so updateQuestionUi and saveAnswer must not run before it.
     */
    private lateinit var tvProgress: TextView
    private lateinit var tvQuestion: TextView
    private lateinit var progressBar: ProgressBar
    lateinit var radioGroup: RadioGroup
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button

    companion object {
        const val INITIAL_INDEX = 0
        /**
         * Treats the types as a ring: 5 gives [4, 6], 1 gives [9, 2] and 9 gives [8, 1]. It is
         * only called with score-map keys, which are 1 to 9.
         */
        @JvmStatic
        fun getAdjacentTypes(mainType: Int): List<Int> {
            return when (mainType) {
                1 -> listOf(9, 2)

                9 -> listOf(8, 1)

                else -> listOf(mainType - 1, mainType + 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enneagram_test)

        tvProgress = findViewById(R.id.tvProgress)
        tvQuestion = findViewById(R.id.tvQuestion)
        progressBar = findViewById(R.id.progressBar)
        radioGroup = findViewById(R.id.radioGroup)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)

        // With 45 questions the bar runs from 1 on the first statement to 45 on the last, matching
        // the "n / 45" text.
        progressBar.max = questions.size
        updateQuestionUi()

        // The current page is saved before moving back, so a selection made there is not lost.
        btnPrev.setOnClickListener {
            if (currentIndex > 0) {
                saveAnswer()
                currentIndex--
                updateQuestionUi()
            }
        }

        // Next does not require a selection; unanswered statements are caught only when the result
        // is calculated.
        btnNext.setOnClickListener {
            saveAnswer()

            if (currentIndex < questions.size - 1) {
                currentIndex++
                updateQuestionUi()
            } else {
                calculateAndSaveResult()
            }
        }
    }

    fun updateQuestionUi() {
        val question = questions[currentIndex]

        tvProgress.text = "${currentIndex + 1} / ${questions.size}"
        progressBar.progress = currentIndex + 1
        tvQuestion.text = question.question

        btnPrev.isEnabled = currentIndex > 0
        btnNext.text = if (currentIndex == questions.size - 1) "완료" else "다음"

        // One radio group serves every statement, so it is cleared first; otherwise the previous
        // choice would stay checked and be saved for this statement.
        radioGroup.clearCheck()

        // Only levels 1 to 5 map to a button; any other value leaves the group unchecked.
        answers[question.questionId]?.let { score ->
            val radioId = when (score) {
                1 -> R.id.radio1
                2 -> R.id.radio2
                3 -> R.id.radio3
                4 -> R.id.radio4
                5 -> R.id.radio5
                else -> View.NO_ID
            }
            if (radioId != View.NO_ID) {
                findViewById<RadioButton>(radioId).isChecked = true
            }
        }
    }

    fun saveAnswer() {
        val question = questions[currentIndex]

        val score = when (radioGroup.checkedRadioButtonId) {
            R.id.radio1 -> 1
            R.id.radio2 -> 2
            R.id.radio3 -> 3
            R.id.radio4 -> 4
            R.id.radio5 -> 5
            else -> null
        }

        // With nothing checked, score is null and a level stored earlier for this question is kept
        // rather than removed.
        if (score != null) {
            answers[question.questionId] = score
        }
    }

    private fun calculateAndSaveResult() {
        // 미체크 문항이 하나라도 있으면 결과 계산 막기
        val missingIds = questions
            .filter { answers[it.questionId] == null }
            .map { it.questionId }

        if (missingIds.isNotEmpty()) {
            Toast.makeText(this, "아직 선택하지 않은 문항이 있습니다.", Toast.LENGTH_SHORT).show()

            // Moves to the first unanswered statement in list order; answers already given stay
            // stored.
            val firstMissingIndex = questions.indexOfFirst {
                answers[it.questionId] == null
            }

            if (firstMissingIndex != -1) {
                currentIndex = firstMissingIndex
                updateQuestionUi()
            }

            return
        }

        val scores = mutableMapOf<Int, Float>()
        val rawScores = mutableMapOf<Int, Float>()

        questions.forEach { question ->
            val rawScore = answers[question.questionId]

            // After the check above every id has a level, so the zero branch is not reached here.
            val score = if (rawScore == null) {
                0.0
            } else {
                val level = rawScore
                // Subtracts half the maximum weighted level. For weight 1, levels 1 to 5 give -1.5
                // to 2.5, and level 3 gives 0.5. For weight 1.5, level 5 gives 7.5 - 3.75 = 3.75.
                // A type's total therefore lies between -8.25 and 13.75.
                val weightedLevel = level * question.weight
                val maxWeightedLevel = 5 * question.weight

                (weightedLevel - (maxWeightedLevel / 2.0))
            }

            scores[question.mappedType] = (scores[question.mappedType] ?: 0f) + score.toFloat()
            // Adds the plain levels, so each type's raw total ranges from 5 to 25.
            rawScores[question.mappedType] = (rawScores[question.mappedType] ?: 0f) + (rawScore?.toFloat() ?: 0f)
        }

        // Ranks types by plain level sums. The maps fill from type 1 upward and maxBy keeps the
        // first maximum, so a tie goes to the lower type. The 9 fallback applies only to an empty
        // map.
        val mainTypeByRaw = scores.maxByOrNull {
            rawScores[it.key] ?: 0f
        }?.key ?: 9

        // Ranks by weighted score with the same tie rule, so the weight-1.5 statements can make
        // this differ from mainTypeByRaw.
        val mainType = scores.maxBy { it.value }.key
        // Picks the neighbour with the higher score; on a tie the first in the list wins, so type
        // 1 picks 9. For example, main type 5 with 4 at 3.0 and 6 at 2.5 gives finalType "5-4".
        val wingType = getAdjacentTypes(mainType).maxBy { scores[it] ?: 0f }
        val finalType = "$mainType-$wingType"
        // Confidence is the main type's relative lead over the runner-up, 0..1; for example 10
        // against 6 gives 0.4. A main score of 0 or less gives 0.
        val topScore = scores.getValue(mainType)
        val secondScore = scores.filterKeys { it != mainType }.values.maxOrNull() ?: 0f
        val confidence = if (topScore > 0f) ((topScore - secondScore) / topScore).coerceIn(0f, 1f) else 0f

        // apply writes to disk asynchronously, so these values may not be on disk yet when finish
        // runs; the intent carries the same values.
        val sharedPref = getSharedPreferences("NorreNexPrefs", MODE_PRIVATE)

        sharedPref.edit()
            .putString(StorageKeys.RAW_ANSWERS_JSON, Gson().toJson(answers))
            .putString(StorageKeys.TEST_CATEGORY_SCORES_JSON, Gson().toJson(scores))
            .putString(StorageKeys.TEST_CATEGORY_RAW_SCORES_JSON, Gson().toJson(rawScores))
            .putString(StorageKeys.FINAL_TYPE, finalType)
            .putInt(StorageKeys.MAIN_TYPE, mainType)
            .putInt(StorageKeys.MAIN_TYPE_BY_RAW, mainTypeByRaw)
            .putString(StorageKeys.MAIN_TYPE_IN_GRID, mainType.toString())
            .putString(StorageKeys.WING_TYPE, wingType.toString())
            .apply()

        val intent = Intent().apply {
            putExtra(Extras.FINAL_TYPE, finalType)
            // mutableMapOf creates a LinkedHashMap, which implements Serializable. answers is
            // copied into a new LinkedHashMap for its extra.
            putExtra(Extras.CATEGORY_SCORES_MAP, scores as Serializable)
            putExtra(Extras.ANSWERS_MAP, LinkedHashMap(answers) as Serializable)
            putExtra(Extras.CATEGORY_RAW_SCORES_MAP, rawScores as Serializable)
            // What the screens that open the test read: type, wing and confidence, under the keys
            // of the profile setup and of the registration step.
            putExtra("enneagram_type", mainType)
            putExtra("enneagram_wing", wingType)
            putExtra("enneagram_confidence", confidence)
            putExtra("result", mainType)
            putExtra("wing", wingType)
            putExtra("confidence", confidence)
        }

        setResult(RESULT_OK, intent)
        finish()
    }
}
