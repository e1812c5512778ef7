package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norrenex.app.RegStep4Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves several views, and kind picks the branch. Every kind currently saves
 * choices and then refreshes the summary, so adding a kind needs no other change.
 */
public final class RegStep4ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final RegStep4Fragment fragment;

    public RegStep4ItemClickListener(RegStep4Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int kind = this.kind;
        RegStep4Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                int i3 = RegStep4Fragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Choices are saved before the summary is refreshed, so the summary reads
                // state with the choices already in place.
                fragment.saveDraft();
                fragment.refreshSummary();
                return;
            case 1:
                int i4 = RegStep4Fragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.saveDraft();
                fragment.refreshSummary();
                return;
            case 2:
                int i5 = RegStep4Fragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.saveDraft();
                fragment.refreshSummary();
                return;
            default:
                int i6 = RegStep4Fragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.saveDraft();
                fragment.refreshSummary();
                return;
        }
    }
}
