package app.backpress

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.i
import navigationevent.BackInvokedInput

 class OnBackPressedDispatcher(
    val fallbackCallback: Runnable?
) {
    /**
     * Created on first use, so the dispatcher is built only when a callback or input needs it.
     */
    val dispatcherLazy = lazy { BackDispatcher(this) }

    /**
     * Register a new [onBackPressedCallback] that will be notified when back events arrive.
     *
     * @param owner The [LifecycleOwner] that owns the [OnBackPressedCallback].
     * @param onBackPressedCallback The callback to add.
     */
    fun addCallback(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle
        // A destroyed owner gets neither a handler nor an observer.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val handler = onBackPressedCallback.createNavigationEventHandler(OnBackPressedInfo(owner, onBackPressedCallback))
        // Starts disabled, so it gets no back events until something enables it.
        handler.setEnabled(false)
        val eventDispatcher = getDispatcher().eventDispatcher
        // A handler already in the set skips the stack insert, but the lifecycle observer is still
        // added.
        if (eventDispatcher.handlers.add(handler)) {
            val parent = eventDispatcher.parent
            require(handler.dispatcher == null) { "Handler '$handler' is already registered with a dispatcher" }
            // Newest handler goes to the front of the stack.
            parent.handlerStack.addFirst(handler)
            handler.dispatcher = eventDispatcher
            parent.updateState()
        }

        val observer = i(handler, this, lifecycle)
        lifecycle.addObserver(observer)
        // Closing the callback removes the observer, so the lifecycle stops holding it.
        onBackPressedCallback.addCloseable { lifecycle.removeObserver(observer) }
    }

    fun getDispatcher(): BackDispatcher = dispatcherLazy.value

    /**
     * Registers inputs for [dispatcher] at the default and at the overlay priority.
     */
    fun registerCallbacks(
        dispatcher: OnBackInvokedDispatcher
    ) {
        getDispatcher().eventDispatcher.addInput(BackInvokedInput(dispatcher, 0), 1)
        // Overlay-priority input sits in slot 0, the default-priority one in slot 1.
        getDispatcher().eventDispatcher.addInput(BackInvokedInput(dispatcher, OnBackInvokedDispatcher.PRIORITY_OVERLAY), 0)
    }
}
