package dialogs;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

/** androidx.appcompat AlertDialog.Builder under the name the files use. */
public class ConfirmDialogBuilder extends AlertDialog.Builder {
    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
