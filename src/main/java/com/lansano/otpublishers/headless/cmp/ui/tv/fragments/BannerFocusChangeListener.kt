/*
 * Redirects focus between the views of an OTBannerTVFragment, with the integer kind choosing one
 * of four behaviours. When they gain focus, kinds 0 to 2 log a message and move focus to another
 * view of the fragment; any other kind records the focused view as the fragment's first focused
 * detail item. The listener reads fragment state such as lastFocusedButtonId, buttonsAtBottom,
 * accessibilityHelper and isFirstLaunch, and it clears the one-shot focusPreferredButton flag.
 * Kind 2 can defer its focus move through a BannerFocusRunnable posted to nestedScrollView. Losing
 * focus does nothing for any kind.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import accessibility.AccessibilityUtils

/**
 * Focus change listener for the views of [OTBannerTVFragment].
 *
 * [kind] selects which focus handling is applied.
 */
class BannerFocusChangeListener(
    @JvmField val fragment: OTBannerTVFragment,
    @JvmField val kind: Int,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                if (hasFocus) {
                    OTLogger.log(
                        3,
                        "OTBannerTVFragment",
                        "Forwarding focus from Banner detail page."
                    )

                    // Kind 0 sends focus to the button whose id the fragment last stored.
                    fragment.focusButton(fragment.lastFocusedButtonId)
                }
            }

            1 -> {
                if (hasFocus) {
                    OTLogger.log(
                        3,
                        "OTBannerTVFragment",
                        "Forwarding focus to right side of banner view."
                    )

                    // An accessibility manager is requested only when both fragmentActivity and
                    // accessibilityHelper are non-null. If one is obtained and the QR code layout
                    // is visible, that layout takes focus and the method returns before the close
                    // and button routing below.
                    if (fragment.buttonsAtBottom) {
                        val accessibilityManager: AccessibilityManager? =
                            if (fragment.fragmentActivity != null &&
                                fragment.accessibilityHelper != null
                            ) {
                                AccessibilityUtils.getAccessibilityManager(
                                    fragment.fragmentActivity!!
                                )
                            } else null

                        if (accessibilityManager != null) {
                            if (fragment.isQrCodeVisible()) {
                                fragment.qrCodeLyt.requestFocus()
                                return
                            }
                        }
                    }

                    // The text close button wins over the close icon. If neither is visible, no
                    // view is given focus. Without buttons at the bottom, focus goes back to the
                    // last focused button.
                    if (fragment.buttonsAtBottom && fragment.isCloseButtonVisible()) {
                        if (fragment.btnCloseText.visibility == View.VISIBLE) {
                            fragment.btnCloseText.requestFocus()
                        } else if (fragment.bannerClose.visibility == View.VISIBLE) {
                            fragment.bannerClose.requestFocus()
                        }
                    } else {
                        fragment.focusButton(fragment.lastFocusedButtonId)
                    }
                }
            }
            2 -> {
                if (hasFocus) {
                    OTLogger.log(
                        3,
                        "OTBannerTVFragment",
                        "Moving focus from outside the button view"
                    )

                    if (fragment.buttonsAtBottom) {
                        // This close-control shortcut applies only after the first launch and when
                        // the text does not start with "href". A null property or text chain
                        // counts as not starting with it, because the check is `!= true`.
                        if (!fragment.isFirstLaunch && fragment.uiProperty?.textProperty?.text?.startsWith("href") != true) {
                            val accessibilityManager: AccessibilityManager? =
                                if (fragment.accessibilityHelper != null) {
                                    AccessibilityUtils.getAccessibilityManager(
                                        fragment.fragmentActivity!!
                                    )
                                } else null

                            // With no manager, which happens whenever accessibilityHelper is null,
                            // the close icon is tried before the close text. This is the opposite
                            // order from kind 1. The method then returns, so the scroll-view
                            // handling below is skipped.
                            if (accessibilityManager == null) {
                                if (fragment.bannerClose.visibility == View.VISIBLE) {
                                    fragment.bannerClose.requestFocus()
                                } else if (fragment.btnCloseText.visibility == View.VISIBLE) {
                                    fragment.btnCloseText.requestFocus()
                                }
                                return
                            }
                        }

                        // focusPreferredButton works once: it is reset here, so only this focus
                        // event goes straight to nestedScrollView and later events take the posted
                        // path.
                        if (fragment.focusPreferredButton) {
                            fragment.focusPreferredButton = false
                            fragment.nestedScrollView.requestFocus()
                        } else {
                            // Fails if no detail item has been focused yet
                            fragment.firstFocusedDetailViewItem
                            // Posting runs the runnable after the current focus change finishes.
                            // The argument 2 marks the buttons-at-bottom layout, and the else
                            // branch passes 1.
                            fragment.nestedScrollView.post(
                                BannerFocusRunnable(
                                    fragment,
                                    2
                                )
                            )
                        }
                    } else {
                        if (fragment.focusPreferredButton) {
                            fragment.focusPreferredButton = false
                            fragment.nestedScrollView.requestFocus()
                        } else {
                            // Fails if no detail item has been focused yet
                            fragment.firstFocusedDetailViewItem
                            fragment.nestedScrollView.post(
                                BannerFocusRunnable(
                                    fragment,
                                    1
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                if (hasFocus) {
                    // Any other kind requires v to be a TextView, or the cast throws. The stored
                    // view is what kind 2 reads back before posting.
                    fragment.firstFocusedDetailViewItem = v as TextView
                }
            }
        }
    }
}
