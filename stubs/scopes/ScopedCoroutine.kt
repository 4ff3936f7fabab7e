/*
 * A scope coroutine as R8-merged kotlinx.coroutines code in d_2.h0 drives it (the library's own
 * ScopeCoroutine is internal). Written from that code: it completes once with a result or a
 * failed state and reports the state it completed to.
 */
package scopes

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class ScopedCoroutine<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
    var state: Any? = null
        private set

    fun makeCompleting(result: Any?): Any? {
        if (state == null) state = result
        return state
    }

    fun makeCompletingOnce(result: Any?): Any? = makeCompleting(result)

    open fun afterCompletionUndispatched() {}

    /**
     * Only records the state, whereas kotlinx.coroutines' ScopeCoroutine then resumes its caller
     * via afterResume.
     */
    override fun resumeWith(result: Result<T>) {
        makeCompleting(result.exceptionOrNull()?.let { jobs.FailedState(false, it) } ?: result.getOrNull())
    }
}
