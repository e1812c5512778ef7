package coroutines

import coroutines.internal.LockFreeLinkedListNode

/**
 * Represents a node in a [list][NodeList] inside [Job] framework.
 */
internal abstract class JobNode : LockFreeLinkedListNode(), Incomplete, DisposableHandle, (Throwable?) -> Unit {
    /**
     * Must be assigned before dispose or toString is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: JobSupport

    final override val isActive: Boolean get() = true
    final override val list: NodeList? get() = null
    final override fun dispose() = job.removeNode(this)

    abstract fun onCancellation(cause: Throwable?)

    final override fun toString() = "${classSimpleName}@${hexAddress}[job@${job.hexAddress}]"
}
