package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norrenex.app.RegStep1Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every code reacts to a list item selection by re-running saveDraft; position and id are not
 * used.
 */
public final class RegStep1ItemClickListener implements AdapterView.OnItemClickListener {

    public final int action;
    public final RegStep1Fragment fragment;

    public RegStep1ItemClickListener(RegStep1Fragment regStep1Fragment, int action) {
        this.action = action;
        this.fragment = regStep1Fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int action = this.action;
        RegStep1Fragment fragment = this.fragment;
        switch (action) {
            case 0:
                int marker = RegStep1Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Re-saving after each pick keeps the fragment's stored draft and form in
                // step with the new choice.
                fragment.saveDraft();
                return;
            case 1:
                int marker2 = RegStep1Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.saveDraft();
                return;
            default:
                int marker3 = RegStep1Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.saveDraft();
                return;
        }
    }
}
