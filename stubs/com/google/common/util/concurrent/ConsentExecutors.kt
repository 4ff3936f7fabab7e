/*
 * Names that R8-merged Guava code in d_2.c0 refers to: the direct executor (e0_2), a future that
 * can be failed (i0_2) and an executor that fails that future when the wrapped executor refuses a
 * task (w0_2). Guava's own are package-private, so they are written from that code.
 */
package com.google.common.util.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object e0_2 {
    @JvmField
    val INSTANCE: Executor = MoreExecutors.directExecutor()
}

typealias i0_2 = SettableFuture<*>

class w0_2(private val delegate: Executor, private val future: SettableFuture<*>?, private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        try {
            delegate.execute(command)
        } catch (e: RejectedExecutionException) {
            future?.setException(e)
        }
    }
}
