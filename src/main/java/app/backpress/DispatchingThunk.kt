/*
 * Wraps one argument with a kind code. When it is invoked as a no-argument function, it runs the
 * branch that the code selects: kinds 0 to 17 each have their own branch, and any other value
 * takes the last one. Each branch first casts the argument to the type it needs, so a kind paired
 * with the wrong argument type fails with a ClassCastException. Some branches return Unit after
 * side effects, and kind 4 returns the argument unchanged. Others return a database, a descriptor,
 * a saved-state handle or a hash.
 */
package app.backpress

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.x0_2
import androidx.lifecycle.y_2
import app.adapters.FunctionDispatcher
import builders.DescriptorBuilders
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomExLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.component.EditImageComponent
import com.zennolia.retrocrush.player.overlay.EpisodeOverlay
import com.lansano.otpublishers.headless.Internal.Helper.d_2
import com.lansano.otpublishers.headless.Internal.Helper.e_2
import database.DatabaseDriver
import descriptors.ContextDescriptor
import descriptors.PolymorphicKind
import descriptors.SerialDescriptorImpl
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.x_2
import navigation.NavBackStackEntry
import navstate.SavedStateHandleViewModel
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter
import okio.internal.ResourceFileSystem
import savedstate.StateObserver
import savedstate.StateRegistryOwner
import serialization.PolymorphicSerializer
import support.DescriptorHashing
import work.Schedulers
import work.WorkContinuationImpl
import workutils.EnqueueChecks
import workutils.EnqueueRunnable

// Runs one of several small callbacks on [arg], chosen by [kind].
class DispatchingThunk(
    val arg: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // Constructs a new BackDispatcher for the given dispatcher on every call. It does not
            // read the dispatcher's lazily held one.
            0 -> BackDispatcher(arg as OnBackPressedDispatcher)
            1 -> EditImageComponent.invokeClickListener(arg as EditImageComponent)
            2 -> CustomExLargeTextView.dispatchClick(arg as CustomExLargeTextView)
            3 -> CustomLargeTextView.dispatchClick(arg as CustomLargeTextView)
            4 -> arg
            5 -> EpisodeOverlay.closePopupAndResumePlayback(arg as EpisodeOverlay)
            6 -> a0_2.g(arg as Array<*>)
            7 -> ConnectPlan.b(arg as Handshake)
            8 -> Http2Connection.r(arg as Http2Connection)
            9 -> RealWebSocket.b(arg as RealWebSocket)
            10 -> RealWebSocket.a(arg as WebSocketWriter)
            11 -> RealWebSocket.c(arg as x_2)
            12 -> ResourceFileSystem.b(arg as ResourceFileSystem)
            13 -> {
                // Enqueues a work continuation. It rejects cycles first, then runs the limit check
                // and the processing in one database transaction, then schedules only if
                // processing asked for it.
                val work = arg as WorkContinuationImpl
                val schedulers = EnqueueRunnable.TAG; val processor = work.workManager; val workIds = HashSet<String>()
                workIds.addAll(work.ids); val preReqSet = WorkContinuationImpl.prerequisitesFor(work)
                var cycles = false; val iterator = workIds.iterator()
                // A cycle exists when any id of this continuation is also among its prerequisites;
                // the loop stops at the first match.
                while (iterator.hasNext()) { if (preReqSet.contains(iterator.next())) { cycles = true; break } }
                if (!cycles) { workIds.removeAll(work.ids) }
                // The cycle error is thrown before the transaction opens, so no database state
                // changes in that case.
                if (cycles) { throw IllegalStateException("WorkContinuation has cycles ($work)") }
                val foreign = processor.workDatabase; val internal = processor.configuration
                foreign.beginTransaction(); var needsReschedule = false
                // The commit mark is set only after both checkLimits and processContinuation
                // return normally. The finally block always ends the transaction, so an exception
                // leaves it uncommitted, propagates, and skips scheduling.
                try { EnqueueChecks.checkLimits(foreign, internal, work); needsReschedule = EnqueueRunnable.processContinuation(work); foreign.setTransactionSuccessful() } finally { foreign.endTransaction() }
                // Scheduling runs only after the transaction has ended, and only when
                // processContinuation returned true.
                if (needsReschedule) { Schedulers.schedule(internal, processor.workDatabase, processor.schedulers) }
                Unit
            }
            14 -> {
                val factory = arg as DatabaseDriver
                // Every invoke opens a new database under the name ":memory:"; nothing is cached
                // here.
                val db = factory.open(":memory:")
                db
            }
            15 -> {
                val owner = arg as StateRegistryOwner
                owner.lifecycle.addObserver(StateObserver(owner, 0))
                Unit
            }
            16 -> {
                val json = arg as PolymorphicSerializer
                // Builds an open polymorphic descriptor with no type parameters and hands its
                // element setup to FunctionDispatcher with kind 29. The result is wrapped together
                // with the serializer's base class.
                ContextDescriptor(DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN, arrayOf(), FunctionDispatcher(json, 29)), json.baseClass)
            }
            17 -> {
                val bs = (arg as NavBackStackEntry).impl
                // The checks run in order: the entry must be attached first, then its lifecycle
                // state must not be DESTROYED. Either failure throws before any view model lookup.
                if (!bs.attached) throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                if ((bs.lifecycle as y_2).c == Lifecycle.State.DESTROYED) throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                val helper = e_2.Q(bs.entry as NavBackStackEntry, (bs.defaultFactory as Lazy<*>).value as x0_2)
                val vmi = SavedStateHandleViewModel::class; val factory = helper.a as d_2
                // The lookup key is the default-key prefix plus the class's qualified name, e.g.
                // "androidx.lifecycle.ViewModelProvider.DefaultKey:navstate.SavedStateHandleViewModel".
                // The branch returns that view model's handle.
                val key = vmi.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                (factory.J("androidx.lifecycle.ViewModelProvider.DefaultKey:$key", vmi) as SavedStateHandleViewModel).handle
            }
            else -> { val json = arg as SerialDescriptorImpl; DescriptorHashing.hashCodeOf(json, json.typeParameters) }
        }
}
