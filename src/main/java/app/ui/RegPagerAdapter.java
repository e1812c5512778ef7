/*
 * Supplies the registration step fragments to a ViewPager2 and creates a new fragment for each
 * page it requests.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.norrenex.app.RegStep1Fragment;
import com.norrenex.app.RegStep2Fragment;
import com.norrenex.app.RegStep3Fragment;
import com.norrenex.app.RegStep4Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RegPagerAdapter extends FragmentStateAdapter {
    public RegPagerAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
    }

    @Override
    public final int getItemCount() {
        // Fixed at four pages, matching index 3 as the final step in the registration navigation
        // listener.
        return 4;
    }

    /** Pages 0 to 3 are registration steps 1 to 4. */
    @Override
    public Fragment createFragment(int position) {
        // Any position outside 0 to 2 falls to the default branch and yields the step-4 fragment.
        switch (position) {
            case 0:
                return new RegStep1Fragment();
            case 1:
                return new RegStep2Fragment();
            case 2:
                return new RegStep3Fragment();
            default:
                return new RegStep4Fragment();
        }
    }
}
