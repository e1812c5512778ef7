package app.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The registration pager always has four pages, which matches the last-step check on step 3 in
 * RegNavClickListener.
 */
public final class RegPagerAdapter extends l1.g_2 {
    public RegPagerAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
        u2.g_2.E(appCompatActivity, "activity");
    }

    @Override
    public final int a() {
        return 4;
    }
}
