/*
 * Runs at process start, before any activity: reads dark_mode from destiny_prefs, falling back to
 * "system" when unset, and applies it.
 */
package com.norrenex.app

import android.app.Application
import android.content.Context
import theme.ThemeManager

class NorreNexApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val prefs = getSharedPreferences("destiny_prefs", Context.MODE_PRIVATE)
        val darkMode = prefs.getString("dark_mode", "system") ?: "system"
        ThemeManager.applyTheme(darkMode)
    }
}
