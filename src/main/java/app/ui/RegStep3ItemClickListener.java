/*
 * Item-click handler for the RegStep3 dropdowns. Every kind runs the same call, refreshStep3 on
 * the callback, whichever item was picked.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norrenex.app.RegStep3Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RegStep3ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final RegStep3Callback callback;

    public RegStep3ItemClickListener(RegStep3Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        RegStep3Callback callback = this.callback;
        switch (kind) {
            case 0:
                int i3 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$saveAction");
                // The callback must be non-null, or checkNotNullParameter throws before
                // refreshStep3 is called.
                callback.refreshStep3();
                break;
            case 1:
                int i4 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$saveAction");
                callback.refreshStep3();
                break;
            case 2:
                int i5 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$saveAction");
                callback.refreshStep3();
                break;
            default:
                int i6 = RegStep3Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(callback, "$saveAction");
                callback.refreshStep3();
                break;
        }
    }
}
