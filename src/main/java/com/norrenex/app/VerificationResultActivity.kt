/*
 * Shows a verification result screen, filled once in onCreate from Intent extras: an overall
 * similarity, a verdict string, correction info and three per-layer arrays matched by index. The
 * verdict picks an emoji, a label, a detail message and one color, and that color is applied to
 * both the verdict text and the overall score. Each layer that is not skipped gets a row inflated
 * from item_layer_score and appended to layerContainer. Both toolbar navigation and the done
 * button only finish the activity.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.card.MaterialCardView

import androidx.core.content.ContextCompat

/**
 * 검증 결과 화면
 * 검증 결과를 사용자에게 시각화
 */
class VerificationResultActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // 레이어 이름 한국어 매핑
    private val layerNames = mapOf(
        "L01_extraversion" to "외향/내향",
        "L02_stress_coping" to "스트레스 대처",
        "L03_conflict_style" to "갈등 해결",
        "L04_attachment" to "애착 스타일",
        "L05_childhood" to "어린 시절",
        "L06_financial_values" to "돈 가치관",
        "L07_future_vision" to "미래 비전",
        "L08_love_language" to "사랑의 언어",
        "L09_core_fear" to "핵심 두려움",
        "L10_family_plans" to "가정 이야기",
        "L11_lifestyle" to "라이프스타일",
        "L12_growth_drive" to "성장 욕구",
        "L13_ideal_relationship" to "이상적 관계"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.activity_verification_result)

        // 툴바
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btnDone).setOnClickListener {
            finish()
        }

        // Intent에서 결과 데이터 추출
        val overallSimilarity = intent.getFloatExtra("overall_similarity", 0f)
        // A missing verdict becomes "unknown", which matches neither named case and so is shown
        // with the failing emoji, label and red color.
        val verdict = intent.getStringExtra("verdict") ?: "unknown"
        val corrected = intent.getBooleanExtra("corrected", false)
        val correctionsCount = intent.getIntExtra("corrections_count", 0)
        // Missing arrays become empty, so with no layer_names no rows are added at all.
        val layerNameArray = intent.getStringArrayExtra("layer_names") ?: arrayOf()
        val layerScoreArray = intent.getFloatArrayExtra("layer_scores") ?: floatArrayOf()
        val layerTypeArray = intent.getStringArrayExtra("layer_types") ?: arrayOf()

        val gold = ContextCompat.getColor(this, R.color.leaf_main)
        val orange = ContextCompat.getColor(this, R.color.warning)
        val red = ContextCompat.getColor(this, R.color.error)

        // 전체 점수
        findViewById<TextView>(R.id.tvOverallScore).text = "${overallSimilarity.toInt()}%"

        // 판정 결과
        val verdictEmoji = findViewById<TextView>(R.id.tvVerdictEmoji)
        val verdictText = findViewById<TextView>(R.id.tvVerdict)
        val verdictDetail = findViewById<TextView>(R.id.tvVerdictDetail)

        when (verdict) {
            "pass" -> {
                verdictEmoji.text = "✅"
                verdictText.text = "통과"
                verdictText.setTextColor(gold)
                verdictDetail.text = "나의 비트가 실제 성격을 잘 반영하고 있어요!"
                findViewById<TextView>(R.id.tvOverallScore).setTextColor(gold)
            }
            "needs_improvement" -> {
                verdictEmoji.text = "⚠️"
                verdictText.text = "개선 필요"
                verdictText.setTextColor(orange)
                verdictDetail.text = "일부 성격 요소가 아직 불확실해요.\n미션을 다시 시도하면 정확도가 올라갈 수 있어요."
                findViewById<TextView>(R.id.tvOverallScore).setTextColor(orange)
            }
            else -> {
                verdictEmoji.text = "❌"
                verdictText.text = "미달"
                verdictText.setTextColor(red)
                verdictDetail.text = "성격 파악이 충분하지 않아요.\n미션 대화에서 좀 더 솔직하게 답해주세요."
                findViewById<TextView>(R.id.tvOverallScore).setTextColor(red)
            }
        }

        // 자동 보정 섹션
        val cardCorrections = findViewById<MaterialCardView>(R.id.cardCorrections)
        // Both conditions must hold, so corrected with a count of 0 leaves the card at whatever
        // visibility the layout gives it.
        if (corrected && correctionsCount > 0) {
            cardCorrections.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCorrections).text =
                "${correctionsCount}개 레이어의 신뢰도가 자동 보정되었습니다.\n" +
                        "검증 결과를 바탕으로 정확도가 개선됩니다."
        }

        // 레이어 점수 표시
        val layerContainer = findViewById<LinearLayout>(R.id.layerContainer)

        // layerNameArray alone sets the row count. If the score or type array is shorter, the
        // extra rows get a score of 0 (shown as "0%" in red) and an empty type.
        for (i in layerNameArray.indices) {
            val name = layerNameArray[i]
            val score = if (i < layerScoreArray.size) layerScoreArray[i] else 0f
            val type = if (i < layerTypeArray.size) layerTypeArray[i] else ""

            // 생략된 레이어는 표시하지 않음
            if (type == "skipped_low_confidence") continue

            // Passing the container with attachToRoot false gives the row its layout params
            // without attaching it, so the single addView below is the only attach.
            val view = LayoutInflater.from(this).inflate(
                R.layout.item_layer_score,
                layerContainer,
                false
            )

            // A name with no entry in layerNames is shown as the raw key.
            view.findViewById<TextView>(R.id.tvLayerName).text =
                layerNames[name] ?: name

            view.findViewById<TextView>(R.id.tvLayerScore).text =
                "${score.toInt()}%"

            view.findViewById<ProgressBar>(R.id.pbLayerScore).progress =
                score.toInt()

            // 점수에 따라 색상 변경
            val scoreColor = when {
                // The thresholds compare the raw float. For example, 70.0 is gold, 69.9 is orange
                // (shown as "69%") and 49.9 is red.
                score >= 70 -> gold
                score >= 50 -> orange
                else -> red
            }
            view.findViewById<TextView>(R.id.tvLayerScore).setTextColor(scoreColor)

            // 비교 유형 표시
            val typeText = when (type) {
                "numeric" -> "수치 비교"
                "list_compare" -> "리스트 비교"
                "dict_compare" -> "복합 비교"
                "string_mismatch" -> "값 불일치"
                "exact_match" -> "완벽 일치"
                "type_mismatch" -> "타입 불일치"
                "twin_no_data" -> "트윈 데이터 없음"
                else -> type
            }
            view.findViewById<TextView>(R.id.tvLayerDetail).text = typeText

            // Rows are appended in array order, and the container is never cleared first.
            layerContainer.addView(view)
        }
    }
}
