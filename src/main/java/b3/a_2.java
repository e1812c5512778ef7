package b3;

import kotlin.jvm.functions.Function0;

/** kotlin.jvm.functions.Function0 under the name the decompiled files implement. */
public interface a_2 extends Function0<Object> {
}
