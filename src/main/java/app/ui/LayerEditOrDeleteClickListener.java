/*
 * Serves two unrelated screens, with the mode deciding how the three untyped fields are cast. Mode
 * 0 looks up a layer's option list on PersonalitySummaryActivity and shows its labels in a
 * pick-one dialog wired to LayerEditConfirmListener. Any other mode reads a user id from an
 * EditText, validates it, and opens a delete confirmation wired to DeleteUserConfirmListener. The
 * caller must pass objects of the types each branch casts to, or the click throws
 * ClassCastException.
 */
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

public final class LayerEditOrDeleteClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as KeyEvent.Callback because both an Activity (mode 0) and an EditText (other modes)
     * implement that interface.
     */
    public final KeyEvent.Callback target;
    /**
     * Mode 0 expects extra1 to be the layer key String and extra2 the title String; other modes
     * expect extra1 to be the SettingsActivity and extra2 the CheckBox.
     */
    public final Object extra1;
    public final Object extra2;
    public LayerEditOrDeleteClickListener(KeyEvent.Callback target, Object extra1, Object extra2, int mode) {
        this.mode = mode;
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
                final String layerKey = (String) extra1;
                String title = (String) extra2;
                int i = PersonalitySummaryActivity.ZERO;
                Intrinsics.checkNotNullParameter(personalitySummaryActivity, "this$0");
                Intrinsics.checkNotNullParameter(layerKey, "$layerKey");
                Intrinsics.checkNotNullParameter(title, "$title");
                List options = (List) personalitySummaryActivity.traitDefinitions.get(layerKey);
                // A key with no entry in traitDefinitions shows no dialog at all.
                if (options == null) {
                    return;
                }
                // collectionSizeOrDefault only presizes the list: the collection's size when it is
                // a Collection, otherwise 10.
                ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                Iterator iterator = options.iterator();
                while (iterator.hasNext()) {
                    // The item labels follow the list order, so the index the dialog returns maps
                    // back into the same list in LayerEditConfirmListener.
                    labels.add((String) ((Pair) iterator.next()).getFirst());
                }
                // The array keeps list order, so index 2 in the dialog is the third Pair in
                // options.
                String[] items = (String[]) labels.toArray(new String[0]);
                // A null negative listener makes the cancel button just dismiss the dialog.
                new AlertDialog.Builder(personalitySummaryActivity).setTitle(title.concat(" 수정")).setItems((CharSequence[]) items, new LayerEditConfirmListener(options, personalitySummaryActivity, layerKey, title)).setNegativeButton("취소", null).show();
                return;
            default:
                EditText userIdInput = (EditText) target;
                final SettingsActivity settingsActivity = (SettingsActivity) extra1;
                CheckBox deleteDerivedBox = (CheckBox) extra2;
                int i2 = SettingsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Trimmed before parsing: " 42 " becomes 42, "" gives the required-id toast, and
                // "abc" or a value beyond int range such as "99999999999" makes toIntOrNull return
                // null and gives the invalid-id toast.
                String userIdText = StringsKt.trim(userIdInput.getText().toString()).toString();
                if (!(userIdText.length() == 0)) {
                    Integer parsedUserId = StringsKt.toIntOrNull(userIdText);
                    if (parsedUserId != null) {
                        int userId = parsedUserId.intValue();
                        // The checkbox is read now and passed by value, so toggling it while the
                        // confirm dialog is open does not change the delete.
                        boolean deleteDerived = deleteDerivedBox.isChecked();
                        androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(settingsActivity);
                        confirmDialogBuilder.setTitle(R.string.delete_confirm_title);
                        // The parsed id fills the message's format argument, so the dialog shows
                        // the number that will be acted on, e.g. 42 for input " 42 ".
                        confirmDialogBuilder.setMessage(settingsActivity.getString(R.string.delete_confirm_message, new Object[]{Integer.valueOf(userId)}));
                        DeleteUserConfirmListener listener = new DeleteUserConfirmListener(settingsActivity, userId, deleteDerived);
                        // Deletion is deferred to the positive button; closing or cancelling the
                        // dialog does nothing.
                        confirmDialogBuilder.setPositiveButton(R.string.delete_account, listener);
                        confirmDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                        confirmDialogBuilder.show();
                        return;
                    }
                    Toast.makeText(settingsActivity, settingsActivity.getString(R.string.error_invalid_user_id), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(settingsActivity, settingsActivity.getString(R.string.error_user_id_required), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
