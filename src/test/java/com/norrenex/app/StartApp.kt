/*
 * Restores the saved preferences first, then starts StubBackend and overwrites base_url, so an
 * address saved from an earlier start is always replaced by the current one. The launcher activity
 * is resolved through the package manager and built like any other screen; follow then moves to
 * whatever activities each screen starts. Every step of the app.input property finds a view on the
 * current screen, taps it or types into it, and prints the step, any new toast and the resulting
 * screen. Only at the end are the preference files copied back and the backend stopped, so a
 * failing step loses that run's preferences.
 */
package com.norrenex.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.norrenex.stub.StubBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * The start command (see README): starts the backend stand-in on a free loopback port, writes its
 * address to NorreNexPrefs/base_url, launches the manifest's launcher activity as Android would and
 * prints what the screen shows. The app's preferences are kept in target/start-data between starts,
 * as a device keeps them between launches. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefsDir = File(context.dataDir, "shared_prefs")
        val saved = File("target/start-data/shared_prefs")
        // listFiles() is null when the folder doesn't exist yet, as on the first start, and then
        // nothing is restored.
        saved.listFiles()?.forEach { restore(context, it) }

        val backend = StubBackend()
        val baseUrl = backend.start()
        // commit() writes before returning, so the launched screen already sees the new address.
        context.getSharedPreferences("NorreNexPrefs", 0).edit().putString("base_url", baseUrl).commit()
        println("backend stand-in: $baseUrl")

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws if the manifest has no launcher activity; the resolved name is then set
        // as an explicit component, which launchIntent needs.
        val info = context.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var activity = follow(launchIntent(launch))
        println("screen: ${activity.javaClass.simpleName}")
        printScreen(activity.window.decorView)
        // The user's touches, given as -Dapp.input="type:이메일=a@b.kr;tap:로그인" (tap a text or a label, type into a hint).
        for (step in System.getProperty("app.input", "").split(';').filter { it.isNotBlank() }) {
            // Each step must contain ':'; only the first ':' splits, so the argument may hold
            // more.
            val (kind, arg) = step.split(':', limit = 2)
            // Views are collected fresh for each step because the previous step may have changed
            // screens; hidden views are left out.
            val views = mutableListOf<View>().also { collect(activity.window.decorView, it) }
            // The toast count before the step lets only toasts caused by this step be printed.
            val toasts = ShadowToast.shownToastCount()
            if (kind == "tap") {
                // A view matches by exact text or content description; the walk up the parents
                // then clicks the nearest clickable ancestor, such as a row around a label. With
                // no match or no clickable ancestor, the tap does nothing.
                var v: View? = views.firstOrNull { (it is TextView && it.text.toString() == arg) || it.contentDescription?.toString() == arg }
                while (v != null && !v.isClickable) v = v.parent as? View
                v?.performClick()
            } else if (kind == "type") {
                val (hint, value) = arg.split('=', limit = 2)
                views.filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == hint }?.setText(value)
            }
            println("> $step")
            activity = follow(activity)
            if (ShadowToast.shownToastCount() > toasts) println("  (toast) ${ShadowToast.getTextOfLatestToast()}")
            println("screen: ${activity.javaClass.simpleName}")
            printScreen(activity.window.decorView)
        }

        // copyTo creates the saved folder if needed and overwrites the earlier copies.
        prefsDir.listFiles()?.forEach { it.copyTo(File(saved, it.name), overwrite = true) }
        backend.stop()
    }

    private fun launchIntent(intent: Intent): Activity {
        // Requires an explicit component; the class is loaded by name and must be an Activity
        // subclass.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Puts a saved preferences file back through the API (the app has already loaded its preferences). */
    private fun restore(context: Context, file: File) {
        // The preferences name is the file name without ".xml". Values go through the editor
        // because the app has already loaded its preferences and would not see a file swapped on
        // disk.
        val editor = context.getSharedPreferences(file.name.removeSuffix(".xml"), 0).edit()
        val entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).documentElement.childNodes
        for (i in 0 until entries.length) {
            // Whitespace text nodes between entries are not Elements and are skipped; tags other
            // than the five handled, such as string sets, are dropped.
            val e = entries.item(i) as? Element ?: continue
            val name = e.getAttribute("name")
            when (e.tagName) {
                "string" -> editor.putString(name, e.textContent)
                "boolean" -> editor.putBoolean(name, e.getAttribute("value").toBoolean())
                "int" -> editor.putInt(name, e.getAttribute("value").toInt())
                "long" -> editor.putLong(name, e.getAttribute("value").toLong())
                "float" -> editor.putFloat(name, e.getAttribute("value").toFloat())
            }
        }
        editor.commit()
    }

    /** Brings the screens the app opens to the front, as Android would. */
    private fun follow(start: Activity): Activity {
        var activity = start
        // At most 10 hops, so a chain of screens that keeps starting activities cannot loop
        // forever; the loop stops as soon as the current screen started nothing.
        for (step in 0 until 10) {
            // Background work that ends by starting a screen needs time to post back to the main
            // looper before the queue is checked.
            settle()
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = launchIntent(next)
        }
        return activity
    }

    private fun collect(v: View, out: MutableList<View>) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.visibility != View.VISIBLE) return
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    private fun settle() {
        // 50 rounds of idling plus a 20 ms sleep give background threads about 1 s (50 × 20 ms) to
        // post their results back.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun printScreen(v: View) {
        // A hidden view hides its whole subtree, as in collect.
        if (v.visibility != View.VISIBLE) return
        when (v) {
            is EditText -> println("  [input${if (v.isEnabled) "" else ", off"}] ${v.text.ifEmpty { v.hint ?: "" }}")
            is Button -> println("  [button] ${v.text}")
            is TextView -> if (v.text.isNotEmpty()) println("  ${v.text}")
        }
        // EditText and Button both extend TextView, so the when checks them before the TextView
        // case; empty inputs print their hint.
        if (v is ViewGroup) for (i in 0 until v.childCount) printScreen(v.getChildAt(i))
    }
}
