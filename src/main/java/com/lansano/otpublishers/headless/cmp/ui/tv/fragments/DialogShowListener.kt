/*
 * Prepares a filter, SDK list, vendor list or preference center dialog as it appears: it locks the
 * dialog against cancellation and sets a title where the fragment supplies one. The index fixed at
 * construction decides which fragment class the owner is cast to, so a mismatched index throws
 * ClassCastException at the cast. Each branch first registers the dialog with EventSender, but
 * only when OTUtils.isDialogShown returns true for that branch's tag and the fragment's activity.
 * It then turns off cancelling by back press and by touching outside.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.DialogInterface
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import dialogs.EventSender
import utils.OTUtils

/**
 * Configures the bottom sheet dialog of the owning fragment when shown; [index] selects the fragment type.
 */
class DialogShowListener(
    private val owner: k9.f_2,
    private val index: Int
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        when (index) {
            0 -> {
                val frag = owner as VendorListFilterFragment
                val dialog = dialogInterface as k9.e_2
                // The dialog is cast to k9.e_2 before use, so a different dialog type throws here.
                if (OTUtils.isDialogShown(frag.activity, "OT_PConCreateDialog")) {
                    EventSender.registerDialog(frag.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                // The title is null when filterTexts is not set.
                dialog.setTitle(VendorListFilterFragment.filterTexts?.title)
            }
            1 -> {
                val frag = owner as SdkListFragment
                val dialog = dialogInterface as k9.e_2
                if (OTUtils.isDialogShown(frag.activity, "OT_SDK_LISTonCreateDialog")) {
                    EventSender.registerDialog(frag.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            2 -> {
                val frag = owner as TvVendorListFilter
                val dialog = dialogInterface as k9.e_2
                // Uses the same tag as index 0 and the default branch.
                if (OTUtils.isDialogShown(frag.activity, "OT_PConCreateDialog")) {
                    EventSender.registerDialog(frag.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setTitle(TvVendorListFilter.headerUiProperty?.title)
            }
            3 -> {
                val frag = owner as VendorListFragment
                val dialog = dialogInterface as k9.e_2
                if (OTUtils.isDialogShown(frag.activity, "OT_VENDOR_LISTonCreateDialog")) {
                    EventSender.registerDialog(frag.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                val vendorHeader = frag.vendorListProperty
                val title = vendorHeader?.titleWrapper?.value?.g
                // A null part is formatted as the text "null", e.g. a missing name gives "Title -
                // null".
                dialog.setTitle(String.format("%s - %s", title, vendorHeader?.name))
            }
            else -> {
                // Default branch for any index other than 0 to 3.
                val frag = owner as PreferenceCenterFragment
                val dialog = dialogInterface as k9.e_2
                if (OTUtils.isDialogShown(frag.activity, "OT_PConCreateDialog")) {
                    EventSender.registerDialog(frag.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
        }
    }
}
