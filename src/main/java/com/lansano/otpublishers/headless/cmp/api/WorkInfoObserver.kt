/*
 * Observes LiveData in one of two modes fixed by the constructor used. Kind 0 watches a work
 * item's state: it keeps observing while the work is RUNNING, and on any other change unregisters
 * itself and calls the callback, first reporting a stop through CmpHelper.handleWorkStopped unless
 * the work finished. Kind 1 maps each value and posts it to liveData on the executor's task thread
 * under a lock. The context, name and preferences fields hold different types per kind, so each
 * branch casts them to its own set.
 */
package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import androidx.lifecycle.Observer
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import helpers.CmpHelper
import o6.b0_2
import o6.c0_2

internal class WorkInfoObserver private constructor(
    val kind: Int,
    val liveData: androidx.lifecycle.c0_2<Any?>,
    var callback: Any?,
    val context: Any?,
    val name: Any?,
    val preferences: Any?
) : Observer<Any?> {

    constructor(
        liveData: androidx.lifecycle.c0_2<Any?>,
        callback: () -> Unit,
        helper: CmpHelper,
        context: Context,
        name: String,
        preferences: ProfilePreferenceStore
    ) : this(0, liveData, callback, context, name, preferences)

    constructor(
        executor: y6.a_2,
        lock: Any?,
        mapper: nb.c_2,
        liveData: androidx.lifecycle.c0_2<Any?>
    ) : this(1, liveData, null, executor, lock, mapper)

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val callback = callback as () -> Unit
                val workInfo = value as c0_2
                val state: b0_2 = workInfo.state

                when {
                    // finish state
                    state.isFinished -> {
                        // Unregistering before the callback keeps later emissions from running the
                        // callback again.
                        liveData.removeObserver(this)
                        callback()
                    }
                    // live state : don't remove the observer
                    state == b0_2.RUNNING -> {
                        OTLogger.log(3, "CPWorker", "Work is still running")
                    }
                    // any other state: stop observing
                    else -> {
                        CmpHelper.handleWorkStopped(
                            context as Context,
                            name as String,
                            preferences as ProfilePreferenceStore
                        )
                        liveData.removeObserver(this)
                        callback()
                    }
                }
            }
            else -> {
                (context as y6.a_2).executeOnTaskThread { synchronized(name!!) { (liveData as androidx.lifecycle.MutableLiveData<Any?>).postValue((preferences as nb.c_2).apply(value)) } }
            }
        }
    }
}
