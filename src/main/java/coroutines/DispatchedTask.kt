package coroutines

import coroutines.internal.DispatchedContinuation
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * A [SchedulerTask] that resumes the continuation it was dispatched for when it runs.
 */
internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask(0L, TaskContext.NonBlocking) {
    public abstract val delegate: Continuation<T>
    public abstract fun cancelResult(state: Any?, cause: CancellationException)
    public open fun getSuccessfulResult(state: Any?): Any? = state
    public open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause
    public abstract fun takeState(): Any?

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // Any other delegate type throws ClassCastException here, which is caught below and
            // reported as a fatal machinery error.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                // Only the cancellable resume modes (1 and 2) look at the job of the context
                val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) context[Job] else null
                // A cancelled job overrides only a successful state. The state goes to
                // cancelResult, and the continuation fails with the job's cancellation exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    continuation.resumeWith(Result.success(getSuccessfulResult(state) as T))
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even when resuming threw. Its own failure is captured so both
            // failures can be reported together.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Reports exceptions thrown by the coroutine machinery itself while this task was running.
     */
    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both fail, the resume failure stays the primary cause and the afterTask failure is
        // attached as suppressed.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        // The early return guarantees at least one is non-null, so the !! below cannot throw.
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        handleCoroutineException(delegate.context, reason)
    }
}
