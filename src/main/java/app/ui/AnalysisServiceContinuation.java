package app.ui;

import com.norrenex.app.AnalysisService;

/**
 * Coroutine state for AnalysisService.analyze, which is re-entered with this object on resume.
 */
public final class AnalysisServiceContinuation extends w2.c_2 {
    public AnalysisService savedService;
    public Object result;
    public int label;
    public final AnalysisService service;

    public AnalysisServiceContinuation(AnalysisService analysisService, u2.e_2 completion) {
        super(completion);
        this.service = analysisService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks that the suspended call is being resumed
        this.label |= Integer.MIN_VALUE;
        boolean running = AnalysisService.isRunning;
        return this.service.analyze(this);
    }
}
