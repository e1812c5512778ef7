package c3;

import kotlin.jvm.internal.Lambda;

/** kotlin.jvm.internal.Lambda under the name the decompiled files extend. */
public abstract class i_2 extends Lambda<Object> {
    public i_2(int arity) {
        super(arity);
    }
}
