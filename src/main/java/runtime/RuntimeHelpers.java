package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin runtime helpers (Intrinsics, launch) under the names the decompiled files use; the names it
 * shares with KotlinHelpers come from there.
 */
public final class RuntimeHelpers extends KotlinHelpers {
    private RuntimeHelpers() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
