/*
 * Packs a target object and an integer kind into one Runnable, so a single type can be posted to a
 * handler or executor and still run many different actions. run() casts target to the type that
 * the kind expects and calls into it, so a kind paired with the wrong target type throws
 * ClassCastException. Most kinds forward to one static call. A few update state inline: lifecycle
 * pause and stop dispatch, adapter refreshes, a one-shot back-press handler, a counting latch and
 * side sheet settling. No state is kept beyond the two constructor values, and any kind not
 * listed, including negatives and values above 28, falls into the side sheet branch.
 */
package app.dispatch

import android.content.Context

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.concurrent.futures.k_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import activity.BackPressCallback
import activity.BackPressController
import com.bumptech.glide.d_2
import com.zennolia.retrocrush.iap.BillingClientConfig
import com.zennolia.retrocrush.iap.`BillingClientConfig$restorePurchase$1`
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.player.playerComponent.LiveControllerComponent
import com.zennolia.retrocrush.player.playerComponent.LiveTvPlayerControllerComponent
import com.zennolia.retrocrush.player.playerComponent.PromoControllerComponent
import com.zennolia.retrocrush.player.playerComponent.TrailerControllerComponent
import com.zennolia.retrocrush.view.activity.SubscriptionActivity
import com.zennolia.retrocrush.view.fragment.ConfirmPayFragment
import com.zennolia.retrocrush.view.fragment.LiveTvFragment
import com.zennolia.retrocrush.view.fragment.SearchFragment
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.inappmessaging.internal.ForegroundNotifier
import com.google.firebase.installations.FirebaseInstallations
import com.lansano.otpublishers.headless.UI.TVUI.fragments.l0_2
import com.lansano.otpublishers.headless.UI.fragment.a0_2
import com.lansano.otpublishers.headless.UI.fragment.j0_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.i
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.d0
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.r_2
import scheduler.ScheduledTask
import sidesheet.SideSheetSettler
import sync.CountLatch

/**
 * Runnable shared by many callers; [kind] selects which action runs on [target].
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * Chooses the branch by kind alone, and each branch reads only its own cast target.
     */
    override fun run() {
        when (kind) {
            0 -> (target as DispatchTask).execute()
            1 -> handleCountLatch(target as CountLatch)
            2 -> Camera2CameraControl.d(target as Camera2CameraControl)
            3 -> Futures.g(target as k_2<*>)
            4 -> DualSurfaceProcessor.d(target as DualSurfaceProcessor)
            5 -> DualSurfaceProcessorNode.a(target as DualSurfaceProcessorNode)
            6 -> LifecycleCameraProviderImpl.a(target as LifecycleCameraProviderImpl)
            // Checks pause before stop so that v can become true in this same call and let ON_STOP
            // follow at once. With u == 0 and t == 0, both events fire and w is set. With u == 1,
            // t == 0 and v still false, nothing fires.
            7 -> {
                val dispatcher = target as ProcessLifecycleOwner
                val registry = dispatcher.y
                if (dispatcher.u == 0) {
                    dispatcher.v = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (dispatcher.t == 0 && dispatcher.v) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    dispatcher.w = true
                }
            }
            8 -> `BillingClientConfig$restorePurchase$1`.handle(target as BillingClientConfig)
            9 -> CustomPlayerComponent.runUpdateProgress(target as CustomPlayerComponent)
            10 -> LiveControllerComponent.onHideTimeout(target as LiveControllerComponent)
            11 -> LiveTvPlayerControllerComponent.hideComponent(target as LiveTvPlayerControllerComponent)
            12 -> PromoControllerComponent.onHideActionRun(target as PromoControllerComponent)
            13 -> TrailerControllerComponent.runHideAction(target as TrailerControllerComponent)
            14 -> SubscriptionActivity.enableButtonClick(target as SubscriptionActivity)
            15 -> ConfirmPayFragment.enablePayButton(target as ConfirmPayFragment)
            16 -> LiveTvFragment.updateTimeIndicator(target as LiveTvFragment)
            17 -> SearchFragment.showLoadingState(target as SearchFragment)
            18 -> ForegroundNotifier.a(target as ForegroundNotifier)
            19 -> FirebaseInstallations.d(target as FirebaseInstallations)
            20 -> {
                val fragment = target as l0_2
                // A null S returns before any change, so Z keeps its old value. Otherwise the
                // adapter refreshes first and Z then becomes 2.
                val adapter = fragment.S ?: return
                adapter.notifyDataSetChanged()
                fragment.Z = 2
            }
            21 -> {
                val fragment = target as a0_2
                // The !! throws NullPointerException if t is null when this runs.
                val binding = fragment.t!!
                val viewModel = fragment.u
                val searchBar = binding.a.i
                val sdkListViewModel = viewModel.value
                searchBar.r(sdkListViewModel.j, true)
            }
            22 -> {
                val fragment = target as j0_2
                val binding = fragment.j()
                val viewModel = fragment.u
                val mobileVendorFilter = binding.a
                val filterView = mobileVendorFilter.g
                val vendorViewModel = viewModel.value
                val selectionState= vendorViewModel.d
                filterView.r(selectionState, true)
            }
            23 -> {
                val fragment = target as i
                // Returns without calling d_2.m when O is null.
                val context: Context = fragment.O ?: return
                d_2.m(context, fragment)
            }
            24 -> {
                val fragment = target as r_2
                // Same pattern as kind 20: it leaves early on a null adapter, else it refreshes
                // and sets Y to 2.
                val adapter = fragment.T ?: return
                adapter.notifyDataSetChanged()
                fragment.Y = 2
            }
            25 -> {
                val fragment = target as d0
                val imageView = fragment.B
                imageView.setImportantForAccessibility(1)
            }
            26 -> {
                val callback = target as BackPressCallback
                val handler = callback.pending
                // Runs the pending handler at most once and then clears it. The field is cleared
                // only after run() returns, so if the handler throws, it stays set and will run
                // again next time.
                if (handler != null) {
                    handler.run()
                    callback.pending = null
                }
            }
            27 -> {
                val controller = target as BackPressController
                BackPressController.onBackPressed(controller)
            }
            28 -> {
                val task = target as ScheduledTask
                task.flush()
            }
            else -> {
                val settler = target as SideSheetSettler
                // Clears isPending before anything else, so the settle call below can mark the
                // settler pending again.
                settler.isPending = false
                val behavior = settler.sheet as SideSheetBehavior<*>
                val dragHelper = behavior.B
                // While continueSettling() reports more movement, settles again with the same
                // target state. Once it stops, or if there is no drag helper, w is applied only
                // when A equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.settle(settler.targetState)
                } else {
                    if (behavior.A == 2) {
                        behavior.w(settler.targetState)
                    }
                }
            }
        }
    }

    /**
     * Decrements the latch under its lock and ignores a latch that is already released. Starting
     * from count 2, the call leaves 1 and returns. Starting from 1, it reaches 0 and calls
     * complete(). Starting from 0, it reaches -1 and records an IllegalStateException as the
     * failure instead of completing.
     */
    private fun handleCountLatch(latch: CountLatch) {
        synchronized(latch.lock) {
            if (latch.released) return
            latch.count -= 1L
            if (latch.count > 0L) return
            if (latch.count < 0L) {
                val error = IllegalStateException()
                // Taking the same lock again inside the outer block does not deadlock, because JVM
                // monitors are reentrant.
                synchronized(latch.lock) {
                    latch.failure = error
                }
            } else {
                latch.complete()
            }
        }
    }
}
