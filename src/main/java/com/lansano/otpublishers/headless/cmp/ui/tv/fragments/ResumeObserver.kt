/*
 * Acts on ON_RESUME of the lifecycle it observes and ignores other events. Index 0 chooses one
 * view of the TV preference center's groupDetailsFragment and later gives it focus, while any
 * other index calls refreshOnResume on that fragment.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lansano.otpublishers.headless.UI.TVUI.fragments.ViewFocusRunnable

/**
 * Reacts to ON_RESUME of the group details screen; [index] selects the action.
 */
class ResumeObserver(
    private val owner: TvPreferenceCenterFragment,
    private val index: Int
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (index) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Nothing happens while groupDetailsFragment is null.
                    val detailsFrag = owner.groupDetailsFragment ?: return
                    val detailsObj = detailsFrag.detailsObject
                    var target: View? = null
                    // The partners link wins when detailsObject flags IS_PARTNERS_LINK. After it
                    // come the first visible of the primary, secondary and fallback views, and
                    // none visible leaves no target. Each of these fields must be non-null when
                    // reached, or the !! throws.
                    if (detailsObj!!.optBoolean("IS_PARTNERS_LINK")) {
                        target = detailsFrag.partnersLinkView
                    } else if (detailsFrag.primaryView!!.visibility == View.VISIBLE) {
                        target = detailsFrag.primaryView
                    } else if (detailsFrag.secondaryView!!.visibility == View.VISIBLE) {
                        target = detailsFrag.secondaryView
                    } else if (detailsFrag.fallbackView!!.visibility == View.VISIBLE) {
                        target = detailsFrag.fallbackView
                    }
                    if (target != null) {
                        target.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        // The focus step runs one second later through ViewFocusRunnable, created
                        // with code 7.
                        target.postDelayed(
                            ViewFocusRunnable(target, 7), 1000
                        )
                    }
                }
            }
            else -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Unlike index 0, this throws if groupDetailsFragment is null.
                    owner.groupDetailsFragment!!.refreshOnResume()
                }
            }
        }
    }
}
