package alert;

import androidx.appcompat.app.AlertDialog;

/** The cancelable flag of an AlertDialog.Builder's params; setting it calls builder.setCancelable. */
public final class ConfirmAlertDialog {
    private final AlertDialog.Builder builder;
    private boolean cancelable = true;

    public ConfirmAlertDialog(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public boolean getCancelable() {
        return this.cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        this.builder.setCancelable(cancelable);
    }
}
