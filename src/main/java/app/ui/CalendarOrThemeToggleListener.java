/*
 * Handles checked-button events from two toggle groups, picked by kind. Kind 0 drives a
 * RegStep3Fragment; any other kind stores and applies the theme mode in a SettingsActivity. Only
 * the checked event acts: when a button is unchecked, both branches return without doing anything.
 */
package app.ui;

import android.content.SharedPreferences;

import com.norrenex.app.R;
import com.norrenex.app.RegStep3Fragment;
import com.norrenex.app.SettingsActivity;

import com.google.android.material.button.MaterialButtonToggleGroup;

import kotlin.jvm.internal.Intrinsics;
import theme.ThemeManager;

public final class CalendarOrThemeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final int kind;
    public final Object target;

    public CalendarOrThemeToggleListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        String darkMode;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                RegStep3Fragment regStep3Fragment = (RegStep3Fragment) target;
                int i3 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(regStep3Fragment, "this$0");
                // On a check, the fragment updates its status text, saves its draft, then calls
                // refreshSaju, in that order.
                if (isChecked) {
                    regStep3Fragment.updateStatusText();
                    regStep3Fragment.saveDraft();
                    regStep3Fragment.refreshSaju();
                    break;
                }
                break;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                int i4 = SettingsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                if (isChecked) {
                    // Maps the checked button to a stored mode. btnDarkLight gives light,
                    // btnDarkDark gives dark, and any other id gives system.
                    if (checkedId == R.id.btnDarkLight) {
                        darkMode = "light";
                    } else if (checkedId == R.id.btnDarkDark) {
                        darkMode = "dark";
                    } else {
                        darkMode = "system";
                    }
                    // Mode 0 is Context.MODE_PRIVATE. The value is written asynchronously with
                    // apply and passed to ThemeManager at once, so the live theme changes without
                    // waiting for the write.
                    SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("destiny_prefs", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    sharedPreferences.edit().putString("dark_mode", darkMode).apply();
                    ThemeManager.applyTheme(darkMode);
                    break;
                }
                break;
        }
    }
}
