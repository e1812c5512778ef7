package u2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Kotlin runtime helpers (Intrinsics, coerceIn, launch) under the names the decompiled files use. */
public final class g_2 {
    private g_2() {
    }

    public static void E(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void D(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void A(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void J1(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean f(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** coerceIn(value, 0f, 1f) */
    public static float N(float value) {
        return RangesKt.coerceIn(value, 0.0f, 1.0f);
    }

    /** launch$default(scope, context, start, block, mask, null): mask 3 leaves context and start at their defaults. */
    public static Job M0(CoroutineScope scope, CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block, int mask) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
