/*
 * Acts as a one-argument function whose invoke casts both receiver and argument according to
 * variant. Variant 0 returns the SDK's consent status, and the other two variants return y_2.a.
 * The last variant reads tracker.c's values under tracker.d's lock and notifies the observers
 * after unlocking. Each observer whose ids in b overlap the given table ids gets a set passed to
 * observer.a.a.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import bd.l_2
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.j_2
import md.f1_2
import nc.y_2
import oc.k_2
import oc.s
import p5.o_2
import pc.i

// Function reference whose target depends on variant: 0 reads the consent status of an SDK id,
// 1 forwards a throwable, any other value notifies observers about the given table ids.
class SwitchableFunctionAdapter(
        arity: Int,
        receiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int,
        val variant: Int
) : j_2(arity, receiver, owner, name, signature, flags), l_2<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (variant) {
            0 -> {
                val sdkId = value as String
                val viewModel = receiver as SdkConsentViewModel
                // The !! throws NullPointerException if the view model holds no sdk.
                viewModel.sdk!!.getConsentStatusForSDKId(sdkId)
            }
            1 -> {
                (receiver as f1_2).k(value as Throwable?)
                y_2.a
            }
            else -> {
                val tableIds = value as Set<Any?>
                val tracker = receiver as p5.j_2
                val lock: ReentrantLock = tracker.d
                lock.lock()
                // The finally block releases the lock even if k_2.b1 throws, and observer
                // callbacks run only after the lock is released.
                val observers = try {
                    k_2.b1(tracker.c.values)
                } finally {
                    lock.unlock()
                }
                for (observer in observers as Iterable<o_2>) {
                    val ids = observer.b
                    // invalidated keeps s.t when ids is empty or when its single id is not in
                    // tableIds.
                    var invalidated: Set<*> = s.t
                    if (ids.size != 0) {
                        if (ids.size != 1) {
                            val builder = i()
                            var index = 0
                            // index advances for every id, so observer.c is read in step with
                            // observer.b. For example, ids [x, y, z] with tableIds {y, z} collect
                            // c[1] and c[2].
                            for (id in ids) {
                                if (tableIds.contains(id)) {
                                    builder.add(observer.c[index])
                                }
                                index++
                            }
                            invalidated = com.bumptech.glide.f_2.o(builder)
                        } else if (tableIds.contains(ids[0])) {
                            invalidated = observer.d
                        }
                    }
                    // observer.a.a is called only when the collected set is non-empty.
                    if (!invalidated.isEmpty()) {
                        observer.a.a(invalidated)
                    }
                }
                y_2.a
            }
        }
    }
}
