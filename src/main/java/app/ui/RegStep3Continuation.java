package app.ui;

import com.norrenex.app.RegStep3Fragment;

/**
 * Coroutine state for RegStep3Fragment.loadSaju.
 */
public final class RegStep3Continuation extends w2.c_2 {
    public RegStep3Fragment savedFragment;
    public Object result;
    public int label;
    public final RegStep3Fragment fragment;

    public RegStep3Continuation(RegStep3Fragment regStep3Fragment, u2.e_2 completion) {
        super(completion);
        this.fragment = regStep3Fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks that the suspended call is being resumed
        this.label |= Integer.MIN_VALUE;
        // Resumes loadSaju with placeholder arguments. The saved state in this object decides
        // where execution continues.
        return RegStep3Fragment.loadSaju(this.fragment, 0, 0, 0, null, this);
    }
}
