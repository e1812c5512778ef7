/*
 * Drives the destined-pair screen through five exclusive states chosen by showOnly: loading,
 * empty, pair list, waiting and mutual. onCreate shows loading and launches ReunionDestinedTask,
 * and the companion's showEmptyPairs and bindPairs fill the screen from outside. Tapping a row
 * records selectedPairId and opens the profile preview, and acceptPair posts the acceptance. For a
 * waiting pair, startPolling posts a runnable on the main-thread handler that launches
 * reunionStatusPoll. The polling flag keeps one chain at a time and is cleared by showMutualState
 * and stopPolling.
 */
package com.norrenex.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.ApiClient
import app.ui.ApiClientFactory
import app.ui.DestinedMatchClickListener
import app.ui.DestinedPair
import app.ui.PrefsManager
import app.ui.ReunionDestinedTask
import app.ui.reunionStatusPoll
import kotlinx.coroutines.launch

/**
 * 운명의 인연 화면: the destined pairs from `reunion/destined`, or the empty state with its way to
 * beat send; a pair's profile preview accepts it, and the chosen pair's match status is polled
 * until both sides accepted (the mutual state, with the way to payment).
 */
class DestinedMatchActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAG = 0

        /** Shows the empty state; hides the list and the waiting and mutual states. */
        fun showEmptyPairs(activity: DestinedMatchActivity) {
            activity.showOnly(activity.emptyContainer)
        }

        /** One row per pair; tapping a row opens its profile preview. A pair already accepted is followed. */
        fun bindPairs(activity: DestinedMatchActivity, pairs: List<DestinedPair>) {
            // Old rows are removed first, so binding again replaces the list instead of adding to
            // it.
            activity.pairListContainer.removeAllViews()
            val inflater = LayoutInflater.from(activity)
            for (pair in pairs) {
                val row = inflater.inflate(R.layout.item_destined_pair, activity.pairListContainer, false)
                row.findViewById<TextView>(R.id.tvPairNickname).text = pair.partnerNickname
                // The score is shown as a percent, e.g. 87 gives 87%; a missing compatibility was
                // read as 0.
                row.findViewById<TextView>(R.id.tvPairScore).text = "${pair.score}%"
                // pending, null or any other state leaves the label blank.
                row.findViewById<TextView>(R.id.tvPairState).text = when (pair.state) {
                    "mutual" -> activity.getString(R.string.destined_mutual)
                    "waiting" -> activity.getString(R.string.destined_waiting)
                    else -> ""
                }
                row.setOnClickListener {
                    // Recorded before the sheet opens, so selectedPairId names the pair being
                    // previewed.
                    activity.selectedPairId = pair.pairId
                    ProfilePreviewBottomSheet.newInstance(pair)
                        .show(activity.supportFragmentManager, "profile_preview")
                }
                activity.pairListContainer.addView(row)
            }
            // The first pair already waiting or mutual is chosen and polled: states pending,
            // waiting, mutual in that order choose the second. A mutual pair found here is polled
            // rather than shown as mutual directly.
            pairs.firstOrNull { it.state == "waiting" || it.state == "mutual" }?.let {
                activity.selectedPairId = it.pairId
                activity.startPolling()
            }
        }
    }

    /**
     * Main-looper handler, so poll runnables run on the UI thread.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Guards startPolling against a second chain; set there, cleared by showMutualState and
     * stopPolling.
     */
    var polling = false

    /** The chosen pair: polled for its match status and passed on to payment. */
    @JvmField
    var selectedPairId = 0
    /**
     * Kept so stopPolling can remove a queued run.
     */
    private var pollRunnable: Runnable? = null

    lateinit var loadingView: View
    lateinit var emptyContainer: View
    lateinit var contentContainer: View
    lateinit var waitingContainer: View
    lateinit var mutualContainer: View
    lateinit var pairListContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiClientFactory.initRetrofit(this)
        setContentView(R.layout.activity_destined_match)

        loadingView = findViewById(R.id.progressLoading)
        emptyContainer = findViewById(R.id.emptyContainer)
        contentContainer = findViewById(R.id.contentContainer)
        waitingContainer = findViewById(R.id.waitingContainer)
        mutualContainer = findViewById(R.id.mutualContainer)
        pairListContainer = findViewById(R.id.pairListContainer)

        findViewById<View>(R.id.btnGoBeat).setOnClickListener(DestinedMatchClickListener(this, 0))
        findViewById<View>(R.id.btnBack).setOnClickListener(DestinedMatchClickListener(this, 1))
        findViewById<View>(R.id.btnClose).setOnClickListener(DestinedMatchClickListener(this, 2))
        findViewById<View>(R.id.btnWaitClose).setOnClickListener(DestinedMatchClickListener(this, 3))
        findViewById<View>(R.id.btnPay).setOnClickListener(DestinedMatchClickListener(this, 4))

        // Loading stays visible until another state is chosen.
        showOnly(loadingView)
        lifecycleScope.launch { ReunionDestinedTask(this@DestinedMatchActivity).loadPairs() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopPolling drops the queued runnable and clears the flag; coroutines in lifecycleScope
        // end with the destroyed lifecycle.
        stopPolling()
    }

    /**
     * Compared by identity: the given view is shown and the other four are hidden, and a view
     * outside these five hides all five.
     */
    private fun showOnly(view: View) {
        for (v in listOf(loadingView, emptyContainer, contentContainer, waitingContainer, mutualContainer)) {
            v.visibility = if (v === view) View.VISIBLE else View.GONE
        }
    }

    fun showContentState() = showOnly(contentContainer)

    fun showWaitingState() = showOnly(waitingContainer)

    /** Both sides accepted: the mutual state with the way to payment; polling ends. */
    fun showMutualState() {
        // Only the flag is cleared here; a queued runnable is not removed.
        polling = false
        showOnly(mutualContainer)
    }

    /** Accepts a pair (`reunion/accept`), then follows its match status. */
    fun acceptPair(pairId: Int) {
        val token = PrefsManager.getAuthToken(this)
        // Without a token no request is made.
        if (token.isEmpty()) {
            Toast.makeText(this, getString(R.string.common_login_required), Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val response = ApiClient.getService().reunionAccept(ReunionAcceptRequest(token, pairId))
                if (response.isSuccessful && response.body()?.ok == true) {
                    // Set only on success, so a failed accept leaves the previous choice in place.
                    selectedPairId = pairId
                    val state = response.body()?.data?.takeIf { it.isJsonObject }?.asJsonObject
                        ?.get("state")?.takeIf { !it.isJsonNull }?.asString
                    // Any state other than mutual, including a missing one, counts as waiting.
                    if (state == "mutual") {
                        showMutualState()
                    } else {
                        showWaitingState()
                        // Has no effect if a poll chain is already running.
                        startPolling()
                    }
                } else {
                    Toast.makeText(this@DestinedMatchActivity, getString(R.string.destined_accept_fail), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@DestinedMatchActivity, getString(R.string.common_network_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Polls `reunion/match-status` for the chosen pair every 5 s until it is mutual. */
    fun startPolling() {
        if (polling) return
        polling = true
        val runnable = object : Runnable {
            override fun run() {
                // Inside launch, this is the coroutine scope, so the runnable is captured first
                // and passed to reunionStatusPoll.
                val self = this
                lifecycleScope.launch { reunionStatusPoll(this@DestinedMatchActivity, self) }
            }
        }
        pollRunnable = runnable
        // post, not postDelayed: the first check runs on the next turn of the main loop.
        uiHandler.post(runnable)
    }

    fun stopPolling() {
        polling = false
        // removeCallbacks drops only a queued run; a poll coroutine already launched keeps going.
        pollRunnable?.let { uiHandler.removeCallbacks(it) }
        pollRunnable = null
    }
}
