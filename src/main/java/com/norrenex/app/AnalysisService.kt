/*
 * Runs the four-phase analysis as a foreground service. onStartCommand resolves the user id, shows
 * the progress notification, resets the "analysis_state" preferences and launches runAnalysis on
 * an IO coroutine scope. runAnalysis moves through two timed pauses and two server calls. Each
 * step goes through updateProgress, which stores the step and percent and sends a local
 * ACTION_PROGRESS broadcast, and notifyProgress, which redraws the notification. A run ends in
 * failAnalysis or completeAnalysis, which record the outcome, broadcast ACTION_COMPLETE, show a
 * result notification and stop the service.
 */
package com.norrenex.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.ui.ApiClient
import app.ui.ApiClientFactory
import app.ui.ErrorMapper
import app.ui.PrefsManager
import app.ui.missionAnalyze
import app.ui.missionVerify
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import kotlinx.coroutines.CancellationException

/**
 * 나의 비트 생성 Foreground Service.
 *
 * Phase 1~4 전체 파이프라인을 백그라운드에서 실행.
 */
class AnalysisService : Service() {

    companion object {
        const val ACTION_PROGRESS = "com.norrenex.app.ANALYSIS_PROGRESS"
        const val ACTION_COMPLETE = "com.norrenex.app.ANALYSIS_COMPLETE"
        const val CHANNEL_ID = "analysis_channel"
        /**
         * One id is used by startForeground, notifyProgress and showResultNotification, so each
         * notify replaces the previous notification in place rather than adding another.
         */
        const val NOTIFICATION_ID = 9001

        @Volatile
        var isActive = false
            private set

        /**
         * Reads a code from the success body first. A non-blank error body then overrides it.
         * errorBody().string() consumes the stream, so it is read only once here. Any failure
         * while reading or parsing the error body is swallowed, and the code found earlier is
         * kept.
         */
        private fun parseErrorMessage(response: Response<*>): String {
            // 응답 본문이나 오류 본문의 오류 코드로 메시지를 만들고, 없으면 상태 코드로 만든다
            val body = response.body() as ApiResponse<*>?
            var code = body?.error
            try {
                response.errorBody()?.string()?.let { rawBody ->
                    if (rawBody.isNotBlank()) {
                        val errorBody = Gson().fromJson(rawBody, ApiResponse::class.java)
                        code = errorBody?.error
                    }
                }
            } catch (_: Exception) {}
            // Without an error code in either body, the message is built from the HTTP status code,
            // for example "서버 오류 (500)".
            return errorText(code ?: "서버 오류 (${response.code()})")
        }

        /** The text shown for an error code or message (ErrorMapper's, as on every screen). */
        private fun errorText(message: String?): String = ErrorMapper.getErrorMessage(message)
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Each onStartCommand launches
     * another runAnalysis here, and onDestroy cancels them all.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * 0 means no user id was given; onStartCommand checks for that value.
     */
    @JvmField
    var userId: Int = 0

    override fun onCreate() {
        super.onCreate()
        isActive = true
        // The Retrofit client is prepared here, before any onStartCommand can launch the server
        // calls below.
        ApiClientFactory.initRetrofit(this)
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the "user_id" extra is missing or 0, the id falls back to "current_user_id" in
        // "destiny_prefs". If both are absent, it stays 0.
        userId = intent?.getIntExtra("user_id", 0) ?: 0
        if (userId == 0) {
            val prefs = getSharedPreferences("destiny_prefs", MODE_PRIVATE)
            userId = prefs.getInt("current_user_id", 0)
        }

        // The service enters the foreground at 0% before any work is launched.
        startForeground(NOTIFICATION_ID, buildProgressNotification(0, "나의 비트 생성 준비 중..."))

        // last_success and last_error are cleared so that readers of "analysis_state" do not see
        // the previous run's outcome while is_running is true. completed_at is left as it was.
        getSharedPreferences("analysis_state", MODE_PRIVATE).edit()
            .putBoolean("is_running", true)
            .putInt("current_step", 0)
            .putInt("current_progress", 0)
            .remove("last_success")
            .remove("last_error")
            .apply()

        scope.launch {
            runAnalysis()
        }

        // After a process kill the system does not recreate the service, so an interrupted run is
        // not restarted.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        // Cancelling the scope aborts an in-flight runAnalysis; its CancellationException passes
        // through, so no failure is reported during teardown.
        scope.cancel()
        getSharedPreferences("analysis_state", MODE_PRIVATE).edit()
            .putBoolean("is_running", false).apply()
    }

    /**
     * Progress moves through 10, 25, 30, 50, 55, 75, 80, 90 and 100 across steps 1 to 4. The 1200
     * ms and 800 ms delays are fixed pauses and do not wait on any work.
     */
    suspend fun runAnalysis() {
        try {
            // ── Phase 1: 데이터 수집 ──
            updateProgress("대화 내용 수집 중...", 1, 10)
            notifyProgress(10, "대화 내용을 수집하고 있어요...")
            delay(1200)
            updateProgress("대화 내용 수집 완료", 1, 25)

            // ── Phase 2: 성격 특성 추출 (서버 호출) ──
            updateProgress("성격 특성 추출 중...", 2, 30)
            notifyProgress(30, "성격 특성을 추출하고 있어요...")

            val analyzeResponse = withContext(Dispatchers.IO) { missionAnalyze(this@AnalysisService) }
            // A null body counts as failure, because body()?.ok is then null rather than true.
            if (!analyzeResponse.isSuccessful || analyzeResponse.body()?.ok != true) {
                failAnalysis(parseErrorMessage(analyzeResponse))
                return
            }
            updateProgress("성격 특성 추출 완료", 2, 50)

            // ── Phase 3: 나의 비트 생성 (서버 호출) ──
            updateProgress("나의 비트 생성 중...", 3, 55)
            notifyProgress(55, "나의 비트를 만들고 있어요...")

            val verifyResponse = withContext(Dispatchers.IO) { missionVerify() }
            // The verify result is checked only after this point. A failed verify therefore still
            // shows "생성 완료" at 75% and the 80% step, and the 800 ms pause runs before
            // failAnalysis.
            updateProgress("나의 비트 생성 완료", 3, 75)

            // ── Phase 4: 트윈 정확도 검증 ──
            updateProgress("트윈 정확도 검증 중...", 4, 80)
            notifyProgress(80, "정확도를 검증하고 있어요...")
            delay(800)

            if (!verifyResponse.isSuccessful || verifyResponse.body()?.ok != true) {
                failAnalysis(parseErrorMessage(verifyResponse))
                return
            }

            // ── 저장 ──
            updateProgress("마무리 중...", 4, 90)
            // markTwinReady swallows its own errors, so the run still reaches completeAnalysis if
            // the twin-ready call or the local write fails.
            markTwinReady()
            updateProgress("완료!", 4, 100)

            completeAnalysis()

        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so it must be caught before the
            // general handler, or cancellation would be reported as a failure.
            throw e
        } catch (e: Exception) {
            // The exception message may be null; errorText receives it unchanged.
            failAnalysis(errorText(e.message))
        }
    }

    /**
     * Only step and progress are persisted, so a screen opened later can restore the bar. The
     * message text travels only in the broadcast.
     */
    private fun updateProgress(message: String, step: Int, progress: Int) {
        getSharedPreferences("analysis_state", MODE_PRIVATE).edit()
            .putInt("current_step", step)
            .putInt("current_progress", progress)
            .apply()

        // 브로드캐스트 → AnalysisLoadingActivity UI 업데이트
        val intent = Intent(ACTION_PROGRESS).apply {
            putExtra("step", step)
            putExtra("progress", progress)
            putExtra("message", message)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The same error string goes to preferences, the broadcast and the notification body.
     */
    private fun failAnalysis(error: String) {
        getSharedPreferences("analysis_state", MODE_PRIVATE).edit()
            .putBoolean("is_running", false)
            .putBoolean("last_success", false)
            .putString("last_error", error)
            .apply()

        // 브로드캐스트 → 로딩 Activity UI 에러 표시
        val intent = Intent(ACTION_COMPLETE).apply {
            putExtra("success", false)
            putExtra("error", error)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // 알림에도 표시
        showResultNotification("생성에 실패했어요", error)

        // DETACH leaves the result notification on screen after the service leaves the foreground.
        // stopSelf then leads to onDestroy, which writes is_running false again and cancels the
        // scope.
        stopForeground(STOP_FOREGROUND_DETACH)
        stopSelf()
    }

    private fun completeAnalysis() {
        // completed_at is written only on success.
        getSharedPreferences("analysis_state", MODE_PRIVATE).edit()
            .putBoolean("is_running", false)
            .putBoolean("last_success", true)
            .remove("last_error")
            .putLong("completed_at", System.currentTimeMillis())
            .apply()

        // 브로드캐스트 → 로딩 Activity가 열려 있으면 화면 전환
        val intent = Intent(ACTION_COMPLETE).apply {
            putExtra("success", true)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // 알림으로도 표시
        showResultNotification("나의 비트가 생성되었어요!", "탭하여 확인하세요")

        stopForeground(STOP_FOREGROUND_DETACH)
        stopSelf()
    }

    // ── 알림 ────────────────────────────────────────────────────────

    private fun createNotificationChannel() {
        // Low importance keeps the notification silent, and the badge is turned off.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "성격 분석",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "나의 비트 생성 진행 상태"
            setShowBadge(false)
        }
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)
    }

    private fun buildProgressNotification(progress: Int, message: String): Notification {
        val openIntent = Intent(this, AnalysisLoadingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // This PendingIntent and the one in showResultNotification use the same component and
        // request code 0. Extras do not count when PendingIntents are matched, so
        // FLAG_UPDATE_CURRENT makes each call overwrite the shared intent's extras.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("나의 비트 생성 중")
            .setContentText(message)
            .setProgress(100, progress, false)
            .setSmallIcon(android.R.drawable.ic_popup_sync)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()
    }

    private fun showResultNotification(title: String, body: String?) {
        val openIntent = Intent(this, AnalysisLoadingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("from_notification", true)
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(android.R.drawable.ic_popup_sync)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        getSystemService(NotificationManager::class.java)
            .notify(NOTIFICATION_ID, notification)
    }

    private fun notifyProgress(progress: Int, message: String) {
        getSystemService(NotificationManager::class.java)
            .notify(NOTIFICATION_ID, buildProgressNotification(progress, message))
    }

    // ── 암호화 저장 ──────────────────────────────────────────────────────

    private suspend fun markTwinReady() {
        val authToken = PrefsManager.getAuthToken(this)
        // Without a stored auth token, neither the server call nor the local flag happens.
        if (authToken.isEmpty()) return
        try {
            withContext(Dispatchers.IO) {
                // The response is not inspected. Only a thrown exception stops the local flag from
                // being written.
                ApiClient.api.authTwinReady(AuthTwinReadyRequest(authToken))
            }
        } catch (_: Exception) {
            return
        }
        try {
            // If the encrypted preferences cannot be built, the flag goes to ordinary
            // SharedPreferences under the same file name.
            val prefs = try {
                val masterKey = MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    this, "destiny_auth_encrypted", masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                Log.w("PrefsManager", "EncryptedSharedPreferences failed, using fallback", e)
                getSharedPreferences("destiny_auth_encrypted", Context.MODE_PRIVATE)
            }
            // Any failure while writing the flag is swallowed by the outer catch.
            prefs.edit().putBoolean("twin_ready", true).apply()
        } catch (_: Exception) {}
    }
}
