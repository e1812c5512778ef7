package com.norrenex.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.norrenex.stub.StubBackend
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Base for the app's Robolectric tests: starts the backend stand-in on a loopback port and points
 * NorreNexPrefs/base_url at it, as the start command does.
 */
abstract class AppTestSupport {
    /**
     * Both are set in startBackend before each test.
     */
    lateinit var backend: StubBackend
    lateinit var baseUrl: String

    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Activities this test created; AppCompat keeps their delegates in a process-wide list. */
    private val activities = mutableListOf<Activity>()
    /**
     * Only creation matters here: every activity built during the test is recorded for release in
     * stopBackend.
     */
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { activities.add(activity) }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Before
    fun startBackend() {
        (context as Application).registerActivityLifecycleCallbacks(tracker)
        // A fresh process has no client; each screen that reaches the backend builds its own.
        app.ui.ApiClientFactory.retrofit = null
        backend = StubBackend()
        // start() returns the base URL that the screens reach through base_url.
        baseUrl = backend.start()
        // commit() writes synchronously, so the URL is in place before the test builds its first
        // screen.
        context.getSharedPreferences("NorreNexPrefs", 0).edit().putString("base_url", baseUrl).commit()
        context.getSharedPreferences("destiny_prefs", 0).edit().putBoolean("onboarding_done", true).commit()
    }

    @After
    fun stopBackend() {
        // Takes this test's activities out of AppCompat's list, so that a later test's night-mode
        // change does not recreate them (and run their listeners) while the garbage collector
        // has not yet dropped them.
        activities.filterIsInstance<AppCompatActivity>().filter { !it.isDestroyed }.forEach { it.delegate.onDestroy() }
        // The backend stops only after the activities have been released.
        backend.stop()
    }

    /** The stand-in's current handler for a route, so that a test can wrap it. */
    @Suppress("UNCHECKED_CAST")
    fun routeOf(methodAndPath: String): StubBackend.Route =
        (StubBackend::class.java.getDeclaredField("routes").apply { isAccessible = true }
            .get(backend) as Map<String, StubBackend.Route>).getValue(methodAndPath)

    /** Registers a user on the stand-in and stores its session the way a login does. */
    fun signIn(email: String = "user@example.com", nickname: String = "비트"): StubBackend.User {
        // Every test user gets the same password.
        val user = backend.addUser(email, "Passw0rd!", nickname)
        val token = backend.issueToken(user)
        // These are the keys a login writes. Screens read the token, nickname and id from here.
        context.getSharedPreferences("destiny_auth_encrypted", 0).edit()
            .putString("auth_token", token)
            .putString("auth_nickname", nickname)
            .putInt("auth_user_id", user.id)
            .commit()
        context.getSharedPreferences("destiny_prefs", 0).edit().putInt("current_user_id", user.id).commit()
        return user
    }

    /** Runs the main looper and waits (bounded) until the condition holds, as network replies arrive. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        // This is a wall-clock deadline. Replies arrive on network threads in real time, so moving
        // the shadow clock alone would not bring them.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            // The 20 ms sleep gives network threads time between looper runs. With the 10 s
            // default, that is at most about 500 rounds.
            Thread.sleep(20)
        }
        // One last run after the deadline, so a reply posted during the final sleep still counts.
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Every visible text on the screen, in layout order. */
    fun screenTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // A hidden view is skipped together with all its children.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
