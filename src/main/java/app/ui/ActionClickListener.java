package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.norrenex.app.PersonalitySummaryActivity;
import com.norrenex.app.R;
import com.norrenex.app.SettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The meaning of target, extra1 and extra2 depends on mode: in mode 0 they are the summary
 * activity, the layer key and the title; otherwise they are the id EditText, the SettingsActivity
 * and the CheckBox.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;
    public final Object extra1;
    public final Object extra2;
    public ActionClickListener(KeyEvent.Callback target, Object extra1, Object extra2, int i) {
        this.mode = i;
        this.target = target;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        final Object extra2 = this.extra2;
        final Object extra1 = this.extra1;
        final KeyEvent.Callback target = this.target;
        switch (mode) {
            case 0:
                final PersonalitySummaryActivity personalitySummaryActivity = (PersonalitySummaryActivity) target;
                final String str = (String) extra1;
                String string = (String) extra2;
                int i = PersonalitySummaryActivity.ZERO;
                Intrinsics.checkNotNullParameter(personalitySummaryActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$layerKey");
                Intrinsics.checkNotNullParameter(string, "$title");
                List list = (List) personalitySummaryActivity.traitDefinitions.get(str);
                // A layer key with no definitions opens no dialog.
                if (list == null) {
                    return;
                }
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // The item labels follow the list order, so the index the dialog returns maps
                    // back into the same list in LayerItemClickListener.
                    arrayList.add((String) ((Pair) it.next()).getFirst());
                }
                String[] items = (String[]) arrayList.toArray(new String[0]);
                new AlertDialog.Builder(personalitySummaryActivity).setTitle(string.concat(" 수정")).setItems((CharSequence[]) items, new LayerEditConfirmListener(list, personalitySummaryActivity, str, string)).setNegativeButton("취소", null).show();
                return;
            default:
                EditText editText = (EditText) target;
                final SettingsActivity settingsActivity = (SettingsActivity) extra1;
                CheckBox checkBox = (CheckBox) extra2;
                int i2 = SettingsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                String strTrim = StringsKt.trim(editText.getText().toString()).toString();
                // Empty input and non-numeric input each show their own toast; the confirm dialog
                // opens only for a parsed int.
                if (!(strTrim.length() == 0)) {
                    Integer numParseIntOrNull = StringsKt.toIntOrNull(strTrim);
                    if (numParseIntOrNull != null) {
                        int iIntValue = numParseIntOrNull.intValue();
                        // The checkbox state is read at click time and fixed into the listener, so
                        // changing it while the dialog is open has no effect.
                        boolean zIsChecked = checkBox.isChecked();
                        androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(settingsActivity);
                        confirmDialogBuilder.setTitle(R.string.delete_confirm_title);
                        confirmDialogBuilder.setMessage(settingsActivity.getString(R.string.delete_confirm_message, new Object[]{Integer.valueOf(iIntValue)}));
                        BirthInfoConfirmListener listener = new BirthInfoConfirmListener(settingsActivity, iIntValue, zIsChecked);
                        confirmDialogBuilder.setPositiveButton(R.string.delete_account, listener);
                        confirmDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                        confirmDialogBuilder.show();
                        return;
                    }
                    Toast.makeText(settingsActivity, settingsActivity.getString(R.string.error_invalid_user_id), 0).show();
                    return;
                }
                Toast.makeText(settingsActivity, settingsActivity.getString(R.string.error_user_id_required), 0).show();
                return;
        }
    }
}
