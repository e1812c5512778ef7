package app.ui;

import functions.UnaryFunction;
import lambdas.FunctionBase;
import runtime.ContextElement;
import runtime.RuntimeHelpers;
import support.FirstElement;
import support.SecondElement;

/**
 * One function type whose behaviour depends on kind; the constants cover kinds 1 to 3, while 0 and
 * 4 are reachable only through the constructor.
 */
public final class ValueMapper extends FunctionBase implements UnaryFunction {

    public static final ValueMapper IS_NULL = new ValueMapper(1);

    public static final ValueMapper IDENTITY = new ValueMapper(2);

    public static final ValueMapper CAST_TO_PARAMS = new ValueMapper(3);

    // selects which mapping invoke performs
    public final int kind;

    public ValueMapper(int i) {
        super(1);
        this.kind = i;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        FirstElement firstElement = null;
        switch (this.kind) {
            case 0:
                String it = (String) obj;
                RuntimeHelpers.checkNotNullParameter(it, "it");
                // Prefixes "#", so "music" becomes "#music"; a null input fails the check.
                return "#".concat(it);
            case 1:
                return Boolean.valueOf(obj == null);
            case 2:
                String line = (String) obj;
                RuntimeHelpers.checkNotNullParameter(line, "line");
                return line;
            case 3:
                // Returns the element only if it is a FirstElement, otherwise null; kind 4 does
                // the same for SecondElement.
                ContextElement it2 = (ContextElement) obj;
                if (it2 instanceof FirstElement) {
                    firstElement = (FirstElement) it2;
                }
                return firstElement;
            case 4:
                ContextElement it3 = (ContextElement) obj;
                SecondElement secondElement = null;
                if (it3 instanceof SecondElement) {
                    secondElement = (SecondElement) it3;
                }
                return secondElement;
            default:
                // Unknown kinds return null rather than throwing.
                return null;
        }
    }
}
