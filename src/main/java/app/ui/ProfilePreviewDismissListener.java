/*
 * Click handler for closing the profile preview bottom sheet. Both index values run the same
 * steps: a haptic pulse on the tapped view, a read of the bottom sheet behaviour's hideable flag
 * when the dialog is a BottomSheetDialog, and then dismissal of the sheet fragment.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.norrenex.app.ProfilePreviewBottomSheet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Several views can share this handler, each with its own index, while getting identical close
 * behaviour.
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
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                // The clicked view must be non-null, because feedback is played on it.
                Intrinsics.checkNotNull(view);
                view.performHapticFeedback(3);
                Dialog dialog = sheet.getDialog();
                // A dialog of any other type skips the behaviour lookup and is dismissed directly.
                if (dialog instanceof BottomSheetDialog) {
                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                    boolean cancelable = bottomSheetDialog.getBehavior().isHideable();
                }
                // Dismissing the fragment closes its dialog whether or not the hideable check ran.
                sheet.dismiss();
                return;
            default:
                i = ProfilePreviewBottomSheet.DEFAULT_INDEX;
                sheet = this.sheet;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                Intrinsics.checkNotNull(view);
                view.performHapticFeedback(3);
                dialog = sheet.getDialog();
                if (dialog instanceof BottomSheetDialog) {
                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                    boolean cancelable = bottomSheetDialog.getBehavior().isHideable();
                }
                sheet.dismiss();
                return;
        }
    }
}
