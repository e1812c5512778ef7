/*
 * Handles the counselor chat popup menu by item id: item 1 asks whether to start a new
 * conversation, item 2 asks whether to delete all chat history, and item 3 opens the settings
 * screen. The two confirmations pass the activity to DialogChoiceListener with codes 4 and 5, so
 * the reset or deletion runs only after the user presses the positive button.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.norrenex.app.CounselorChatActivity;
import com.norrenex.app.SettingsActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class CounselorChatMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CounselorChatActivity activity;

    public CounselorChatMenuListener(CounselorChatActivity counselorChatActivity) {
        this.activity = counselorChatActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int notSet = CounselorChatActivity.NOT_SET;
        CounselorChatActivity counselorChatActivity = this.activity;
        Intrinsics.checkNotNullParameter(counselorChatActivity, "this$0");
        // Ids 1 to 3 must match the ids the menu items were added with. Any other id returns
        // false, so the popup treats the click as unhandled.
        int itemId = menuItem.getItemId();
        if (itemId == 1) {
            AlertDialog.Builder newChatDialog = new AlertDialog.Builder(counselorChatActivity);
            newChatDialog.setTitle("새 대화 시작");
            newChatDialog.setMessage("현재 대화를 종료하고 새로 시작할까요?");
            newChatDialog.setPositiveButton("확인", new DialogChoiceListener(counselorChatActivity, 4));
            // A null listener on the cancel button just closes the dialog and changes nothing.
            newChatDialog.setNegativeButton("취소", null);
            newChatDialog.show();
        } else if (itemId == 2) {
            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(counselorChatActivity);
            deleteDialog.setTitle("대화 기록 삭제");
            deleteDialog.setMessage("모든 대화 기록을 삭제할까요?\n이 작업은 되돌릴 수 없습니다.");
            deleteDialog.setPositiveButton("삭제", new DialogChoiceListener(counselorChatActivity, 5));
            deleteDialog.setNegativeButton("취소", null);
            deleteDialog.show();
        } else if (itemId == 3) {
            counselorChatActivity.startActivity(new Intent(counselorChatActivity, SettingsActivity.class));
        } else {
            return false;
        }
        return true;
    }
}
