/*
 * Fixes D-pad focus routing on the TV banner, run as a Runnable against an OTBannerTVFragment and
 * switched on `type`. Type 0 adds up the measured heights of the banner's text views and compares
 * the total with the scroll view. The result, plus whether the text holds "href" and whether a
 * focused view is found, decides where the close controls, QR code layout and vendor-store buttons
 * send focus. It then sets whether `nestedScrollView` and the fragment's focusable views can take
 * focus. It writes `isFirstLaunch` and `closeFocused` back to the fragment, and it relies on
 * measured sizes, so it only gives sensible results after layout. Any other type just moves focus
 * to `firstFocusedDetailViewItem`.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import androidx.core.view.isVisible
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.tv.TvVendorFocusStore
import focus.setButtonFocus
import focus.setFocusLink

@SuppressLint("NotifyDataSetChanged", "ResourceType")
class BannerFocusRunnable(val fragment: OTBannerTVFragment, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Adds the heights of seven text views and scales the sum by the font scale. For
                // example, heights summing to 400 px at fontScale 1.5 give 600, which is more than
                // a 500 px scroll view.
                val combinedHeight =
                    listOf(
                        fragment.tvBannerDesc,
                        fragment.tvBannerTitle,
                        fragment.iabDesc,
                        fragment.iabTitle,
                        fragment.bannerDescriptionTextAfterDesc,
                        fragment.bannerDescriptionTextAfterDPD,
                        fragment.bannerDescriptionTextAfterTitle
                    ).sumOf { it.measuredHeight.toDouble() } * fragment.resources.configuration.fontScale
                // `isFirstLaunch` here means the text overflows the scroll view. Every focus
                // decision below, and the final `when`, reads it.
                fragment.isFirstLaunch = combinedHeight > fragment.nestedScrollView.height

                // The whole wiring block is skipped when `hostActivity` is null. The
                // `closeFocused` step and the focusability `when` after it still run.
                fragment.hostActivity?.apply {
                    val isHrefPresent =
                        fragment.uiProperty?.textProperty?.text?.contains("href") == true
                    val isFocusedViewPresent =
                        fragment.accessibilityHelper?.findFocusedView(this) != null

                    // This is true when the content overflows, contains a link, or already has a
                    // focused view. So wherever `isFocusedViewPresent` holds, this is true as
                    // well.
                    val isFocusForwarded = fragment.isFirstLaunch || isHrefPresent || isFocusedViewPresent

                    // This and the next `if` both need no focused view and split on overflow or
                    // link. They choose `nsvVendorDetail` or each button's own id as the target
                    // passed for the two close controls.
                    if (fragment.accessibilityHelper!!.findFocusedView(this) == null && (fragment.isFirstLaunch || isHrefPresent)) {
                        setButtonFocus(fragment.btnCloseText, R.id.nsvVendorDetail)
                        setButtonFocus(fragment.bannerClose, R.id.nsvVendorDetail)
                    }
                    if (fragment.accessibilityHelper!!.findFocusedView(this) == null && !fragment.isFirstLaunch && !isHrefPresent) {
                        setButtonFocus(fragment.btnCloseText, fragment.btnCloseText.id)
                        setButtonFocus(fragment.bannerClose, fragment.bannerClose.id)
                    }
                    // With a focused view present, the close controls target
                    // `cl_otpublisheherblsdk`. Their up id points back at themselves, so pressing
                    // up does not move away.
                    if (isFocusedViewPresent) {
                        setButtonFocus(fragment.btnCloseText, R.id.cl_otpublisheherblsdk)
                        setButtonFocus(fragment.bannerClose, R.id.cl_otpublisheherblsdk)
                        fragment.btnCloseText.nextFocusUpId = fragment.btnCloseText.id
                        fragment.bannerClose.nextFocusUpId = fragment.bannerClose.id
                    }
                    if (isFocusedViewPresent && fragment.isQrCodeVisible) {
                        if (isFocusForwarded) {
                            setButtonFocus(fragment.qrCodeLyt, R.id.nsvVendorDetail)
                        }
                        setFocusLink(fragment.qrCodeLyt, fragment.qrCodeLyt.id)
                    }
                    if (isFocusedViewPresent && isFocusForwarded) {
                        fragment.tvBannerTitle.setNextFocusForwardId(R.id.nsvVendorDetail)
                        fragment.tvBannerTitle.setNextFocusDownId(R.id.nsvVendorDetail)
                    }
                    // `buttonsAtBottom` picks between a bottom button row (true) and a side column
                    // (false). Each branch links the store's buttons differently.
                    when (fragment.buttonsAtBottom) {
                        true -> {
                            var focusSet = false
                            // Each store item's view is cast to Button, and a view of another type
                            // throws ClassCastException. Only visible buttons are wired. Down and
                            // forward loop back to the button itself. Up stays put only when
                            // nothing is forwarded and no close control is visible; otherwise it
                            // goes to `nsvVendorDetail`. Only the first visible button gets
                            // `setButtonFocus`.
                            TvVendorFocusStore.focusItems.map { it.view as Button }
                                .forEach { button ->
                                    val accessibilityButtonVisibility =
                                        fragment.btnCloseText.isVisible || fragment.bannerClose.isVisible
                                    if (button.isVisible) {
                                        button.nextFocusUpId =
                                            if (!isFocusForwarded && !accessibilityButtonVisibility) {
                                                button.id
                                            } else {
                                                R.id.nsvVendorDetail
                                            }
                                        button.nextFocusDownId = button.id
                                        button.nextFocusForwardId = button.id
                                        if (!focusSet) {
                                            setButtonFocus(button, button.id)
                                            focusSet = true
                                        }
                                    }
                                }

                            // Only the last visible button in store order goes through
                            // `setFocusLink`. An empty list or one with no visible button skips
                            // this.
                            TvVendorFocusStore.focusItems.map { it.view as Button }
                                .findLast { it.isVisible }?.let {
                                    setFocusLink(it, it.id)
                                }

                            // When content is forwarded and no QR code shows, every close control
                            // sends down and forward into the scroll view.
                            if (isFocusForwarded && !fragment.isQrCodeVisible) {
                                fragment.closeIconText.nextFocusDownId = R.id.nsvVendorDetail
                                fragment.btnCloseText.nextFocusDownId = R.id.nsvVendorDetail
                                fragment.bannerClose.nextFocusDownId = R.id.nsvVendorDetail
                                fragment.btnCloseText.nextFocusForwardId = R.id.nsvVendorDetail
                                fragment.bannerClose.nextFocusForwardId = R.id.nsvVendorDetail
                                fragment.closeIconText.nextFocusForwardId = R.id.nsvVendorDetail
                            } else {
                                // Reaching here with no focused view and `isFocusForwarded` means
                                // the QR code is visible. For example, overflow plus QR gives down
                                // to `nsvVendorDetail` but forward to `clVlInfo`.
                                if (fragment.accessibilityHelper!!.findFocusedView(this) == null) {
                                    fragment.btnCloseText.nextFocusDownId =
                                        if (isFocusForwarded) {
                                            R.id.nsvVendorDetail
                                        } else {
                                            R.id.clVlInfo
                                        }
                                    fragment.bannerClose.nextFocusDownId =
                                        if (isFocusForwarded) {
                                            R.id.nsvVendorDetail
                                        } else {
                                            R.id.clVlInfo
                                        }
                                    fragment.btnCloseText.nextFocusForwardId = R.id.clVlInfo
                                    fragment.bannerClose.nextFocusForwardId = R.id.clVlInfo
                                } else if (isFocusedViewPresent && !fragment.isQrCodeVisible) {
                                    fragment.closeIconText.nextFocusDownId = R.id.clVlInfo
                                    fragment.btnCloseText.nextFocusDownId = R.id.clVlInfo
                                    fragment.bannerClose.nextFocusDownId = R.id.clVlInfo
                                    fragment.btnCloseText.nextFocusForwardId = R.id.clVlInfo
                                    fragment.bannerClose.nextFocusForwardId = R.id.clVlInfo
                                    fragment.closeIconText.nextFocusForwardId = R.id.clVlInfo
                                }
                            }

                            if (isFocusedViewPresent && fragment.isQrCodeVisible) {
                                fragment.qrCodeLyt.nextFocusDownId = R.id.clVlInfo
                            }
                        }

                        false -> {
                            // Side layout. `lastVisible` ends as the last visible button, or the
                            // first button when none is visible. It is null only for an empty
                            // store, and then the `let` below is skipped.
                            val buttons =
                                TvVendorFocusStore.focusItems.map { it.view as Button }
                            // Falls back to the first button when none is visible
                            var lastVisible = buttons.firstOrNull()
                            for ((index, button) in buttons.withIndex()) {
                                val isFirst = index == 0

                                if (button.isVisible) {
                                    // Forwarded content makes each visible button target the
                                    // scroll view. Otherwise the button targets itself.
                                    if (isFocusForwarded) {
                                        setButtonFocus(button, R.id.nsvVendorDetail)
                                    } else {
                                        setButtonFocus(button, button.id)
                                    }
                                    setFocusLink(button, button.id)
                                    // `isFirst` checks list index 0, not the first visible button.
                                    // So a hidden first button means no button gets its up link to
                                    // a close control.
                                    if (isFirst && fragment.isCloseButtonVisible) {
                                        button.nextFocusUpId = if (fragment.btnCloseText.isVisible) {
                                            fragment.btnCloseText.id
                                        } else {
                                            fragment.bannerClose.id
                                        }
                                    }
                                    lastVisible = button
                                }
                            }
                            // Only with the QR code visible and a focused view does the last
                            // button continue down to the QR layout, which then stops at itself.
                            // In every other case the last button loops to itself.
                            lastVisible?.let { last ->
                                if (fragment.isQrCodeVisible) {
                                    if (fragment.accessibilityHelper!!.findFocusedView(this) != null) {
                                        last.nextFocusDownId = fragment.qrCodeLyt.id
                                        fragment.qrCodeLyt.nextFocusDownId =
                                            fragment.qrCodeLyt.id
                                    } else {
                                        last.nextFocusForwardId = last.id
                                        last.nextFocusDownId = last.id
                                    }
                                } else {
                                    last.nextFocusForwardId = last.id
                                    last.nextFocusDownId = last.id
                                }
                            }
                        }
                    }
                }
                // The close control counts as shown if either visibility equals VISIBLE, or if the
                // button text parses as "true".
                fragment.closeFocused =
                    fragment.uiProperty?.closeButtonProperty?.visibility == View.VISIBLE ||
                        fragment.uiProperty?.closeButtonProperty?.buttonProperty?.visibility == View.VISIBLE ||
                        java.lang.Boolean.parseBoolean(fragment.uiProperty?.closeButtonProperty?.buttonProperty?.text)

                // These are recomputed because the copies above are scoped inside `apply`.
                // `isFocusedViewPresent` is false when `hostActivity` is null.
                val isHrefPresent =
                    fragment.uiProperty?.textProperty?.text?.contains("href") == true
                val isFocusedViewPresent = fragment.hostActivity?.let {
                    fragment.accessibilityHelper?.findFocusedView(it)
                } != null
                // Branch order matters. With no close control, no overflow and no link, the scroll
                // view is made unfocusable even if a focused view was found. When the close
                // control shows and none of the three flags hold, neither branch runs and
                // focusability is left as it was.
                when {
                    !fragment.closeFocused && !fragment.isFirstLaunch && !isHrefPresent -> {
                        OTLogger.c(
                            Log.DEBUG,
                            "OTTVBanner",
                            "Banner content is not scrollable, setting focus to button layout ${fragment.closeFocused}"
                        )
                        fragment.nestedScrollView.apply {
                            isFocusable = false
                            isFocusableInTouchMode = false
                        }
                    }

                    fragment.isFirstLaunch || isHrefPresent || isFocusedViewPresent ->
                        fragment.nestedScrollView.apply {
                            isFocusable = true
                            isFocusableInTouchMode = true
                            // The fragment's focusable views are walked in reverse order. Each
                            // non-null view is made focusable and given a
                            // `BannerFocusChangeListener` of type 3, and null entries are skipped.
                            for (view in fragment.focusableViews.asReversed()) {
                                view?.isFocusable = true
                                view?.isFocusableInTouchMode = true
                                view?.onFocusChangeListener =
                                    BannerFocusChangeListener(fragment, 3)
                            }
                        }

                }
            }

            // Requests focus on the first detail item and sends `TYPE_VIEW_FOCUSED` so
            // accessibility services announce it. The else branch does the same.
            1 -> {
                fragment.firstFocusedDetailViewItem.apply {
                    requestFocus()
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }

            else -> {
                fragment.firstFocusedDetailViewItem.apply {
                    requestFocus()
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
    }
}
