package app.ui;

import android.content.Intent;
import android.view.View;

import com.norrenex.app.EnneagramTestActivity;
import com.norrenex.app.MbtiTestActivity;
import com.norrenex.app.RegStep2Fragment;

/**
 * Kind 0 opens the MBTI test and any other kind opens the Enneagram test. Each uses its own
 * launcher, so the result comes back to the right callback.
 */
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
                u2.g_2.E(fragment, "this$0");
                Intent intent = new Intent(fragment.I(), MbtiTestActivity.class);
                fragment.mbtiTestLauncher.launch(intent);
                break;
            default:
                int i2 = RegStep2Fragment.ZERO_VALUE;
                u2.g_2.E(fragment, "this$0");
                Intent intent2 = new Intent(fragment.I(), EnneagramTestActivity.class);
                fragment.enneaTestLauncher.launch(intent2);
                break;
        }
    }
}
