/*
 * Names that R8-merged fragment code in the consent SDK's MultiStepAction.kt (kind 2) refers to: the
 * transition effect of a fragment operation and the action that cancels a seek. The real ones are
 * internal to the fragment library, so they are written from that code.
 */
package androidx.fragment.app

import android.view.ViewGroup

/** The transition support the effect runs on (the fragment library's FragmentTransitionImpl). */
class TransitionSupport(private val impl: FragmentTransitionImpl) {
    fun controlDelayedTransition(container: ViewGroup, transition: Any?): Any? =
        transition?.let { impl.controlDelayedTransition(container, it) }

    fun animateToStart(controller: Any, done: Runnable) = impl.animateToStart(controller, done)
}

class TransitionEffect(@JvmField val transitionImpl: TransitionSupport) {
    @JvmField var controller: Any? = null
    @JvmField var noControllerReturned: Boolean = false
    @JvmField var firstOut: Any? = null
    @JvmField var lastIn: Any? = null
}

class SeekCancelAction(val effect: TransitionEffect, val transition: Any?, val container: ViewGroup) : Runnable {
    override fun run() {
        effect.controller?.let { effect.transitionImpl.animateToStart(it, Runnable {}) }
    }
}
