package theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * Applies the saved dark-mode setting ("light", "dark", otherwise follow the system), as the
 * Settings screen's toggle does.
 */
object ThemeManager {
    @JvmStatic
    fun applyTheme(mode: String) {
        when (mode) {
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
