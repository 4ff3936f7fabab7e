/*
 * Picks a suspending action by node: 0 returns the holder's fetched value, 1 runs pending work, 2
 * drains a stream into EmptyCollector, and any other node awaits a deferred job's result.
 */
package app.flow

import collectors.EmptyCollector
import jobs.DeferredJob
import streams.ValueStream
import work.PendingWork

class SuspendTask(private val payload: Any, private val node: Int) {

    suspend fun proceed(x: Any?): Any? {
        return when (node) {
            0 -> (payload as LoaderHolder).source.fetch()
            1 -> {
                (payload as PendingWork).run()
                Unit
            }
            2 -> {
                (payload as ValueStream).collect(EmptyCollector.INSTANCE)
                Unit
            }
            else -> (payload as DeferredJob).awaitResult()
        }
    }
}
