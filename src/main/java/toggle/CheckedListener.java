package toggle;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * MaterialButtonToggleGroup.OnButtonCheckedListener under the name the decompiled files implement
 * (the unused group argument dropped): onButtonChecked hands the id and state to onChecked.
 */
public interface CheckedListener extends MaterialButtonToggleGroup.OnButtonCheckedListener {
    void onChecked(int checkedId, boolean isChecked);

    @Override
    default void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        onChecked(checkedId, isChecked);
    }
}
