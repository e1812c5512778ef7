/*
 * Applies a choice from a single-choice dialog to one personality layer and redraws the summary.
 * The clicked index picks a Pair from the options list, and its second element is stored in the
 * activity's editedValues map under the layer key. The summary container is then cleared, given a
 * fresh header and refilled through showResults. Last, it updates the edit-count hint and shows a
 * toast naming the edited layer.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrenex.app.PersonalitySummaryActivity;
import com.norrenex.app.R;

import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class LayerEditConfirmListener implements DialogInterface.OnClickListener {
    public final List options;
    public final PersonalitySummaryActivity activity;
    public final String layerKey;
    public final String title;

    /**
     * options, layerKey and title are captured when the dialog is built. options must be in the
     * same order as the rows shown in the dialog, because the click index is used directly to look
     * them up.
     */
    public LayerEditConfirmListener(List options, PersonalitySummaryActivity personalitySummaryActivity, String layerKey, String title) {
        this.options = options;
        this.activity = personalitySummaryActivity;
        this.layerKey = layerKey;
        this.title = title;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int zero = PersonalitySummaryActivity.ZERO;
        List options = this.options;
        Intrinsics.checkNotNullParameter(options, "$options");
        PersonalitySummaryActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String layerKey = this.layerKey;
        Intrinsics.checkNotNullParameter(layerKey, "$layerKey");
        String title = this.title;
        Intrinsics.checkNotNullParameter(title, "$title");
        // The dialog passes the index of the tapped row, so with options [("Low", a), ("High", b)]
        // a tap on the second row stores b. Only the Pair's second element is kept.
        Object selected = ((Pair) options.get(i)).getSecond();
        Map map = activity.editedValues;
        // put replaces any earlier edit for the same key, so the map holds at most one value per
        // layer and its size counts distinct edited layers, not edits.
        map.put(layerKey, selected);
        ViewGroup container = activity.summaryContainer;
        // The container is a late-initialized view. Reaching here before it is assigned throws an
        // uninitialized-property exception naming llSummaryContainer.
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llSummaryContainer");
            throw null;
        }
        // Clearing first stops the header and results from being appended again on every edit.
        container.removeAllViews();
        TextView header = new TextView(activity);
        header.setText("성격 분석 결과");
        header.setTextSize(18.0f);
        header.setTypeface(null, Typeface.BOLD);
        header.setTextColor(ContextCompat.getColor(activity, R.color.text_primary_dark));
        header.setPadding(0, 0, 0, 24);
        ViewGroup headerParent = activity.summaryContainer;
        if (headerParent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llSummaryContainer");
            throw null;
        }
        headerParent.addView(header);
        Map vector = activity.personalityVector;
        // Without a personality vector only the header is drawn.
        if (vector != null) {
            activity.showResults(vector);
        }
        // The hint shows only while there are edits.
        if (map.isEmpty()) {
            TextView hiddenHint = activity.editHintView;
            if (hiddenHint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEditHint");
                throw null;
            }
            hiddenHint.setVisibility(View.GONE);
        } else {
            TextView shownHint = activity.editHintView;
            if (shownHint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEditHint");
                throw null;
            }
            shownHint.setVisibility(View.VISIBLE);
            TextView hintText = activity.editHintView;
            if (hintText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEditHint");
                throw null;
            }
            // The text reads as a count of edited items, for example "2개 항목 수정됨" after two
            // different layers were edited.
            hintText.setText(map.size() + "개 항목 수정됨");
        }
        // The title is joined to a fixed suffix, so a title of "외향성" gives a toast saying that
        // this layer was edited.
        Toast.makeText(activity, title.concat("이(가) 수정되었어요"), Toast.LENGTH_SHORT).show();
    }
}
