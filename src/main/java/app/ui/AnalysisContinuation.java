package app.ui;

import com.norrenex.app.AnalysisService;

import retrofit2.Response;

/**
 * Continuation state for the suspending AnalysisService.runAnalysis; it stores the resumed result
 * and the call's position.
 */
public final class AnalysisContinuation extends w2.c_2 {
    public AnalysisService savedService;
    public Response response;
    public Object result;
    public int label;
    public final AnalysisService service;

    public AnalysisContinuation(AnalysisService analysisService, u2.e_2 completion) {
        super(completion);
        this.service = analysisService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells runAnalysis that it is resuming with this continuation.
        this.label |= Integer.MIN_VALUE;
        return AnalysisService.runAnalysis(this.service, this);
    }
}
