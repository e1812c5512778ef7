/*
 * Shows the payment screen for one pairing. onCreate sets up the API client and rejects a launch
 * without a pair_id. It then binds the views, attaches PaymentClickListener instances and, when a
 * login token is stored, launches createPayment in the activity's lifecycle scope. The listeners
 * and createPayment receive the activity itself, whose public members expose pairId, paymentId,
 * the bound views, setLoading and showPaymentInfo. showPaymentInfo fills the screen from a JSON
 * object with tier, probability, partner nickname and amount.
 */
package com.norrenex.app

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClientFactory
import app.ui.PaymentClickListener
import app.ui.createPayment
import com.google.gson.JsonObject
import app.ui.PrefsManager
import kotlinx.coroutines.launch

/**
 * PaymentActivity — 결제 화면.
 *
 * 화면 바인딩과 클릭 리스너 연결 후 결제 생성 작업을 시작한다.
 */
class PaymentActivity : AppCompatActivity() {

    /**
     * Zero means no usable pair; getIntExtra returns it when the extra is missing, so an extra
     * that is actually 0 is rejected the same way.
     */
    var pairId: Int = NO_PAIR_ID
    /** 결제 ID */
    @JvmField
    var paymentId: String = ""

    /**
     * Assigned in onCreate after setContentView; reading any of these three earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var payButton:       Button
    lateinit var payLaterView:    TextView
    lateinit var loadingOverlay:  FrameLayout

    companion object {
        /** 잘못된 Intent 진입 감지용 sentinel */
        const val NO_PAIR_ID = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the early exits below, so the client is set up even when the screen closes
        // at once.
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_payment)

        // ── 0. pair_id 방어 ───────────────────────────────────────────
        pairId = intent.getIntExtra("pair_id", NO_PAIR_ID)
        if (pairId == NO_PAIR_ID) {
            Toast.makeText(this, "매칭 정보를 찾을 수 없습니다", Toast.LENGTH_SHORT).show()
            finish()
            return   // ← 이후 코드 실행 차단
        }

        // ── 1. View 바인딩 ────────────────────────────────────────────
        val backButton    = findViewById<ImageView>(R.id.btnBack)
        val tierBadge     = findViewById<TextView>(R.id.tvTierBadge)
        val probability   = findViewById<TextView>(R.id.tvProbability)
        val partnerNick   = findViewById<TextView>(R.id.tvPartnerNickname)
        val tierName      = findViewById<TextView>(R.id.tvTierName)
        val tierDesc      = findViewById<TextView>(R.id.tvTierDesc)
        val price         = findViewById<TextView>(R.id.tvPrice)
        payButton         = findViewById(R.id.btnPay)
        payLaterView      = findViewById(R.id.tvPayLater)
        loadingOverlay    = findViewById(R.id.loadingOverlay)

        // ── 2. 클릭 리스너 연결 (2: 뒤로가기, 0: 결제, 1: 나중에) ──────
        backButton.setOnClickListener(PaymentClickListener(this, 2))
        payButton.setOnClickListener(PaymentClickListener(this, 0))
        payLaterView.setOnClickListener(PaymentClickListener(this, 1))

        // Must follow the binding above because loadingOverlay is lateinit; the overlay stays
        // visible until setLoading(false) is called.
        setLoading(true)

        // ── 3. 로그인 토큰 확인 후 결제 생성 시작 ─────────────────────
        val token = PrefsManager.getAuthToken(this)
        if (token.isEmpty()) {
            Toast.makeText(this, getString(R.string.common_login_required), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // The coroutine belongs to lifecycleScope and is cancelled if the activity is
            // destroyed before it finishes.
            lifecycleScope.launch { createPayment(token, this@PaymentActivity) }
        }
    }

    fun setLoading(loading: Boolean) {
        loadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The pay button under the name the payment tasks use. */
    val btnPay: Button get() = payButton

    /** Shows what `payment/create` answered: tier, probability, partner and amount. */
    fun showPaymentInfo(data: JsonObject) {
        // Missing keys and JSON nulls become empty text or 0, so {"probability": null} shows "0%".
        fun str(key: String): String = data.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
        fun int(key: String): Int = data.get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
        findViewById<TextView>(R.id.tvTierBadge).text = str("tier")
        findViewById<TextView>(R.id.tvProbability).text = "${int("probability")}%"
        findViewById<TextView>(R.id.tvPartnerNickname).text = str("partner_nickname")
        findViewById<TextView>(R.id.tvTierName).text = str("tier_name")
        findViewById<TextView>(R.id.tvTierDesc).text = str("tier_desc")
        findViewById<TextView>(R.id.tvPrice).text = getString(R.string.payment_price_format, int("amount"))
    }
}
