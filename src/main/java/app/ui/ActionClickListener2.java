package app.ui;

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

/**
 * One listener class shared by several screens; kind picks the branch and decides what type target
 * must be cast to, so a wrong pairing fails with ClassCastException.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Integer num;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                SajuInputActivity sajuInputActivity = (SajuInputActivity) obj;
                int i2 = SajuInputActivity.DEFAULT_HOUR_INDEX;
                Intrinsics.checkNotNullParameter(sajuInputActivity, "this$0");
                AdapterView spinner = sajuInputActivity.spinnerYear;
                if (spinner != null) {
                    // Spinner positions are zero-based offsets, so position 0 means year 1940, and
                    // month and day add 1 to give 1-based values.
                    int selectedItemPosition = spinner.getSelectedItemPosition() + 1940;
                    AdapterView spinner2 = sajuInputActivity.spinnerMonth;
                    if (spinner2 != null) {
                        int selectedItemPosition2 = spinner2.getSelectedItemPosition() + 1;
                        AdapterView spinner3 = sajuInputActivity.spinnerDay;
                        if (spinner3 != null) {
                            int selectedItemPosition3 = spinner3.getSelectedItemPosition() + 1;
                            AdapterView spinner4 = sajuInputActivity.spinnerHour;
                            if (spinner4 != null) {
                                int selectedItemPosition4 = spinner4.getSelectedItemPosition();
                                // Hour position 0 is the "unknown" entry; positions 1 to 12 map to
                                // two-hour slots starting at 0, for example position 7 gives hour
                                // 12. Any other position leaves num null.
                                switch (selectedItemPosition4) {
                                    case 1:
                                        num = 0;
                                        break;
                                    case 2:
                                        num = 2;
                                        break;
                                    case 3:
                                        num = 4;
                                        break;
                                    case 4:
                                        num = 6;
                                        break;
                                    case 5:
                                        num = 8;
                                        break;
                                    case 6:
                                        num = 10;
                                        break;
                                    case 7:
                                        num = 12;
                                        break;
                                    case 8:
                                        num = 14;
                                        break;
                                    case 9:
                                        num = 16;
                                        break;
                                    case 10:
                                        num = 18;
                                        break;
                                    case 11:
                                        num = 20;
                                        break;
                                    case 12:
                                        num = 22;
                                        break;
                                    default:
                                        num = null;
                                        break;
                                }
                                RadioGroup radioGroup = sajuInputActivity.radioCalendar;
                                if (radioGroup != null) {
                                    // Lunar is chosen only when the checked button is exactly
                                    // radioLunar; no selection counts as solar.
                                    boolean z = radioGroup.getCheckedRadioButtonId() == R.id.radioLunar;
                                    boolean z2 = false;
                                    try {
                                        Calendar instance = Calendar.getInstance();
                                        // Non-lenient mode makes getTime throw for solar dates like
                                        // February 30 instead of rolling them into the next month;
                                        // a lunar month has 29 or 30 days, so a lunar date is not
                                        // checked against the solar calendar.
                                        // Month is shifted to Calendar's zero-based numbering.
                                        if (z && selectedItemPosition3 > 30) {
                                            throw new IllegalArgumentException();
                                        }
                                        instance.setLenient(z);
                                        instance.set(selectedItemPosition, selectedItemPosition2 - 1, selectedItemPosition3);
                                        // The result is unused; the call is kept only because
                                        // validation happens here.
                                        instance.getTime();
                                        z2 = true;
                                    } catch (Exception unused) {
                                        Toast.makeText(sajuInputActivity, "\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \ub0a0\uc9dc\uc785\ub2c8\ub2e4", 0).show();
                                    }
                                    if (z2) {
                                        Intent intent = new Intent();
                                        intent.putExtra("birth_year", selectedItemPosition);
                                        intent.putExtra("birth_month", selectedItemPosition2);
                                        intent.putExtra("birth_day", selectedItemPosition3);
                                        // An unknown hour is sent as -1 because an int extra
                                        // cannot hold null.
                                        intent.putExtra("birth_hour", num != null ? num.intValue() : -1);
                                        intent.putExtra("is_lunar", z);
                                        sajuInputActivity.setResult(-1, intent);
                                        String str = z ? "\uc74c\ub825" : "\uc591\ub825";
                                        // hourLabels is indexed by spinner position, so it must
                                        // stay aligned with the hour spinner's entries.
                                        String str2 = selectedItemPosition4 > 0 ? (String) sajuInputActivity.hourLabels.get(selectedItemPosition4) : "\uc2dc\uac04 \ubaa8\ub984";
                                        Toast.makeText(sajuInputActivity, str + ' ' + selectedItemPosition + "\ub144 " + selectedItemPosition2 + "\uc6d4 " + selectedItemPosition3 + "\uc77c " + str2, 1).show();
                                        sajuInputActivity.finish();
                                        return;
                                    }
                                    return;
                                }
                                // Each missing view reaches J1 with its field name, and the throw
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
