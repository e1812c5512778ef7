/*
 * Handles the submit tap of the birth-date input screen. It reads year, month, day and hour from
 * four spinners and the calendar type from a radio group, then checks that the date exists. On
 * success it returns the values to the calling screen as result extras, shows a confirmation toast
 * and finishes the screen. An invalid date only shows a short toast and leaves the screen open.
 * Every one of those views must be assigned before the tap, or the handler throws.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrenex.app.R;
import com.norrenex.app.SajuInputActivity;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class SajuSubmitClickListener implements View.OnClickListener {
    /**
     * Selects the behaviour, and only 0 is handled.
     */
    public final int kind;
    public final Object target;

    public SajuSubmitClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Stays null when the hour is unknown, and is then sent as -1.
        Integer birthHour;
        int kind = this.kind;
        Object target = this.target;
        // With only case 0 and no default, any other kind falls out of the switch and the tap has
        // no effect.
        switch (kind) {
            case 0:
                // Throws ClassCastException if target is not the input screen.
                SajuInputActivity sajuInputActivity = (SajuInputActivity) target;
                int i2 = SajuInputActivity.DEFAULT_HOUR_INDEX;
                Intrinsics.checkNotNullParameter(sajuInputActivity, "this$0");
                AdapterView yearSpinner = sajuInputActivity.spinnerYear;
                if (yearSpinner != null) {
                    // Spinner positions are zero-based, so year position 0 is 1940 and position 50
                    // gives 1990.
                    int birthYear = yearSpinner.getSelectedItemPosition() + 1940;
                    AdapterView monthSpinner = sajuInputActivity.spinnerMonth;
                    if (monthSpinner != null) {
                        // Month and day positions are shifted by one, so position 0 means month 1
                        // and day 1. The day spinner can go past a month's length; the calendar
                        // check below catches that for solar dates.
                        int birthMonth = monthSpinner.getSelectedItemPosition() + 1;
                        AdapterView daySpinner = sajuInputActivity.spinnerDay;
                        if (daySpinner != null) {
                            int birthDay = daySpinner.getSelectedItemPosition() + 1;
                            AdapterView hourSpinner = sajuInputActivity.spinnerHour;
                            if (hourSpinner != null) {
                                // The raw position is kept because the confirmation label is
                                // looked up by it, not by the mapped hour.
                                int hourPosition = hourSpinner.getSelectedItemPosition();
                                // Hour position 0 is the "unknown" entry; positions 1 to 12 map to
                                // two-hour slots starting at 0, for example position 7 gives hour
                                // 12. Any other position leaves birthHour null.
                                switch (hourPosition) {
                                    case 1:
                                        birthHour = 0;
                                        break;
                                    case 2:
                                        birthHour = 2;
                                        break;
                                    case 3:
                                        birthHour = 4;
                                        break;
                                    case 4:
                                        birthHour = 6;
                                        break;
                                    case 5:
                                        birthHour = 8;
                                        break;
                                    case 6:
                                        birthHour = 10;
                                        break;
                                    case 7:
                                        birthHour = 12;
                                        break;
                                    case 8:
                                        birthHour = 14;
                                        break;
                                    case 9:
                                        birthHour = 16;
                                        break;
                                    case 10:
                                        birthHour = 18;
                                        break;
                                    case 11:
                                        birthHour = 20;
                                        break;
                                    case 12:
                                        birthHour = 22;
                                        break;
                                    default:
                                        birthHour = null;
                                        break;
                                }
                                RadioGroup radioGroup = sajuInputActivity.radioCalendar;
                                if (radioGroup != null) {
                                    // Any checked id other than radioLunar, including -1 when
                                    // nothing is checked, counts as solar.
                                    boolean lunar = radioGroup.getCheckedRadioButtonId() == R.id.radioLunar;
                                    // Set only after every check passes, so any exception leaves
                                    // it false.
                                    boolean valid = false;
                                    try {
                                        Calendar calendar = Calendar.getInstance();
                                        // Non-lenient mode makes getTime throw for solar dates like
                                        // February 30 instead of rolling them into the next month;
                                        // a lunar month has 29 or 30 days, so a lunar date is not
                                        // checked against the solar calendar.
                                        // Month is shifted to Calendar's zero-based numbering.
                                        if (lunar && birthDay > 30) {
                                            // Lenient lunar checking would accept day 31, so it is
                                            // rejected here and reaches the same catch and toast.
                                            // Day 30 passes even in a 29-day lunar month.
                                            throw new IllegalArgumentException();
                                        }
                                        calendar.setLenient(lunar);
                                        calendar.set(birthYear, birthMonth - 1, birthDay);
                                        // Calendar.set only stores the fields, and validation
                                        // happens when getTime recomputes the time. In non-lenient
                                        // mode that throws IllegalArgumentException, for example
                                        // for year 1990, month 2, day 30.
                                        calendar.getTime();
                                        valid = true;
                                    } catch (Exception unused) {
                                        // The short toast carries a fixed message, and no result
                                        // is set.
                                        Toast.makeText(sajuInputActivity, "\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \ub0a0\uc9dc\uc785\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();
                                    }
                                    if (valid) {
                                        Intent intent = new Intent();
                                        intent.putExtra("birth_year", birthYear);
                                        // Month is sent as 1 to 12, not as the zero-based Calendar
                                        // value.
                                        intent.putExtra("birth_month", birthMonth);
                                        intent.putExtra("birth_day", birthDay);
                                        // Hour positions outside 1 to 12 leave birthHour null, so
                                        // they are sent as -1.
                                        intent.putExtra("birth_hour", birthHour != null ? birthHour.intValue() : -1);
                                        intent.putExtra("is_lunar", lunar);
                                        // The result is set before finish so that the caller
                                        // receives these extras.
                                        sajuInputActivity.setResult(Activity.RESULT_OK, intent);
                                        String calendarLabel = lunar ? "\uc74c\ub825" : "\uc591\ub825";
                                        // Position 0 uses a fixed unknown-time label. Any other
                                        // position reads the label from hourLabels at the same
                                        // index; for example, position 7 reads element 7.
                                        String hourLabel = hourPosition > 0 ? (String) sajuInputActivity.hourLabels.get(hourPosition) : "\uc2dc\uac04 \ubaa8\ub984";
                                        // The long confirmation toast shows the calendar label,
                                        // then year, month and day each followed by fixed text,
                                        // then the hour label.
                                        Toast.makeText(sajuInputActivity, calendarLabel + ' ' + birthYear + "\ub144 " + birthMonth + "\uc6d4 " + birthDay + "\uc77c " + hourLabel, Toast.LENGTH_LONG).show();
                                        sajuInputActivity.finish();
                                        return;
                                    }
                                    // An invalid date returns here without finishing, so the user
                                    // can correct the spinners.
                                    return;
                                }
                                // Each missing view reaches Intrinsics with its field name, and the throw
                                // after it is never reached normally.
                                Intrinsics.throwUninitializedPropertyAccessException("radioCalendar");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerHour");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("spinnerDay");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("spinnerMonth");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("spinnerYear");
                throw null;
        }
    }
}
