/*
 * Polls the state of a work request and reports back through callback. A finished result calls
 * callback; a RUNNING result sleeps 300 ms and schedules another check through
 * CmpHelper.checkWorkStatus with the same arguments; a null or any other state records the stop
 * and calls callback.
 */
package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import androidx.concurrent.futures.n_2
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import helpers.CmpHelper
import o6.b0_2
import o6.c0_2
import p6.u_2
import java.util.UUID
import java.util.concurrent.ExecutorService

internal class WorkStatusRunnable(
    private val future: n_2<*>,
    private val callback: () -> Unit,
    private val helper: CmpHelper,
    private val context: Context,
    private val name: String,
    private val preferences: ProfilePreferenceStore,
    private val workRequest: u_2,
    private val requestId: UUID,
    private val executor: ExecutorService
) : Runnable {

    /**
     * Checks the state of the previous work request: waits while it is still running,
     * otherwise finishes and notifies the callback.
     */
    override fun run() {
        try {
            // here we get execution status of previous request
            val workInfo = future.u.get() as c0_2?
            when {
                // A null result fails both of the first two checks and lands in the stop branch.
                workInfo != null && workInfo.state.isFinished -> callback()
                workInfo?.state == b0_2.RUNNING -> {
                    Thread.sleep(300L)
                    CmpHelper.checkWorkStatus(workRequest, requestId, executor, callback, helper, context, name, preferences)
                }
                else -> {
                    CmpHelper.handleWorkStopped(context, name, preferences)
                    callback()
                }
            }
        } catch (e: Exception) {
            // Any failure, including an interrupted sleep, still notifies the callback but records
            // no stop.
            callback()
        }
    }
}
