/*
 * Acts as a no-argument function whose four untyped constructor slots are cast according to
 * actionType. Types 0 and 1 each start a fresh coroutine that runs either CmpNetworkFetch or
 * DataFetchCoroutine, with a new status flag set to true. Any other type treats the slots as a
 * transition effect, a container, a transition and an object reference. It then tries to create a
 * seek controller for a delayed fragment transition. A slot holding the wrong type makes the cast
 * throw a ClassCastException when invoked.
 */
package com.lansano.otpublishers.headless.cmp.api

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SeekCancelAction
import androidx.fragment.app.TransitionEffect
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import repository.CmpRepository

class MultiStepAction(
    val firstRepo: Any?,
    val secondRepo: Any?,
    val thirdSdk: Any?,
    val fourthCallback: Any?,
    val actionType: Int
) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            0 -> {
                // launch(Dispatchers.Default) overrides the scope's IO dispatcher, so the body
                // starts on Default. The scope object is not kept anywhere.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(Dispatchers.Default) {
                    // The callback is passed through uncast, unlike in type 1, which requires an
                    // OTCallback.
                    CmpNetworkFetch(
                        cmpRepository = firstRepo as CmpRepository,
                        url = secondRepo as String,
                        otSdk = thirdSdk as OTPublishersHeadlessSDK,
                        objectArray = JSONArray(),
                        cmpDataNetworkCallStatus = Ref.BooleanRef().apply { element = true },
                        callback = fourthCallback
                    ).run()
                }
            }
            1 -> {
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(Dispatchers.Default) {
                    DataFetchCoroutine(
                        cmpRepository = firstRepo as CmpRepository,
                        uiUrl = secondRepo as String,
                        otPublishersHeadlessSDK = thirdSdk as OTPublishersHeadlessSDK,
                        cmpDataNetworkCallStatus = Ref.BooleanRef().apply { element = true },
                        uiDataFetchCallback = fourthCallback as OTCallback
                    ).run()
                }
            }
            else -> {
                val controller = firstRepo as TransitionEffect
                val container = secondRepo as ViewGroup
                val transition = thirdSdk
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Attempting to create TransitionSeekController")
                }
                // controlDelayedTransition may return null; that case is recorded on the effect
                // instead of producing a cancel action.
                controller.controller = controller.transitionImpl.controlDelayedTransition(container, transition)
                if (controller.controller == null) {
                    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v("FragmentManager", "TransitionSeekController was not created.")
                    }
                    // Marks the effect so later code can tell that no controller was returned.
                    controller.noControllerReturned = true
                } else {
                    (fourthCallback as Ref.ObjectRef<Any?>).element =
                        SeekCancelAction(controller, transition, container)
                    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v(
                            "FragmentManager",
                            "Started executing operations from " + controller.firstOut + " to " + controller.lastIn
                        )
                    }
                }
            }
        }
    }
}
