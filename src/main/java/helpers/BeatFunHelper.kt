package helpers

/**
 * Holds what its provider makes, made once on the first read of [value]; the send screen keeps its
 * fun facts in one.
 */
class BeatFunHelper(provider: () -> Any?) : Lazy<Any?> by lazy(provider)
