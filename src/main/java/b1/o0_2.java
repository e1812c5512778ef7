package b1;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

/** androidx.appcompat AlertDialog.Builder under the name and method names the decompiled files use. */
public class o0_2 extends AlertDialog.Builder {
    public o0_2(Context context) {
        super(context);
    }

    /** setTitle */
    public o0_2 i(CharSequence title) {
        setTitle(title);
        return this;
    }

    /** setMessage */
    public o0_2 f(CharSequence message) {
        setMessage(message);
        return this;
    }

    /** setPositiveButton */
    public o0_2 h(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** setNegativeButton */
    public o0_2 g(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    /** show */
    public AlertDialog j() {
        return show();
    }
}
