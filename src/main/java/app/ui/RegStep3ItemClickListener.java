package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norrenex.app.RegStep3Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every kind does the same thing: refresh step 3 through the callback, whichever list item is
 * tapped.
 */
public final class RegStep3ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final RegStep3Callback saveAction;

    public RegStep3ItemClickListener(RegStep3Callback regStep3Callback, int kind) {
        this.kind = kind;
        this.saveAction = regStep3Callback;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        RegStep3Callback regStep3Callback = this.saveAction;
        switch (kind) {
            case 0:
                int i3 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(regStep3Callback, "$saveAction");
                regStep3Callback.refreshStep3();
                break;
            case 1:
                int i4 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(regStep3Callback, "$saveAction");
                regStep3Callback.refreshStep3();
                break;
            case 2:
                int i5 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(regStep3Callback, "$saveAction");
                regStep3Callback.refreshStep3();
                break;
            default:
                int i6 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(regStep3Callback, "$saveAction");
                regStep3Callback.refreshStep3();
                break;
        }
    }
}
