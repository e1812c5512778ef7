package app.ui;

import collections.CollectionBase;
import core.Failure;
import core.UnitValue;
import coroutines.ArrayUtils;
import coroutines.ResumableTask;
import functions.UnaryFunction;
import lambdas.LambdaBase;
import outline.StringUtils;
import ranges.IntSpan;
import runtime.KotlinHelpers;
import sync.Latch;
import text.TextExtensions;

// One-argument lambda whose body is chosen by kind
public final class MultiplexLambda extends LambdaBase implements UnaryFunction {

    public final int kind;
    public final Object payload;

    /**
     * The payload type depends on kind: for example a holder for 0, a collection for 2, a prefix
     * string for 3.
     */
    public MultiplexLambda(Object obj, int i) {
        super(1);
        this.kind = i;
        this.payload = obj;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        int i = this.kind;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                // Converts dp to pixels and truncates, for example 8 at density 2.75 gives 22.
                return Integer.valueOf((int) (((Number) obj).intValue() * ((MessageViewHolder) obj2).itemView.getResources().getDisplayMetrics().density));
            case 1:
                StringUtils.checkValue(obj);
                KotlinHelpers.checkParameterNotNull(null, "mission");
                throw null;
            case 2:
                CollectionBase collection = (CollectionBase) obj2;
                // Shows a placeholder for a collection that contains itself, which avoids endless
                // recursion when printing.
                return obj == collection ? "(this Collection)" : String.valueOf(obj);
            case 3:
                String str = (String) obj;
                KotlinHelpers.checkParameterNotNull(str, "line");
                // Puts the payload string in front of each line.
                return StringUtils.concat(new StringBuilder(), (String) obj2, str);
            case 4:
                IntSpan intSpan = (IntSpan) obj;
                KotlinHelpers.checkParameterNotNull(intSpan, "it");
                return TextExtensions.substring((CharSequence) obj2, intSpan);
            case 5:
                Throwable th = (Throwable) obj;
                // This inner switch always takes case 5 here, so the payload must be a
                // ResumableTask.
                switch (i) {
                    case 5:
                        ((ResumableTask) obj2).resumeWith(unit);
                        break;
                    default:
                        ((Latch) obj2).release();
                        break;
                }
                return unit;
            case 6:
                Throwable th2 = (Throwable) obj;
                UnaryFunction transform = (UnaryFunction) obj2;
                Object result = null;
                try {
                    // Keeps the transformed throwable only if its message matches the original's
                    // message or the original's toString; otherwise null is returned.
                    Throwable th3 = (Throwable) transform.invoke(th2);
                    result = th3;
                    if (!KotlinHelpers.areEqual(th2.getMessage(), th3.getMessage()) && !KotlinHelpers.areEqual(th3.getMessage(), th2.toString())) {
                        result = null;
                    }
                } catch (Throwable th4) {
                    result = ArrayUtils.createFailure(th4);
                }
                // If the transform throws, the result is null instead of the exception being
                // passed on.
                return result instanceof Failure ? null : result;
            default:
                Throwable th5 = (Throwable) obj;
                // The default branch always releases a Latch, so any kind from 7 up needs a Latch
                // payload.
                switch (i) {
                    case 5:
                        ((ResumableTask) obj2).resumeWith(unit);
                        break;
                    default:
                        ((Latch) obj2).release();
                        break;
                }
                return unit;
        }
    }
}
