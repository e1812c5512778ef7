package app.ui;

import com.norrenex.app.RegStep3Fragment;

/**
 * Callback used by RegStep3Fragment to refresh its status text, draft and saju display
 * together.
 */
public final class RegStep3Callback {
    public final RegStep3Fragment fragment;

    public RegStep3Callback(RegStep3Fragment regStep3Fragment) {
        this.fragment = regStep3Fragment;
    }

    /**
     * The status text is updated first, then choices are saved, then the saju data is refreshed.
     */
    public final void refreshStep3() {
        int defaultIndex = RegStep3Fragment.DEFAULT_INDEX;
        RegStep3Fragment regStep3Fragment = this.fragment;
        regStep3Fragment.updateStatusText();
        regStep3Fragment.saveDraft();
        regStep3Fragment.refreshSaju();
    }
}
