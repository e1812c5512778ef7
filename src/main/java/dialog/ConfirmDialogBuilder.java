package dialog;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import alert.ConfirmAlertDialog;

/**
 * androidx.appcompat AlertDialog.Builder under the name the files use. {@code params} stands for
 * the builder's AlertParams; only {@code cancelable} is set through it, and it goes to
 * setCancelable.
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {
    public final ConfirmAlertDialog params;

    public ConfirmDialogBuilder(Context context) {
        super(context);
        this.params = new ConfirmAlertDialog(this);
    }
}
