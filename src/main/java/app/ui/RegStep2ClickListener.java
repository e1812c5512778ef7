/*
 * Click handler for RegStep2Fragment that starts a test screen through one of the fragment's
 * result launchers. Kind 0 opens MbtiTestActivity through mbtiTestLauncher, and any other kind
 * opens EnneagramTestActivity through enneaTestLauncher.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norrenex.app.EnneagramTestActivity;
import com.norrenex.app.MbtiTestActivity;
import com.norrenex.app.RegStep2Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RegStep2ClickListener implements View.OnClickListener {
    public final int kind;
    public final RegStep2Fragment fragment;

    public RegStep2ClickListener(RegStep2Fragment regStep2Fragment, int kind) {
        this.kind = kind;
        this.fragment = regStep2Fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        RegStep2Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                int i = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireContext throws IllegalStateException if the fragment is not attached.
                // Launching through the registered launcher instead of startActivity lets the
                // fragment receive the test's result.
                Intent intent = new Intent(fragment.requireContext(), MbtiTestActivity.class);
                fragment.mbtiTestLauncher.launch(intent);
                break;
            default:
                int i2 = RegStep2Fragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent2 = new Intent(fragment.requireContext(), EnneagramTestActivity.class);
                fragment.enneaTestLauncher.launch(intent2);
                break;
        }
    }
}
