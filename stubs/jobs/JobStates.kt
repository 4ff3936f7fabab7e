/*
 * Job states as R8-merged kotlinx.coroutines code in d_2.h0 uses them. The library's own are
 * internal, so they are written from that code: a failed state with its cause, the marker for a
 * completion waiting on children, a dispatch failure and a timeout of a given job.
 */
package jobs

class FailedState(@JvmField val handled: Boolean, @JvmField val cause: Throwable)

/**
 * unbox returns the state unchanged; kotlinx.coroutines' unboxState first unwraps an
 * IncompleteStateBox.
 */
object JobStates {
    @JvmField
    val COMPLETING_WAITING_CHILDREN = Any()

    /** The value of a completed state. */
    @JvmStatic
    fun unbox(state: Any?): Any? = state
}

class DispatchFailure(@JvmField val failure: Throwable) : RuntimeException(failure)

class TimeoutFailure(message: String, @JvmField val job: Any?) : java.util.concurrent.CancellationException(message)
