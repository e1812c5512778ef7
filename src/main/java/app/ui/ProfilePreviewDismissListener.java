package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.norrenex.app.ProfilePreviewBottomSheet;

import t1.h_2;
import u2.g_2;

/**
 * Both indexes run the same steps: haptic feedback, then the sheet is dismissed.
 */
public final class ProfilePreviewDismissListener implements View.OnClickListener {
    public final int index;
    public final ProfilePreviewBottomSheet sheet;

    public ProfilePreviewDismissListener(ProfilePreviewBottomSheet sheet, int index) {
        this.index = index;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int i = ProfilePreviewBottomSheet.DEFAULT_INDEX;
                DialogFragment sheet = this.sheet;
                g_2.E(sheet, "this$0");
                g_2.A(view);
                // 3 is HapticFeedbackConstants.VIRTUAL_KEY.
                view.performHapticFeedback(3);
                Dialog dialog = sheet.mDialog;
                if (dialog instanceof h_2) {
                    h_2 dialog2 = (h_2) dialog;
                    // h() is called when f is null so that f.I can be read on the next line.
                    if (dialog2.f == null) {
                        dialog2.h();
                    }
                    boolean cancelable = dialog2.f.I;
                }
                // Both false arguments apply to every dismissal made through this listener.
                sheet.dismissInternal(false, false);
                return;
            default:
                i = ProfilePreviewBottomSheet.DEFAULT_INDEX;
                sheet = this.sheet;
                g_2.E(sheet, "this$0");
                g_2.A(view);
                view.performHapticFeedback(3);
                dialog = sheet.mDialog;
                if (dialog instanceof h_2) {
                    h_2 dialog2 = (h_2) dialog;
                    if (dialog2.f == null) {
                        dialog2.h();
                    }
                    boolean cancelable = dialog2.f.I;
                }
                sheet.dismissInternal(false, false);
                return;
        }
    }
}
