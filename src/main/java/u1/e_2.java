package u1;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * MaterialButtonToggleGroup.OnButtonCheckedListener under the name the decompiled files implement
 * (R8 dropped the unused group argument): onButtonChecked hands the id and state to a.
 */
public interface e_2 extends MaterialButtonToggleGroup.OnButtonCheckedListener {
    void a(int checkedId, boolean isChecked);

    @Override
    default void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        a(checkedId, isChecked);
    }
}
